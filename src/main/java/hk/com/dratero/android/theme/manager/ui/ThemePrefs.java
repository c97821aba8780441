/*
 * Reads and writes the current theme in the private "settings" shared preferences, and keeps the
 * last saved theme in a static field. loadCurrentTheme reads from storage. getCurrentTheme returns
 * only what saveTheme set in this process, which is null before any save.
 */
package hk.com.dratero.android.theme.manager.ui;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;

public class ThemePrefs {
    private static String TAG = ThemePrefs.class.getName();

    private static boolean changed = false;
    private static String currentTheme = null;
    private static PendingIntent pendingIntent = null;

    public static String loadCurrentTheme(Context context) {
        SharedPreferences settingsPrefs = context.getSharedPreferences(
                "settings", Context.MODE_PRIVATE);
        // Returns null when no theme has been saved.
        return settingsPrefs.getString(
                "current_theme", null);
    }

    public static String getCurrentTheme() {
        return currentTheme;
    }

    protected static boolean saveTheme(Context context, String theme, int maker) {
        markThemeChanged();
        currentTheme = theme;
        SharedPreferences settingsPrefs = context.getSharedPreferences(
                "settings", Context.MODE_PRIVATE);
        SharedPreferences.Editor settingsEditor = settingsPrefs.edit();
        settingsEditor.putString("current_theme", theme);
        // A maker of zero or less removes any stored maker, so a value from an earlier theme is
        // not left behind.
        if (maker > 0) {
            settingsEditor.putInt("current_maker", maker);
        } else {
            settingsEditor.remove("current_maker");
        }
        settingsEditor.putBoolean("current_changed", true);
        settingsEditor.putBoolean("change_theme", true);
        // commit writes synchronously and returns false if the write fails. The static
        // currentTheme has already been updated by then either way.
        return settingsEditor.commit();
    }

    public static void markThemeChanged() {
        changed = true;
    }

}
