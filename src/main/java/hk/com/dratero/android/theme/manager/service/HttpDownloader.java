/*
 * Downloads a URL into a file with resume support, driven by command intents and reporting through
 * a Messenger. A start command runs startDownload on its own thread; pause and stop only change
 * the shared static state, which the read loop in downloadFrom checks between chunks. A properties
 * file at the output path plus .meta keeps the URL and the Content-Length, Last-Modified and Etag
 * headers. That file is trusted only when checkExistingProgress finds the partial file consistent,
 * and downloadFrom then asks for the rest with Range and If-Range. Messages carry a status in arg1
 * and a percentage, or -1 on error, in arg2.
 */
package hk.com.dratero.android.theme.manager.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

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

/**
 * Download File From HTTP Server
 * 
 * Support recovery download breakpoints
 */
public class HttpDownloader extends IntentService {
    private static String TAG = "HttpDownloader";
    
    /** 
     * Download response message
     * SUCCEEDED : download progress update
     * REQUEST_TIME_OUT : Network request timeout
     * NET_FAILED : Network request failed
     * IO_EXCEPTION : Network or local file I/O error
     */
    public static final int SUCCEEDED        = 0;
    public static final int REQUEST_TIME_OUT = 1;
    public static final int NET_FAILED       = 2;
    public static final int IO_EXCEPTION     = 3;
    
    /** 
     * Download request
     * START :  Start downloading
     * PAUSE : Download pause
     * STOP : Cancel download and delete the files
     */
    public static final int START = 0;
    public static final int PAUSE = 1;
    /**
     * STOP is 3; the value 2 is handled like START in onHandleIntent.
     */
    public static final int STOP  = 3;
    
    /** 
     * Download state
     * NONE : default state
     * DOWNLOADING : In the download
     * ABORTING : Download paused or failed
     * FAILED : Download cancelled, the files are deleted
     */
    public static final int NONE        = 0;
    public static final int DOWNLOADING = 1;
    public static final int ABORTING    = 2;
    /**
     * Used as the stop request: downloadFrom deletes the output and meta files when it sees it.
     */
    public static final int FAILED      = 3;
        
    /**
     * Volatile because the intent thread writes these while the download thread reads state in its
     * loop; being static, they are shared by every instance.
     */
    private static volatile int state          = NONE;
    private static volatile int command        = STOP;
    private URL url;
    private String outFilePath;
    private String metaFilePath;
    private Properties meta;
    private Messenger messenger = null;
    private Thread downloadThread;
    /**
     * Last percentage sent; starting at -1 means the first report goes out at 1%, since 0 - (-1)
     * is below the step of 2.
     */
    private int lastPercent = -1;
    
    public HttpDownloader() {
        super("hk.com.dratero.android.service.Downloader");
    }

    
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        
        if(extras == null) 
            return;
        
        // The first messenger received is kept until resetState clears it after a finished or
        // stopped download.
        if(messenger == null) {
            messenger = (Messenger) extras.get("hk.com.dratero.android.service.HttpDownloader.NOTIFY_MESSENGER");
        }
        
        command = (Integer)extras.get("hk.com.dratero.android.service.HttpDownloader.NOTIFY_MESSENGER.service.HttpDownloader.COMMAND");
        Log.d(TAG, "Command: " + command);
        
        switch(command) {
        case START:
        case 2:
            // A repeated start while a download runs is ignored, so only one thread writes the
            // file.
            if (state == DOWNLOADING)
                break; // Already downloading
            
            try {
                url = new URL(intent.getData().toString());
                outFilePath = (String)extras.get("hk.com.dratero.android.service.HttpDownloader.NOTIFY_MESSENGER.service.HttpDownloader.OUT_FILE_PATH");
                Log.d(TAG, "mUrlStr: " + url + " mOutFilePath: " + outFilePath);
                this.metaFilePath = this.outFilePath + ".meta";
                // The download runs off the intent thread so onHandleIntent returns and later
                // pause or stop intents, which IntentService handles one at a time, can be
                // processed.
                downloadThread = new Thread() {
                    @Override
                    public void run() {
                        startDownload();
                    }
                };
                downloadThread.start();
                Log.d(TAG, "Downloading started ...");
                state = DOWNLOADING;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            break;
 
        case PAUSE:
            if (state == DOWNLOADING) {
                // The loop stops after the current chunk, leaving the output and meta files so a
                // later start resumes.
                state = ABORTING;
            }
            break;
        case STOP:
            if (state == DOWNLOADING) 
                state = FAILED;
            break;
        }
    }
    
