/*
 * When run, calls the launcher's beginTouchGesture and does nothing else.
 */
package hk.com.dratero.android;

class ReloadAppsRunnable implements Runnable {

    final Launcher launcher;

    ReloadAppsRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.beginTouchGesture();
    }
}
