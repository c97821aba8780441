/*
 * Binds a switch to the vibrate-enabled preference in LockerPrefs. Each change is stored and then
 * signalled with a LOCK_SOUND_SETTINGS broadcast that carries no extras.
 */
package com.dratero.android.locker.settings.settingcb;

import android.content.Context;
import android.content.Intent;

import cn.belrotor.ioslikeui.MenuItem2;
import cn.belrotor.ioslikeui.callback.SwitchCallback;

import com.dratero.android.locker.settings2.LockerPrefs;

public class LockScreenSoundSwitchCb extends SwitchCallback {

        @Override
        protected void onCheckedChanged(Context context, MenuItem2 item, Boolean isChecked) {
            LockerPrefs.setVibrateEnabled(context.getApplicationContext(), isChecked);
            context.sendBroadcast(new Intent("com.dratero.android.screenlocker.LOCK_SOUND_SETTINGS"));
        }

        @Override
        protected boolean isChecked(Context context, MenuItem2 item) {
            return LockerPrefs.isVibrateEnabled(context.getApplicationContext());
        }

}
