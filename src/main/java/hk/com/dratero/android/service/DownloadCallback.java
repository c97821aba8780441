package hk.com.dratero.android.service;

/**
 * Interface definition for callbacks to be invoked
 * when a file is downloaded.
 */
public interface DownloadCallback {
	/**
	 * Called when overall progress is changed.
	 */
	public void onProgress(String file, int percent);
	
	/**
	 * Called when the download status changes.
	 * 
	 * @param file     Download url
	 * @param status   Current status
	 */
	public void onStatus(String file, int status);
	
	/**
	 * Called when all in queue downloads are done.
	 */
	public void onDone();
	
	/**
	 * Called when some error occurs.
	 * 
	 * @param message  Error message.
	 */
	public void onError(String message);
}
