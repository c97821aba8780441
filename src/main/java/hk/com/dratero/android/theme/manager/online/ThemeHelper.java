package hk.com.dratero.android.theme.manager.online;

import android.app.PendingIntent;
import android.content.Context;

import cn.belrotor.theme.ThemeScanner;
import hk.com.dratero.android.theme.manager.skins.ThemeSettings;

/**
 * What the launcher that opened the theme screens passed in: its package and activity, its base
 * theme id and the intent that restarts it.
 */
class ThemeHelper {
    static String hostPackage;
    static String hostClass;
    static String defaultTheme;
    static PendingIntent pendingIntent;

    static void configure(String pkg, String cls, String theme, PendingIntent intent) {
        hostPackage = pkg;
        hostClass = cls;
        defaultTheme = theme;
        pendingIntent = intent;
    }

    /**
     * The id of the theme in use, the base theme when none was saved.
     */
    static String getThemeLabel(Context context) {
        return ThemeSettings.getCurrentTheme(context,
                defaultTheme != null ? defaultTheme : ThemeScanner.getBaseThemeId(context));
    }
}
