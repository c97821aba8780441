/*
 * Selecting this preference stores mode 0 on SettingLockActivity and then calls requestLockChange;
 * LockModePatternListener does the same with mode 1. Returns false so the click is not marked
 * handled.
 */
package hk.com.dratero.android;

import android.preference.Preference;

import hk.com.dratero.android.ui.ios.SettingLockActivity;

class LockModeNoneListener implements Preference.OnPreferenceClickListener {

        final SettingLockActivity activity;

        LockModeNoneListener(final SettingLockActivity settingsLockActivity) {
            activity = settingsLockActivity;
        }

        @Override
        public boolean onPreferenceClick(final Preference preference) {
            activity.mode = 0;
            activity.requestLockChange();
            return false;
        }
    }
