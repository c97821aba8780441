package com.dratero.android.locker.theme.ios7.widget;

import android.os.CountDownTimer;

class PagesResetTimer extends CountDownTimer {
    final Ios7Pages pages;

    PagesResetTimer(Ios7Pages pages, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.pages = pages;
    }

    /**
     * Resets the failure count to 0 before refreshing, so the refresh sees the reset value.
     */
    public void onFinish() {
        pages.locker.setVolume(0);
        pages.refreshLockState();
    }

    public void onTick(long millisUntilFinished) {
    }
}
