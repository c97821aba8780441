/*
 * Handles the negative button of the backup-overwrite dialog that BackupPreferenceListener builds;
 * it only dismisses the dialog, leaving the backup flag unwritten.
 */
package hk.com.dratero.android;

import android.content.DialogInterface;

class BackupCancelListener implements DialogInterface.OnClickListener {

        final BackupPreferenceListener listener;

        BackupCancelListener(final BackupPreferenceListener backupPreferenceListener) {
            listener = backupPreferenceListener;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            dialog.dismiss();
        }
    }
