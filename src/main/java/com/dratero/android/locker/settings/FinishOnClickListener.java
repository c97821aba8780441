package com.dratero.android.locker.settings;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final SetPasswordLockActivity activity;

    FinishOnClickListener(SetPasswordLockActivity paramSetPasswordLockActivity) {
        this.activity = paramSetPasswordLockActivity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
