/*
 * Reads and writes app-wide display settings through PreferenceUtil keys, and adds two helpers
 * that are not preferences: a font loaded once from assets and cached in a static field, and the
 * shorter and longer sides of the current display. The notification, status bar and expanded
 * status bar toggles default to on. The custom expanded background and the weather, stock and data
 * toggles default to off. The three widget ids read as -1 when unset, and the operators string
 * falls back to whatever default the caller passes.
 */
package com.dratero.android.notifications.settings2;

import android.content.Context;
import android.graphics.Typeface;

import org.ralvoto.uihelper.util.PreferenceUtil;

/**
 * Static accessors over preference keys stored through PreferenceUtil; each getter
 * supplies its own default when the key has never been written.
 */
public class NotificationSettings {
    /**
     * Preference key strings; renaming one leaves values stored under the old key unread, so the
     * getter returns its default instead.
     */
    private static final String KEY_RALVOTO_NOTIFICATION = "key_RALVOTO_NOTIFICATION";
    private static final String KEY_STATUS_BAR = "key_STATUS_BAR";
    private static final String KEY_CUSTOM_OPERATORS = "key_CUSTOM_OPERATORS";
    private static final String KEY_EXPAND_STATUS_BAR = "key_EXPAND_STATUS_BAR";
    private static final String KEY_CUSTOM_EXPAND_STATUS_BAR_BG = "key_CUSTOM_EXPAND_STATUS_BAR_BG";
    private static final String KEY_WEATHER_ENABLED = "key_show_weather";
    private static final String KEY_STOCK_ENABLED = "key_show_stock";
    private static final String KEY_DATA_ENABLED = "key_show_data";
    /**
     * Widget id keys read back as -1 when nothing was stored, so callers can test for -1 before
     * using an id.
     */
    private static final String KEY_WEATHER_ID = "weather_widget_id";
    private static final String KEY_STOCK_ID = "stock_widget_id";
    private static final String KEY_DATA_ID = "data_widget_id";
    /**
     * Asset file name passed to Typeface.createFromAsset; if the asset is missing, the first
     * getTypeface call fails.
     */
    private static final String TYPEFACE_PATH = "HelveticaNeueLTStd-Lt-large-less-greater.otf";

    /**
     * Process-wide cache filled by the first getTypeface call; later calls return it whatever
     * context they pass.
     */
    private static Typeface typeface;

    public static boolean isRalvotoNotificationEnabled(Context context) {
        return PreferenceUtil.getBoolean(context, KEY_RALVOTO_NOTIFICATION, true);
    }

    public static void setRalvotoNotificationEnabled(Context context, boolean enabled) {
        PreferenceUtil.putBoolean(context, KEY_RALVOTO_NOTIFICATION, enabled);
    }

    public static boolean isStatusBarEnabled(Context context) {
        return PreferenceUtil.getBoolean(context, KEY_STATUS_BAR, true);
    }

    public static void setStatusBarEnabled(Context context, boolean enabled) {
        PreferenceUtil.putBoolean(context, KEY_STATUS_BAR, enabled);
    }

    /**
     * Returns def, which may be null, when no operators string has been saved.
     */
    public static String getCustomOperators(Context context, String def) {
        return PreferenceUtil.getString(context, KEY_CUSTOM_OPERATORS, def);
    }

    public static void setCustomOperators(Context context, String operators) {
        PreferenceUtil.putString(context, KEY_CUSTOM_OPERATORS, operators);
    }

    public static boolean isExpandStatusBarEnabled(Context context) {
        return PreferenceUtil.getBoolean(context, KEY_EXPAND_STATUS_BAR, true);
    }

    public static void setExpandStatusBarEnabled(Context context, boolean enabled) {
        PreferenceUtil.putBoolean(context, KEY_EXPAND_STATUS_BAR, enabled);
    }

    public static boolean isCustomExpandStatusBarBgEnabled(Context context) {
        return PreferenceUtil.getBoolean(context, KEY_CUSTOM_EXPAND_STATUS_BAR_BG, false);
    }

    public static void setCustomExpandStatusBarBgEnabled(Context context, boolean enabled) {
        PreferenceUtil.putBoolean(context, KEY_CUSTOM_EXPAND_STATUS_BAR_BG, enabled);
    }

    public static void setShowWeather(Context context, boolean enabled) {
        PreferenceUtil.putBoolean(context, KEY_WEATHER_ENABLED, enabled);
    }

    public static boolean isShowWeather(Context context) {
        return PreferenceUtil.getBoolean(context, KEY_WEATHER_ENABLED, false);
    }

    public static void setShowStock(Context context, boolean enabled) {
        PreferenceUtil.putBoolean(context, KEY_STOCK_ENABLED, enabled);
    }

    public static boolean isShowStock(Context context) {
        return PreferenceUtil.getBoolean(context, KEY_STOCK_ENABLED, false);
    }

    public static void setShowData(Context context, boolean enabled) {
        PreferenceUtil.putBoolean(context, KEY_DATA_ENABLED, enabled);
    }

    public static boolean isShowData(Context context) {
        return PreferenceUtil.getBoolean(context, KEY_DATA_ENABLED, false);
    }

    public static void setWeatherWidgetId(Context context, int widgetId) {
        PreferenceUtil.putInt(context, KEY_WEATHER_ID, widgetId);
    }

    public static int getWeatherWidgetId(Context context) {
        return PreferenceUtil.getInt(context, KEY_WEATHER_ID, -1);
    }

    public static void setStockWidgetId(Context context, int widgetId) {
        PreferenceUtil.putInt(context, KEY_STOCK_ID, widgetId);
    }

    public static int getStockWidgetId(Context context) {
        return PreferenceUtil.getInt(context, KEY_STOCK_ID, -1);
    }

    public static void setDataWidgetId(Context context, int widgetId) {
        PreferenceUtil.putInt(context, KEY_DATA_ID, widgetId);
    }

    public static int getDataWidgetId(Context context) {
        return PreferenceUtil.getInt(context, KEY_DATA_ID, -1);
    }

    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), TYPEFACE_PATH);
        }
        return typeface;
    }

    public static int getMinScreenDimension(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Example: 1080 wide by 1920 high returns 1080, and the same screen rotated to 1920 by
        // 1080 also returns 1080, so the result does not change with orientation.
        return height <= width ? height : width;
    }

    public static int getMaxScreenDimension(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        // Counterpart of getMinScreenDimension: 1080 by 1920 in either orientation returns 1920,
        // and a square 1200 by 1200 display gives 1200 from both methods.
        return height <= width ? width : height;
    }
}
