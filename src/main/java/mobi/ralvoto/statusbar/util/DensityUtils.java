package mobi.ralvoto.statusbar.util;

import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceManager;

/**
 * Sizes of the status bar and its icons, and the status bar switches kept in the default
 * preferences.
 */
public class DensityUtils {
    private static final String KEY_STATUS_BAR = "key_STATUS_BAR";
    private static final String KEY_BATTERY = "key_STATUS_BAR_BATTERY";

    /**
     * The platform's status bar height, or 25 dp when the platform has none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id != 0) {
            return res.getDimensionPixelSize(id);
        }
        return (int) (context.getResources().getDisplayMetrics().density * 25.0f + 0.5f);
    }

    public static int getStatusBarWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Size the status bar icons are drawn from: two thirds of the bar height.
     */
    public static float getBaseSize(Context context) {
        return getStatusBarHeight(context) * 2f / 3f;
    }

    public static boolean isStatusBarEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_STATUS_BAR, true);
    }

    public static boolean isStatusBarVisible(Context context) {
        return isStatusBarEnabled(context);
    }

    public static boolean isStatusBarBatteryEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_BATTERY, true);
    }

    public static void setStatusBarBatteryEnabled(Context context, boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_BATTERY, enabled).commit();
    }

    public static boolean isBatteryTextEnabled(Context context) {
        return isStatusBarBatteryEnabled(context);
    }
}
