package hk.com.dratero.android.service;

/**
 * Interface definition for callbacks to be invoked
 * when a file is downloaded.
 */
public interface DownloadCallback {
	/**
	 * Called when the download ends.
	 * 
	 * @param file     Download url
	 * @param result   0 when the file is complete, otherwise failed
	 */
	public void onFinish(String file, int result);
	
	/**
	 * Called when overall progress is changed.
	 */
	public void onProgress(String file, int percent);
	
	/**
	 * Called when the download starts.
	 */
	public void onStart();
	
	/**
	 * Called when some error occurs.
	 * 
	 * @param message  Error message.
	 */
	public void onError(String message);
}
