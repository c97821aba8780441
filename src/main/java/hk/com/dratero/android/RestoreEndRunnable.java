/*
 * Runnable that only writes a debug log line marking the end of a backup restore. It does not
 * touch the loader task.
 */
package hk.com.dratero.android;

import hk.com.dratero.android.util.LogUtils;

class RestoreEndRunnable implements Runnable {
    final LoaderTask owner;

    RestoreEndRunnable(LoaderTask loadertask) {
        owner = loadertask;
    }

    @Override
    public void run() {
        LogUtils.logDebug("Launcher.Model", "===========restore backup end===");
    }
}
