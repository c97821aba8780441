package mobi.ralvoto.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

/**
 * Version, device and client identity of this install, as the crash report, the hot words request
 * and the settings screens send or show them.
 */
public class VersionUtils {

    private static final String KEY_CLIENT_ID = "ralvoto_client_id";

    /**
     * A random id made on first use and kept in the default preferences, so every request of this
     * install carries the same id.
     */
    public static synchronized String getClientId(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        String id = sp.getString(KEY_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_CLIENT_ID, id).commit();
        }
        return id;
    }

    /** The lower-case hex MD5 of the two values joined, 32 characters. */
    public static String computeSecretKey(String value, String salt) {
        String text = (value == null ? "" : value) + (salt == null ? "" : salt);
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app's versionCode, or 0 when the package cannot be read. */
    public static int getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /** The app's versionName, or "" when the package cannot be read. */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /** Maker and model in lower case, e.g. "samsung gt-i9300". */
    public static String getDeviceName(Context context) {
        return (Build.MANUFACTURER + " " + Build.MODEL).toLowerCase(Locale.US);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
