/*
 * Handles the OK button of the no-backup notice; it only dismisses the notice, since there is
 * nothing to restore.
 */
package hk.com.dratero.android;

import android.content.DialogInterface;

class RestoreNoticeListener implements DialogInterface.OnClickListener {

        final RestorePreferenceListener listener;

        RestoreNoticeListener(final RestorePreferenceListener restorePreferenceListener) {
            listener = restorePreferenceListener;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
        }
    }
