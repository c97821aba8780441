/*
 * Fetches one theme's JSON details over HTTP and maps them onto an AppInfo. fetchPreview reads the
 * whole body into memory, decodes it as UTF-8 and passes the resulting object to parse. parse
 * copies each known key and falls back to AppInfo's own default for any key that is missing.
 */
package hk.com.dratero.android.theme.manager.online;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads a theme's details from the theme server: a JSON object whose keys are AppInfo's fields
 * (packageName, title, author, version, versionCode, description, type, detailUrl, uri, dataSize,
 * lastModified, rating, score).
 */
class ThemeJsonParser {

    /**
     * The details at url, or null when they cannot be fetched or read.
     */
    static AppInfo fetchPreview(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The connect and read timeouts are each 5 s; a slow server ends in an IOException,
            // which yields null.
            conn.setConnectTimeout(5 * 1000);
            conn.setReadTimeout(5 * 1000);
            // Any status other than 200, including redirects the connection did not follow, gives
            // null without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
                return null;
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads until read returns -1 at end of stream; the body is buffered so the JSON can
            // be parsed in one go.
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
            in.close();
            return parse(new JSONObject(out.toString("UTF-8")));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Runs on every path, including the early returns, so the connection is always
            // released.
            if (conn != null)
                conn.disconnect();
        }
        return null;
    }

    /**
     * Each key is optional. For example, {"title":"Blue"} gives an AppInfo whose title is Blue and
     * whose other fields keep the values a new AppInfo has.
     */
    static AppInfo parse(JSONObject o) {
        AppInfo info = new AppInfo();
        info.packageName = o.optString("packageName", info.packageName);
        info.title = o.optString("title", info.title);
        info.author = o.optString("author", info.author);
        info.version = o.optString("version", info.version);
        info.versionCode = o.optInt("versionCode", info.versionCode);
        info.description = o.optString("description", info.description);
        info.type = o.optString("type", info.type);
        info.detailUrl = o.optString("detailUrl", info.detailUrl);
        // A missing uri gives a null uri rather than a parsed empty string.
        String uri = o.optString("uri", null);
        info.uri = uri == null ? null : Uri.parse(uri);
        info.dataSize = o.optLong("dataSize", info.dataSize);
        info.lastModified = o.optLong("lastModified", info.lastModified);
        // JSON numbers are read as double and narrowed to float, so precision beyond float is
        // lost.
        info.rating = (float) o.optDouble("rating", info.rating);
        info.score = (float) o.optDouble("score", info.score);
        return info;
    }
}
