package hk.com.dratero.android.theme.manager.ui;

import cn.belrotor.theme.AppEntry;
import cn.belrotor.theme.LoadCallback;

/**
 * Callback object for AppLoader.load.
 */
class ThemeSelectCallback implements LoadCallback {
    final ThemeSelectActivity activity;

    ThemeSelectCallback(ThemeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.postRefresh();
    }

    @Override
    public void onAppLoaded(AppEntry app) {
        // Only the first loaded app matching the saved theme is marked selected. loadIndex 1 then
        // tells SelectionRefreshRunnable to jump once, and savedThemePosition records the list
        // size at this moment as the target position.
        if (activity.loadIndex == 0 && activity.currentTheme != null && activity.currentTheme.equals(app.getPackageName())) {
            app.setSelected(true);
            activity.loadIndex = 1;
            activity.savedThemePosition = activity.apps.size();
        }
    }
}
