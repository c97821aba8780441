package hk.com.dratero.android.apkinstaller;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import hk.com.dratero.android.R;

/**
 * The recommended apps' server.
 * The app list: {"apps": [{"name", "package", "version_code", "size", "description",
 * "category", "url"}]}.
 * The filter: {"blacklist": true|false, "packages": [...]}: a blacklist drops those packages from
 * the list, a whitelist keeps only them.
 * The list is cached by the caller and fetched again once the network came back (fresh).
 */
class RemoteAppList {

    static final String PREF_SERVER = "apk_installer_server";
    private static boolean fresh = false;

    /** The server's base URL: the default preference "apk_installer_server", else the resource. */
    static String getServer(Context context) {
        String base = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_SERVER, null);
        if (base == null) {
            base = context.getString(R.string.apk_installer_server);
        }
        return base.endsWith("/") ? base : base + "/";
    }

    static boolean isFresh() {
        return fresh;
    }

    static void setFresh(boolean isFresh) {
        fresh = isFresh;
    }

    static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    /** The body of a GET, or null when it fails. */
    static String fetch(String address) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            try {
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                in.close();
                return new String(out.toByteArray(), "UTF-8");
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The apps of the list in the given category (-1 for all). A null or broken list gives none.
     */
    static List<DownloadingAppInfo> parse(String json, long category) {
        List<DownloadingAppInfo> apps = new ArrayList<DownloadingAppInfo>();
        if (json == null) {
            return apps;
        }
        try {
            JSONObject root = new JSONObject(json);
            JSONArray array = root.getJSONArray("apps");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                if (category != -1 && o.optLong("category", -1) != category) {
                    continue;
                }
                DownloadingAppInfo app = new DownloadingAppInfo(o.getString("url"));
                app.setName(o.optString("name"));
                app.setPackageName(o.getString("package"));
                app.setVersionCode(o.optInt("version_code"));
                app.setSize(o.optLong("size"));
                app.setDescription(o.optString("description", null));
                apps.add(app);
            }
        } catch (JSONException e) {
            apps.clear();
        }
        return apps;
    }

    /** (is a blacklist, its packages) from the filter at the URL, or null without one. */
    static Pair<Boolean, ArrayList<String>> getFilter(String address) {
        String json = fetch(address);
        if (json == null) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            JSONArray array = root.getJSONArray("packages");
            ArrayList<String> packages = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                packages.add(array.getString(i));
            }
            return new Pair<Boolean, ArrayList<String>>(root.optBoolean("blacklist", true), packages);
        } catch (JSONException e) {
            return null;
        }
    }
}
