/*
 * Handles the negative button of the pad-switch dialog. It only dismisses the dialog, so the
 * pad_switch preference and the launcher stay as they were.
 */
package hk.com.dratero.android;

import android.content.DialogInterface;

class PadSwitchCancelListener implements DialogInterface.OnClickListener {

        final PadSwitchPreferenceListener listener;

        PadSwitchCancelListener(final PadSwitchPreferenceListener padSwitchPreferenceListener) {
            listener = padSwitchPreferenceListener;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
        }
    }
