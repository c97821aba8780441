/*
 * Pattern callbacks for GardenGuardView. Starting or clearing a pattern cancels any scheduled
 * clear, and each added cell rechecks the whole pattern so far.
 */
package hk.com.dratero.android.garden;

import hk.com.dratero.android.util.PatternCallback;

import java.util.List;

class GuardUnlockListener implements PatternCallback {
    final GardenGuardView view;

    GuardUnlockListener(GardenGuardView view) {
        this.view = view;
    }

    @Override
    public void onPatternStart() {
        view.patternView.removeCallbacks(view.clearPatternTask);
        view.toast.cancel();
    }

    @Override
    public void onPatternCleared() {
        view.patternView.removeCallbacks(view.clearPatternTask);
    }

    @Override
    public void onPatternDetected(List pattern) {
    }

    @Override
    public void onPatternCellAdded(List pattern) {
        if(view.config.checkPattern(pattern)) {
            if(view.listener != null) {
                view.listener.onUnlocked();
                view.toast.cancel();
            }
        } else if (pattern.size() >= 3 && ++view.failedAttempts >= 5) {
            view.lockOut(view.config.getLockoutTime());
        } else {
            view.applyState(GuardState.NeedToUnlockWrong);
            view.scheduleClearPattern();
        }
    }
}
