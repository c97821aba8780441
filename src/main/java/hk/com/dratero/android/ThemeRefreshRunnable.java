/*
 * Runnable for a loader task that refreshes theme settings for the launcher application, passing
 * false as the second argument.
 */
package hk.com.dratero.android;

import hk.com.dratero.android.theme.manager.skins.ThemeSettings;

class ThemeRefreshRunnable implements Runnable {
    final LoaderTask owner;

    ThemeRefreshRunnable(LoaderTask loadertask) {
        owner = loadertask;
    }

    @Override
    public void run() {
        ThemeSettings.refresh(LauncherModel.app, false);
    }
}
