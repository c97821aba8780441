package hk.com.dratero.android;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches the favorites table. Another writer (a restore, the provider's import) makes the
 * model load the items anew the next time the launcher binds.
 */
class ContentChangeObserver extends ContentObserver {

    final LauncherApplication app;

    ContentChangeObserver(LauncherApplication app, Handler handler) {
        super(handler);
        this.app = app;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (app.model != null && app.getLauncher() == null) {
            app.model.resetLoadState();
        }
    }
}
