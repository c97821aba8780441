package hk.com.dratero.android.service;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file into the APK folder (Download/app on external storage, where the installer
 * also finds local APKs) and reports to its callback on the main thread: onStart when it starts,
 * onProgress(url, percent) as it goes, and onFinish(url, result) at the end, result 0 when the
 * file is complete (resolvePath(url) then names it) and 1 when it failed; a cancelled download is
 * reported through onError.
 */
public class DownloadTask extends AsyncTask<String, Integer, Integer> {

    private DownloadCallback callback;
    private String url;

    public DownloadTask(Context context) {
    }

    public void setCallback(DownloadCallback callback) {
        this.callback = callback;
    }

    /** The local file the URL downloads to: its last path segment in the APK folder. */
    public static String resolvePath(String address) {
        String name = Uri.parse(address).getLastPathSegment();
        if (name == null) {
            return null;
        }
        return new File(getFolder(), name).getAbsolutePath();
    }

    private static File getFolder() {
        return new File(Environment.getExternalStorageDirectory(), "Download/app");
    }

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    protected Integer doInBackground(String... params) {
        url = params[0];
        String path = resolvePath(url);
        if (path == null) {
            return 1;
        }
        File target = new File(path);
        File partial = new File(path + ".part");
        getFolder().mkdirs();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(15000);
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return 1;
                }
                long total = conn.getContentLength();
                InputStream in = conn.getInputStream();
                OutputStream out = new FileOutputStream(partial);
                try {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        if (isCancelled()) {
                            return 1;
                        }
                        out.write(buffer, 0, n);
                        done += n;
                        if (total > 0) {
                            publishProgress((int) (done * 100 / total));
                        }
                    }
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
            target.delete();
            return partial.renameTo(target) ? 0 : 1;
        } catch (IOException e) {
            partial.delete();
            return 1;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (callback != null) {
            callback.onProgress(url, values[0]);
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onFinish(url, result);
        }
    }

    @Override
    protected void onCancelled() {
        if (url != null) {
            new File(resolvePath(url) + ".part").delete();
        }
        if (callback != null) {
            callback.onError("cancelled");
        }
    }
}
