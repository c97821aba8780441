package hk.com.dratero.android;

import android.app.Activity;
import android.preference.Preference;

class LockFinishListener implements Preference.OnPreferenceClickListener {

        final SettingsLockActivity activity;

        LockFinishListener(final SettingsLockActivity settingsLockActivity) {
            activity = settingsLockActivity;
        }

        @Override
        public boolean onPreferenceClick(final Preference preference) {
            // Clears both lock types 0 and 1 before reporting RESULT_OK.
            activity.lockManager.clearLock(0);
            activity.lockManager.clearLock(1);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return false;
        }
    }
