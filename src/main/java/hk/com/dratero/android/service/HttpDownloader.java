/*
 * An IntentService that starts, stops or finishes a resumable HTTP download into a file, keeping a
 * ".meta" properties file beside it with the URL, length, Last-Modified and Etag. Each start
 * intent records the URL and path, then launches a DownloadThread, which calls runDownload.
 * runDownload checks the metadata through loadMetadata, then startDownload copies the body. The
 * static volatile state is shared between later intents and that thread: the copy loop polls it,
 * so a stop or finish command ends the transfer. Progress and errors reach an optional Messenger
 * as messages whose arg1 is a status code and arg2 a percent or -1.
 */
package hk.com.dratero.android.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Properties;

public class HttpDownloader extends IntentService {
	private static String logTag = "HttpDownloader";

	private static final int STATE_STARTED = 1;
	private static final int STATE_STOPPED = 2;
	private static final int STATE_FINISHED = 3;
	private static final int STATE_NONE = 0;
	/**
	 * It is static and volatile so that the worker's copy loop sees the state changes made by
	 * intents handled on the service thread.
	 */
	private static volatile int state = STATE_NONE;
	private static volatile int command = STATE_FINISHED;
	
	private Thread downloadThread;
	private Messenger messenger = null;
	private URL url;
	private String outFilePath;
	private String metaFilePath;
	private Properties meta = null;
	/**
	 * Starting at -1 means 0% is never sent, since 0 minus -1 is under the two-point step, but 1%
	 * is sent.
	 */
	private int lastProgress = -1;
	
