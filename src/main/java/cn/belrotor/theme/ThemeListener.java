/*
 * Callback told when a theme is set on or cleared from a ThemeManager.
 */
package cn.belrotor.theme;

public interface ThemeListener {
    void onThemeSet(ThemeManager manager, String theme, int type);

    void onThemeCleared(ThemeManager manager, String theme);
}
