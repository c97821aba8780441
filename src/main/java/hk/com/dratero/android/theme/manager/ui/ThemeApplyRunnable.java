/*
 * Deferred hand-off of a chosen theme to the preview adapter, dropped if another load has happened
 * since it was created.
 */
package hk.com.dratero.android.theme.manager.ui;

import cn.belrotor.theme.AppEntry;

class ThemeApplyRunnable implements Runnable {
    final ThemeSelectActivity activity;
    final AppEntry theme;
    final int generation;

    ThemeApplyRunnable(ThemeSelectActivity activity, AppEntry theme) {
        this.activity = activity;
        this.theme = theme;
        // Snapshot of loadedCount. For example, if it is created at 3 and a later load raises the
        // count to 4 before run, the theme is ignored.
        this.generation = activity.loadedCount;
    }

    @Override
    public void run() {
        if (generation == activity.loadedCount) {
            if (activity.previewAdapter != null) {
                activity.selectedApp = theme;
                activity.previewAdapter.setTheme(theme);
            }
        }
    }
}
