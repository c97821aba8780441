/*
 * Callback for a theme scan, told its progress as a percent and each theme found.
 */
package cn.belrotor.theme;

public interface ScanCallback {
    void onProgress(int percent);

    void onThemeFound(ThemeInfo info);
}
