/*
 * Activity without content that routes a settings tap by passcode state. An unverified user is
 * sent to SetPasswordLockActivity; a passcode is turned off once the launching intent says it was
 * tested; otherwise the passcode-creation screen opens. Every branch finishes this activity.
 */
package com.dratero.android.locker.settings.settingcb;

import android.content.Intent;
import android.os.Bundle;

import cn.belrotor.ioslikeui.AbsSettingsActivity;

import com.dratero.android.locker.settings2.LockerPrefs;
import com.dratero.android.locker.settings.SetPasswordLockActivity;

public class SlideToUnLockScreenOpenSwitchCb extends AbsSettingsActivity {

    public static String FROME = "SlideToUnLockScreenOpenSwitchCb";
    public static String STATE = "STATE";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // An enabled passcode has to be verified first; once verified it is turned off
        if (LockerPrefs.isPasswordLockEnabled(getApplicationContext()) && !getIntent().getBooleanExtra("tested", false)) {
            Intent passToTest = new Intent(this, SetPasswordLockActivity.class);
            passToTest.putExtra("frome", FROME);
            startActivity(passToTest);
            finish();
            return;
        } else if (LockerPrefs.isPasswordLockEnabled(getApplicationContext()) && getIntent().getBooleanExtra("tested", false)) {
            // Disabling the passcode also zeroes the error count and broadcasts
            // PASSCODE_ENABLE_CHANGED_ACTION so listeners learn of the change.
            LockerPrefs.setPasswordLockEnabled(getApplicationContext(), false);
            LockerPrefs.setErrorCountSet(getApplicationContext(),0);
            sendBroadcast(new Intent("com.dratero.android.screenlocker.PASSCODE_ENABLE_CHANGED_ACTION"));
            finish();
            return;
        } else {
        	Intent i = new Intent(this, SetPasswordLockActivity.class);
        	// With no passcode enabled, passes the literal "new" under STATE.
        	i.putExtra(STATE, "new");
        	startActivity(i);
            finish();
        }
	}

	@Override
	protected void initContent() {
		//do nothing		
	}	
}
