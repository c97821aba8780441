/*
 * Runs the same lockout-ending steps as LockTimeoutTimer, but it is bound to a
 * SetPasswordLockActivity$TouchInput and reaches the activity through that object's activity
 * field.
 */
package com.dratero.android.locker.settings;

import android.os.CountDownTimer;
import android.view.View;

import com.dratero.android.locker.settings2.LockerPrefs;

class TouchInputTimer extends CountDownTimer{
    final SetPasswordLockActivity$TouchInput touchInput;
    
    TouchInputTimer(SetPasswordLockActivity$TouchInput touchInput, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.touchInput = touchInput;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        // Refreshes the title, re-enables the activity's touchInput, hides the error view and
        // resets the stored error count to zero.
        touchInput.activity.updateTitle();
        touchInput.activity.touchInput.setEnable(true);
        touchInput.activity.errorView.setVisibility(View.GONE);
        LockerPrefs.setErrorCountSet(touchInput.activity.getApplicationContext(),0);
    }
}
