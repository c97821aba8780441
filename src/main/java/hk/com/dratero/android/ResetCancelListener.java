/*
 * Handles the negative button of the reset dialog; it only dismisses the dialog, leaving the
 * settings_reset flag unwritten.
 */
package hk.com.dratero.android;

import android.content.DialogInterface;

class ResetCancelListener implements DialogInterface.OnClickListener {

        final ResetPreferenceListener listener;

        ResetCancelListener(final ResetPreferenceListener resetPreferenceListener) {
            listener = resetPreferenceListener;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
        }
    }
