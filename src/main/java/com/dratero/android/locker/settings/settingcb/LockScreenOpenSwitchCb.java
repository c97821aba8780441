/*
 * Binds a switch to the lock-enabled preference in LockerPrefs. It writes with the context as
 * given and reads with the application context.
 */
package com.dratero.android.locker.settings.settingcb;

import android.content.Context;

import cn.belrotor.ioslikeui.MenuItem2;
import cn.belrotor.ioslikeui.callback.SwitchCallback;

import com.dratero.android.locker.settings2.LockerPrefs;

public class LockScreenOpenSwitchCb extends SwitchCallback {
        @Override
        protected void onCheckedChanged(Context context, MenuItem2 item, Boolean isChecked) {
            LockerPrefs.setLockEnabled(context, isChecked);
        }

        @Override
        protected boolean isChecked(Context context, MenuItem2 item) {
            return LockerPrefs.isLockEnabled(context.getApplicationContext());
        }
}
