/*
 * Runnable that wipes the guard view's drawn pattern; GardenGuardView posts it with a delay.
 */
package hk.com.dratero.android.garden;

class PatternClearTask implements Runnable {
    final GardenGuardView guardView;

    PatternClearTask(GardenGuardView guardView) {
        super();
        this.guardView = guardView;
    }

    public void run() {
        guardView.patternView.clearPattern();
    }
}
