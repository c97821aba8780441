package hk.com.dratero.android;

import android.preference.Preference;

class LockModePatternListener implements Preference.OnPreferenceClickListener {

        final SettingsLockActivity activity;

        LockModePatternListener(final SettingsLockActivity settingsLockActivity) {
            activity = settingsLockActivity;
        }

        @Override
        public boolean onPreferenceClick(final Preference preference) {
            // 1 is the type for pattern lock. applyLockType acts on it.
            activity.lockType = 1;
            activity.applyLockType();
            return false;
        }
    }
