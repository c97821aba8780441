/*
 * Provides plain HTTP helpers: a GET that tags the request with client, channel and locale query
 * parameters and decodes the body in a given charset, a reader that collects a whole stream into
 * bytes, and a check for an active, connected network.
 */
package hk.com.dratero.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import hk.com.dratero.android.UDCollector;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import mobi.ralvoto.common.util.VersionUtils;

public class NetworkUtils {
    public static String downloadString(String address, String charset,
            Context context) throws IOException {

        String clientID = VersionUtils.getClientId(context);
        String channelID = UDCollector.getChannel(context);
        String locale = Locale.getDefault().toString();

        // The query string is appended as is, with no URL encoding, so address must not already
        // carry a query. For a default locale of en_US the URL ends with &locale=en_US.
        URL url = new URL(address + "?clientID=" + clientID + "&channelID="
                + channelID + "&locale=" + locale);

        HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
        urlConn.setRequestMethod("GET");
        urlConn.setConnectTimeout(5000);
        String content = null;
        // Any status other than 200 returns null rather than throwing. Only the connect step is
        // time-limited, at 5 s.
        if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            byte[] data = readStream(urlConn.getInputStream());
            content = new String(data, charset);
        }
        return content;
    }

    public static byte[] readStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        // Reads 1 KB chunks until read returns -1, then closes both streams, including the
        // caller's input stream.
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }
}
