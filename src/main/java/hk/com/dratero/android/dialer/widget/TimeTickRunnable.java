package hk.com.dratero.android.dialer.widget;

/**
 * One second of a running call: counts up, shows the time as mm:ss and schedules the next tick.
 */
class TimeTickRunnable implements Runnable {
    final CallTimeView view;

    TimeTickRunnable(CallTimeView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.tick();
        view.setText(String.format("%02d:%02d", view.minutes, view.seconds));
        view.handler.postDelayed(this, 1000);
    }
}
