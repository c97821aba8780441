/*
 * Runs the downloader's transfer on its own thread, off the intent handler.
 */
package hk.com.dratero.android.service;

class DownloadThread extends Thread {
	final HttpDownloader downloader;
	DownloadThread(HttpDownloader download) {
		super();
		downloader = download;
	}
	
	@Override
	public void run() {
		downloader.runDownload();
	}
}
