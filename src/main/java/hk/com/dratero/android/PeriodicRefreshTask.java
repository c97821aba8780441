/*
 * Timer task that sends empty message 48 to the launcher's handler on each run, so the handling
 * happens on the handler's thread rather than the timer's.
 */
package hk.com.dratero.android;

import java.util.TimerTask;

class PeriodicRefreshTask extends TimerTask {

    final Launcher launcher;

    PeriodicRefreshTask(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.handler
                .sendEmptyMessage(48);
    }
}
