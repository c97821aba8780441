package hk.com.dratero.android;

import android.preference.Preference;

class LockModeNoneListener implements Preference.OnPreferenceClickListener {

        final SettingsLockActivity activity;

        LockModeNoneListener(final SettingsLockActivity settingsLockActivity) {
            activity = settingsLockActivity;
        }

        @Override
        public boolean onPreferenceClick(final Preference preference) {
            // 0 is the type for no lock. applyLockType acts on it.
            activity.lockType = 0;
            activity.applyLockType();
            return false;
        }
    }