	public HttpDownloader() {
		super("com.dratero.android.service.Downloader");
		downloadThread = new DownloadThread(this);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// The first messenger received is kept until resetState clears it, so later intents
			// cannot replace it mid-download.
			if (messenger == null) {
				messenger = (Messenger) extras.get("com.dratero.android.service.HttpDownloader.NOTIFY_MESSENGER");
			}
			// The COMMAND extra must be present, because unboxing a null Integer throws. Commands
			// 0 and 2 start or resume, 1 stops, and 3 finishes and discards the files.
			switch (command = (Integer) extras.get("com.dratero.android.service.HttpDownloader.COMMAND")) {
				case 0:
				case 2:
					// A start while a download is already running is ignored. After a stop, state
					// is STOPPED, so a new start resumes from the saved metadata.
					if (state != STATE_STARTED) {
						try {
							url = new URL(intent.getData().toString());
							outFilePath = (String) extras.get("com.dratero.android.service.HttpDownloader.OUT_FILE_PATH");
							metaFilePath = outFilePath + ".meta";
							// A new thread is needed each time because a Thread can only be
							// started once.
							downloadThread = new DownloadThread(this);
							downloadThread.start();
							state = STATE_STARTED;
						} catch (MalformedURLException e) {
							e.printStackTrace();
						}
					}
					break;
				case 1:
					if (state == STATE_STARTED) {
						state = STATE_STOPPED;
					}
					break;
				case 3:
					if (state == STATE_STARTED) {
						state = STATE_FINISHED;
					}
					break;
			}
		}
	}

	private void startDownload(long start) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setDoOutput(false);
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
	
		// Range asks for the bytes from start onward. If-Range with the saved Etag makes the
		// server send the whole file instead if it has changed.
		conn.setRequestProperty("Range", "bytes=" + start + "-");
		conn.setRequestProperty("If-Range", meta.getProperty("Etag"));
	
		conn.connect();
		
		int responseCode = conn.getResponseCode();
		log("HTTP Response code: " + conn.getResponseCode());
		log("Content-Length: " + conn.getHeaderField("Content-Length"));
		log("Content-Range: " + conn.getHeaderField("Content-Range"));
		log("Etag:" + conn.getHeaderField("Etag"));
		log("Last-Modified: " + conn.getHeaderField("Last-Modified"));
		
		// A non-206 reply to a resume means the full body is coming, so the metadata is refreshed
		// and start drops to 0, which makes the stream below overwrite the file.
		if (start > 0) {
			if (responseCode !=  HttpURLConnection.HTTP_PARTIAL) {
				setHeaderProperties(meta, conn);
				saveMetadata();
				start = 0;
			}
		}
		
		File file = new File(outFilePath);
		FileOutputStream fos = new FileOutputStream(file, (start > 0));
		InputStream is = null;
		try {
			is = conn.getInputStream();
			// On a resume, Content-Length covers only the remainder. For example, a 1000-byte file
			// resumed at 400 reports 600, so the total of 1000 is taken from the metadata.
			long totalSize = conn.getContentLength();
			if (start > 0) {
				String totalLength = meta.getProperty("Content-Length");
				if (totalLength != null) {
					totalSize = Long.parseLong(totalLength);
				}
			}

			int len = -1;
			byte[] buffer = new byte[8192];
			// State is checked once per 8 KB buffer, so a stop or finish command takes effect
			// after the current read returns.
			while (state == STATE_STARTED) {
				len = is.read(buffer);
				if (len <= 0) {
					break;
				}
				fos.write(buffer, 0, len);
				start += len;
				reportProgress(start, totalSize);
			}
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} finally {
				fos.close();
				conn.disconnect();
			}
		}
		// FINISHED deletes both files. STARTED here means the stream ended, so only the fields are
		// cleared. STOPPED keeps the files for a later resume.
		if (state == STATE_FINISHED) {
			finishDownload();
		} else if(state == STATE_STARTED) {
			resetState();
		}
	}
	
	private void resetState()
	{
		url = null;
		outFilePath = null;
		metaFilePath = null;
		meta = null;
		messenger = null;
		state = STATE_NONE;		
	}
	
	private void finishDownload()
	{
		deleteFiles();
		resetState();
	}
	
	private void deleteFiles()
	{
		File outFile = new File(outFilePath);
		if (outFile.exists()) {
			outFile.delete();
		}
		File metaFile = new File(metaFilePath);
		if (metaFile.exists()) {
			metaFile.delete();
		}
	}
	
	final void runDownload() {
		long progress = 0;
		try {
			// Resume from the file's current length only when loadMetadata found usable metadata;
			// otherwise start at 0.
			if (loadMetadata()) {
				File outFile = new File(outFilePath);
				if (outFile.exists()) {
					progress = outFile.length();
				}
			}
			startDownload(progress);
		} catch (SocketTimeoutException e) {
			state = STATE_STOPPED;			
			sendStatus(1, -1);
		} catch (ConnectException e) {
			state = STATE_STOPPED;
			sendStatus(2, -1);
		} catch (SocketException e) {
			state = STATE_STOPPED;
			sendStatus(2, -1);
		} catch (IOException e) {
			state = STATE_STOPPED;
			sendStatus(3, -1);
		}
	}
	
	private boolean loadMetadata() throws IOException {
		int progress = getDownloadProgress(metaFilePath, outFilePath);
		// Metadata that is missing or invalid (-1) or already complete (100) triggers a fresh
		// header fetch, and false is returned so the download starts from 0.
		if (progress < 0 || progress >= 100) {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			
			conn.connect();
			
			Properties meta = new Properties();
			meta.setProperty("Url", url.toString());
			setHeaderProperties(meta, conn);
			
			conn.disconnect();

			// This is assigned to the field because saveMetadata writes this.meta.
			this.meta = meta;

			saveMetadata();
		} else {
			Properties prop = new Properties();
			InputStream in = new FileInputStream(metaFilePath);
			prop.load(in);
			in.close();
			this.meta = prop;
			return true;
		}
		return false;
	}

	public static int getDownloadProgress(String metaFilePath, String outFilePath) {
		File metaFile = new File(metaFilePath);
		if (metaFile.exists()) {
			File outFile = new File(outFilePath);

			try {
				Properties prop = new Properties();
				InputStream in = new FileInputStream(metaFile);
				prop.load(in);
				in.close();
				// All four keys and the output file must exist before a percentage is computed.
				if (prop.getProperty("Url") != null &&
					prop.getProperty("Content-Length") != null &&
					prop.getProperty("Last-Modified") != null &&
					prop.getProperty("Etag") != null &&
					outFile.exists()
					) {
					long totalSize = Long.parseLong(prop.getProperty("Content-Length"));
					if (outFile.exists()) {
						long progress = outFile.length();
						if (progress <= totalSize) {
							// For example, 250 of 1000 bytes gives 25.
							return (int)(progress * 100 / totalSize);
						}
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			// Unreadable metadata, a missing key, or a file longer than the recorded size all
			// delete both files and return -1.
			metaFile.delete();
			if (outFile.exists()) {
				outFile.delete();
			}
		}
		return -1;
		
	}

	/** Copies the headers a resume checks into prop, leaving out those the server did not send. */
	private static void setHeaderProperties(Properties prop, HttpURLConnection conn) {
		for (String key : new String[] { "Content-Length", "Last-Modified", "Etag" }) {
			String value = conn.getHeaderField(key);
			if (value != null) {
				prop.setProperty(key, value);
			}
		}
	}

	private void saveMetadata() throws IOException {
		FileOutputStream fos = new FileOutputStream(metaFilePath);
		meta.store(fos, "Meta file for downloading from " + url);
		fos.close();
	}

	private void reportProgress(long progress, long totalSize) {
		int percent = (int)(progress * 100 / totalSize);
		// A message is sent when the percent rose by at least 2 since the last one, or on first
		// reaching 100. For example, 1 is sent, 2 is skipped, and 3 is sent.
		if(percent - lastProgress >= 2 || (percent == 100 && lastProgress != 100)) {
			sendStatus(0, percent);
			lastProgress = percent;
		}
	}
	
	private void log(String msg) {
		// Logging is disabled.
	}
	
	private void sendStatus(int status, int arg) {
		if(messenger != null) {
			// With no messenger nothing is sent, and a failed remote send is dropped silently.
			Message msg = Message.obtain();
			msg.arg1 = status;
			msg.arg2 = arg;
			try {
				messenger.send(msg);
			} catch (RemoteException e) {
			}
		}
	}
}
