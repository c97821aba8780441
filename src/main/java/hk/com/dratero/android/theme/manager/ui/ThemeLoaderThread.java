/*
 * Runs AppLoader.load on its own thread, filling the activity's apps list through the activity's
 * package manager and reporting progress through the given callback.
 */
package hk.com.dratero.android.theme.manager.ui;

import cn.belrotor.theme.AppLoader;
import cn.belrotor.theme.LoadCallback;

class ThemeLoaderThread extends Thread {
    final ThemeSelectActivity activity;
    final LoadCallback callback;

    ThemeLoaderThread(ThemeSelectActivity activity, String name, LoadCallback callback) {
        super(name);
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        AppLoader.load(activity, activity.packageManager, activity.apps, this.callback, false);
    }
}
