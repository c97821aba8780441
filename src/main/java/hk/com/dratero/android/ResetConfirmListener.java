/*
 * Confirms the reset by committing settings_reset = "1" to the settings preferences and closing
 * the Settings screen; only the flag is written here.
 */
package hk.com.dratero.android;

import android.content.DialogInterface;

class ResetConfirmListener implements DialogInterface.OnClickListener {

        final ResetPreferenceListener listener;

        ResetConfirmListener(final ResetPreferenceListener resetPreferenceListener) {
            listener = resetPreferenceListener;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            listener.settings.preferences.edit().putString("settings_reset", "1").commit();
            listener.settings.finish();
        }
    }
