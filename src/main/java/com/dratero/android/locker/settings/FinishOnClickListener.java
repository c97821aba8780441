/*
 * Click listener that closes the SetPasswordLockActivity it was built with whenever the bound view
 * is tapped.
 */
package com.dratero.android.locker.settings;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final SetPasswordLockActivity activity;

    FinishOnClickListener(SetPasswordLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
