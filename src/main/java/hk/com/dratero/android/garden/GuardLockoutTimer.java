/*
 * Counts down a guard lockout, toasting the remaining seconds on each tick, and at the end clears
 * the failure count and returns the guard to NeedToUnlock.
 */
package hk.com.dratero.android.garden;

import android.os.CountDownTimer;
import android.widget.Toast;

import hk.com.dratero.android.R;

class GuardLockoutTimer extends CountDownTimer {
    final GardenGuardView view;

    GuardLockoutTimer(GardenGuardView view, long millisInFuture, long countDownInterval) {
    	super(millisInFuture, countDownInterval);
    	this.view = view;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    	// Integer division floors, so 4500 ms left shows as 4 seconds.
    	int seconds = (int)(millisUntilFinished / 1000);
    	Toast.makeText(view.context, view.context.getString(R.string.lockscreen_too_many_failed_attempts_countdown, seconds), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish() {
    	view.failedAttempts = 0;
    	view.applyState(GuardState.NeedToUnlock);
    }
}
