package mobi.ralvoto.statusbar;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

/**
 * Phone service state, the operator name shown in the status bar and file paths of picked images.
 */
public class TelephonyUtils {
    /**
     * Kept up to date by ServiceStateListener.
     */
    static boolean serviceAvailable = false;

    private static final String KEY_CUSTOM_OPERATORS = "key_CUSTOM_OPERATORS";

    /**
     * In service when the service state said so, or when a ready SIM is registered on a network.
     */
    public static boolean isInService(Context context) {
        if (serviceAvailable) {
            return true;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY
                && !TextUtils.isEmpty(tm.getNetworkOperator());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The text the user set for the main status bar, else the network operator's name, else the
     * SIM operator's name.
     */
    public static StringBuilder getOperatorName(String key, Context context) {
        StringBuilder name = new StringBuilder();
        if ("key_main_status_bar".equals(key)) {
            String custom = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_CUSTOM_OPERATORS, null);
            if (!TextUtils.isEmpty(custom)) {
                return name.append(custom);
            }
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            String op = tm.getNetworkOperatorName();
            if (TextUtils.isEmpty(op)) {
                op = tm.getSimOperatorName();
            }
            if (op != null) {
                name.append(op);
            }
        }
        return name;
    }

    /**
     * The operator name while in service; sub[0] receives the visibility of the signal icon.
     */
    public static StringBuilder getOperatorNameWithType(String key, Context context, int[] sub) {
        if (sub != null && sub.length > 0) {
            sub[0] = View.VISIBLE;
        }
        return getOperatorName(key, context);
    }

    /**
     * The file path behind a picked image: the path of a file uri, or the media store's data
     * column of a content uri. Null when neither gives one.
     */
    public static String getPathByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
