/*
 * Confirms a restore by committing settings_restore as the long 1 through
 * getSettingsPreferences(), unlike the string flags backup and reset write. It then dismisses the
 * dialog and finishes Settings.
 */
package hk.com.dratero.android;

import android.content.DialogInterface;

class RestoreConfirmListener implements DialogInterface.OnClickListener {

        final RestorePreferenceListener listener;

        RestoreConfirmListener(final RestorePreferenceListener restorePreferenceListener) {
            listener = restorePreferenceListener;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            listener.settings.getSettingsPreferences().edit()
                    .putLong("settings_restore", 1).commit();
            
            dialog.dismiss();
            listener.settings.finish();
        }
    }
