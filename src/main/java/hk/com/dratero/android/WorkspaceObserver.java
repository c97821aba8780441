/*
 * Restarts widget listening on the launcher whenever observed content changes; its Handler binds
 * to the constructing thread's looper, so callbacks arrive on that thread.
 */
package hk.com.dratero.android;

import android.database.ContentObserver;
import android.os.Handler;

class WorkspaceObserver extends ContentObserver {

    final Launcher launcher;

    public WorkspaceObserver(Launcher launcher) {
        super(new Handler());
        this.launcher = launcher;
    }

    @Override
    public void onChange(boolean selfChange) {
        launcher.startWidgetListening();
    }
}