    private void downloadFrom(final long position) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setDoOutput(false);
        conn.setConnectTimeout(5 * 1000);
        conn.setReadTimeout(5 * 1000);
        // Range is sent even from position 0; If-Range with the stored Etag makes the server send
        // the remainder (206) only if the file is unchanged, otherwise the whole file (200).
        conn.setRequestProperty("Range", "bytes=" + position + "-");
        conn.setRequestProperty("If-Range", meta.getProperty("Etag"));
        conn.connect();
        
        final int statusCode = conn.getResponseCode();
        logLine("HTTP Response code: " + conn.getResponseCode());
        logLine("Content-Length: " + conn.getHeaderField("Content-Length"));
        logLine("Content-Range: " + conn.getHeaderField("Content-Range"));
        logLine("Etag:" + conn.getHeaderField("Etag"));
        logLine("Last-Modified: " + conn.getHeaderField("Last-Modified"));    
        
        long downloaded = position;
        // A non-206 answer to a resume means the body is the whole file: the meta is refreshed
        // from this response and writing restarts at byte 0, without append.
        if (downloaded > 0 && statusCode != HttpURLConnection.HTTP_PARTIAL) {
            Log.d(TAG, "Etag changed! Re-download the entire file.");
            setHeaderProperties(meta, conn);
            saveMeta();
            downloaded = 0;
        }
            
        File outFile= new File(outFilePath);
        FileOutputStream outStream = new FileOutputStream(outFile, downloaded > 0 ? true : false);
        InputStream inStream = null;
        try {
            inStream = conn.getInputStream();
            long total = conn.getContentLength();
            // On a resume this response's length covers only the remainder, so the full size
            // stored in the meta is used. Example: 4000 of 10000 bytes on disk gives a 6000-byte
            // response and progress starting at 40%.
            if (downloaded > 0) {     
                String expectLength = meta.getProperty("Content-Length");
                if (expectLength != null)
                  total = Long.parseLong(expectLength);
            }
            byte buf[] = new byte[8 *1024]; // 8 KB buffer
            int read;
            // state is checked before each 8 KB read, so pause or stop take effect between chunks.
            while (state == DOWNLOADING && (read = inStream.read(buf)) > 0) {
                outStream.write(buf, 0, read);
                downloaded += read;
                reportProgress(downloaded, total);
            }
        } finally {
            // The nested finally closes the output stream and drops the connection even if closing
            // the input throws.
            try {
                if (inStream != null)
                    inStream.close();
            } finally {
                outStream.close();
                conn.disconnect();
            }
        }
        
