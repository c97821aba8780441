/*
 * Selecting this preference stores mode 1 on SettingLockActivity and then calls requestLockChange;
 * LockModeNoneListener does the same with mode 0. Returns false so the click is not marked
 * handled.
 */
package hk.com.dratero.android;

import android.preference.Preference;

import hk.com.dratero.android.ui.ios.SettingLockActivity;

class LockModePatternListener implements Preference.OnPreferenceClickListener {

        final SettingLockActivity activity;

        LockModePatternListener(final SettingLockActivity settingsLockActivity) {
            activity = settingsLockActivity;
        }

        @Override
        public boolean onPreferenceClick(final Preference preference) {
            activity.mode = 1;
            activity.requestLockChange();
            return false;
        }
    }
