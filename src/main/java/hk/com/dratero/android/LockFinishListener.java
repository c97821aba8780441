/*
 * Finishing the lock settings calls the lock manager's verifyLock with 0 and then 1, sets
 * RESULT_OK for the caller, and finishes SettingLockActivity. Returning false leaves the click not
 * consumed.
 */
package hk.com.dratero.android;

import android.app.Activity;
import android.preference.Preference;

import hk.com.dratero.android.ui.ios.SettingLockActivity;

class LockFinishListener implements Preference.OnPreferenceClickListener {

        final SettingLockActivity activity;

        LockFinishListener(final SettingLockActivity settingsLockActivity) {
            activity = settingsLockActivity;
        }

        @Override
        public boolean onPreferenceClick(final Preference preference) {
            activity.lockManager.verifyLock(0);
            activity.lockManager.verifyLock(1);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return false;
        }
    }
