/*
 * Handles the negative button of the restore confirmation dialog; it only dismisses the dialog, so
 * no restore flag is written.
 */
package hk.com.dratero.android;

import android.content.DialogInterface;

class RestoreCancelListener implements DialogInterface.OnClickListener {

        final RestorePreferenceListener listener;

        RestoreCancelListener(final RestorePreferenceListener restorePreferenceListener) {
            listener = restorePreferenceListener;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
        }
    }