        // Cleanup
        if (state == FAILED) {
            // Stop was requested, so both files go; DOWNLOADING after the loop means the stream
            // ended, while ABORTING leaves the files for resuming.
            cleanupAndReset();
        } else if (state == DOWNLOADING) {
          // Download finished
            resetState();
        }
    }
    
    private void resetState() {
        url        = null;
        outFilePath      = null;
        metaFilePath = null;
        meta       = null;
        messenger   = null;
        state       = NONE;
    }
    
    private void cleanupAndReset() {
        // Deletion goes first because it needs the paths that resetState clears.
        deleteFiles();
        resetState();
    }
    
    private void deleteFiles() {
        File outFile = new File(outFilePath);
        if (outFile.exists()) 
            outFile.delete();
        File metaFile = new File(metaFilePath);
        if (metaFile.exists()) 
            metaFile.delete();
    }
    
    /** Download file from the http server */
    final void startDownload() {
        try {
            // Stays 0 unless the meta was reusable and a partial file exists, in which case its
            // length is the resume point.
            long downloadPos = 0;

            if (loadOrFetchMeta()) {
                File partial = new File(outFilePath);
                if (partial.exists()) 
                  downloadPos = partial.length(); 
            }
            
            Log.d(TAG, "start download position:" + downloadPos);
            Log.d(TAG, "Send response: 0 " + command);
            // Failures below are sorted by exception type, with ConnectException ahead of its
            // parent SocketException; every handler sets ABORTING, keeping the files for a later
            // resume, and reports with progress -1.
            downloadFrom(downloadPos);

        } catch (SocketTimeoutException e) {
            Log.e(TAG, "Connect/read Time out");
            state = ABORTING;
            sendMessage(REQUEST_TIME_OUT, -1);
        } catch (ConnectException e) {
            Log.e(TAG, "Can't connect download server");
            state = ABORTING;
            sendMessage(NET_FAILED, -1);
         } catch (SocketException e) {
            Log.e(TAG, "Can't connect download server");
            state = ABORTING;
            sendMessage(NET_FAILED, -1);
        } catch (IOException e) {
            Log.e(TAG, "IO Error.");
            state = ABORTING;
            sendMessage(IO_EXCEPTION, -1);
        } 
    }
    
    /** 
    @return true if previous download is resumable
    */
    private boolean loadOrFetchMeta() throws IOException {
        boolean resuming = false;

        int percent = checkExistingProgress(this.metaFilePath, this.outFilePath);
        // A percentage from 0 to 99 means a consistent partial file, so the stored meta is reused;
        // -1 (missing or broken) or 100 (complete) leads to fresh headers and a start from byte 0.
        if (percent >= 0 && percent < 100) {
            // Use the existing one
            Properties p = new Properties();
            InputStream in = new FileInputStream(this.metaFilePath);
            p.load(in);
            in.close();
            meta = p;
            resuming = true;
        } else {      
            Log.d(TAG, "percent: " + percent);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            // Only the response headers are read here; the connection is dropped before the body.
            conn.connect();
            
            Properties p = new Properties();
            p.setProperty("Url", this.url.toString());
            setHeaderProperties(p, conn);
            conn.disconnect();
            
            meta = p;
            // The new meta may lack a header the server did not send, and checkExistingProgress
            // then treats it as broken on the next run.
            saveMeta(); 
        }
        
        return resuming;
    }
    
    /**
     * Example: 2500 of 10000 bytes gives 25. When the meta file exists but fails any check, both
     * files are deleted before returning -1; with no meta file nothing is deleted.
     */
    public static int checkExistingProgress(String metaPath, String outPath) {
        // Percentage already downloaded, or -1 if the meta file or the downloaded file is missing or broken
        File m = new File(metaPath);
        if (m.exists()) {
            File f = new File(outPath);
            try {
                Log.d(TAG, "Meta file is exists.");
                Properties p = new Properties();
                InputStream in = new FileInputStream(m);
                p.load(in);
                in.close();
                if (p.getProperty("Url") != null &&
                    p.getProperty("Content-Length") != null &&
                    p.getProperty("Last-Modified") != null &&
                    p.getProperty("Etag") != null &&
                    f.exists()) {
                    long contentLength = Long.parseLong(p.getProperty("Content-Length"));
                    if (f.exists()) {
                        long partialLength = f.length();
                        if (partialLength <= contentLength) {
                            // Multiplying as long before the division keeps large files from
                            // overflowing; an equal length gives 100.
                            return  (int) (partialLength * 100 / contentLength);
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            
            Log.d(TAG, "Meta file or downloaded file is broken!");
            m.delete();
            if (f.exists())
                f.delete();
        }
        
        return -1;
    }
    
    /** Copies the headers a resume checks into p, leaving out those the server did not send. */
    private static void setHeaderProperties(Properties p, HttpURLConnection conn) {
        for (String key : new String[] { "Content-Length", "Last-Modified", "Etag" }) {
            String value = conn.getHeaderField(key);
            if (value != null)
                p.setProperty(key, value);
        }
    }
    
    private void saveMeta() throws IOException {
        FileOutputStream out = new FileOutputStream(metaFilePath);
        meta.store(out, "Meta file for downloading from " + url);
        out.close();
        Log.d(TAG, "Meta file has been saved");
    }
    
    private void logLine(String str) {
      if (str != null)
          Log.d(TAG, str);
    }
    
    private void reportProgress(long downloaded, long total) {
        int percent = (int) (downloaded * 100L / total); 
        // A message goes out only when the percentage rose by at least 2 since the last one, or on
        // first reaching 100: with 40 last sent, 41 is skipped and 42 sent.
        if (percent - lastPercent >= 2 || (percent == 100 && lastPercent != 100)) {
            sendMessage(SUCCEEDED, percent);
            lastPercent = percent;
        }
    }
    
    private void sendMessage(int status, int progress) {
        if (messenger == null) {
            return;
        }
        Message message = Message.obtain();
        message.arg1 = status;
        message.arg2 = progress;
        try {
            messenger.send(message);
        } catch (RemoteException e) {
            // A receiver that is gone only produces a warning; the download continues.
            Log.w(this.getClass().getName(), "Exception sending message", e);
        }
    }
}
