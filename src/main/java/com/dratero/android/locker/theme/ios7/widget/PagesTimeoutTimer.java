/*
 * Countdown timer that does nothing on each tick and, when it expires, asks Ios7Pages to
 * re-evaluate its lock state.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.os.CountDownTimer;

class PagesTimeoutTimer extends CountDownTimer {
    final Ios7Pages pages;

    PagesTimeoutTimer(Ios7Pages pages, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.pages = pages;
    }

    public void onFinish() {
        pages.refreshLockState();
    }

    public void onTick(long millisUntilFinished) {
    }
}
