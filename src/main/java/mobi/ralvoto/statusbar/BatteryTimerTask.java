/*
 * On each timer run, posts empty message 100 to the controller's observer; BatteryHandler handles
 * that code as a time-label refresh.
 */
package mobi.ralvoto.statusbar;

import java.util.TimerTask;

class BatteryTimerTask extends TimerTask {
    final BatteryController controller;

    BatteryTimerTask(BatteryController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.observer.sendEmptyMessage(100);
    }
}
