/*
 * Ends a lockout countdown on SetPasswordLockActivity. Ticks do nothing. When the timer finishes
 * it restores the title, re-enables touch input, hides the error view and zeroes the stored error
 * count.
 */
package com.dratero.android.locker.settings;

import android.os.CountDownTimer;
import android.view.View;

import com.dratero.android.locker.settings2.LockerPrefs;

class LockTimeoutTimer extends CountDownTimer {

    final SetPasswordLockActivity activity;
    
    LockTimeoutTimer(SetPasswordLockActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    /**
     * Intermediate ticks are ignored; only completion matters.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        activity.updateTitle();
        activity.touchInput.setEnable(true);
        activity.errorView.setVisibility(View.GONE);
        LockerPrefs.setErrorCountSet(activity.getApplicationContext(),0);
    }
}
