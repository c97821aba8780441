/*
 * Background thread that spins until the clock's ready flag is set, then clears tickerStopped,
 * records the start time and runs the ticker once, which begins its self-repeating ticks.
 */
package hk.com.dratero.android.dialer.widget;

class ClockStartThread extends Thread {
    final DigitalClock clock;

    ClockStartThread(DigitalClock clock) {
        super();
        this.clock = clock;
    }

    public void run() {
        super.run();
        // wait until the clock is ready
        while (!clock.ready) {
        }
        clock.tickerStopped = false;
        clock.startTime = System.currentTimeMillis();
        clock.ticker.run();
    }
}
