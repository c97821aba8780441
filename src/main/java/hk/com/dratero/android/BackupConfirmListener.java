/*
 * Handles confirming the backup overwrite. It flags a backup request in the settings preferences,
 * shows a centred long toast chosen from the external storage state, and then closes the Settings
 * screen.
 */
package hk.com.dratero.android;

import android.content.DialogInterface;
import android.os.Environment;
import android.view.Gravity;
import android.widget.Toast;

class BackupConfirmListener implements DialogInterface.OnClickListener {

        final BackupPreferenceListener listener;

        BackupConfirmListener(final BackupPreferenceListener backupPreferenceListener) {
            listener = backupPreferenceListener;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            // commit() writes synchronously, so the settings_backup flag is stored before finish()
            // closes the screen.
            listener.settings.preferences.edit().putString("settings_backup", "1").commit();
            final String state = Environment.getExternalStorageState();
            int msgRes = R.string.backup_toast_save_failure;
            // Failure text is the default; only a non-null state equal to MEDIA_MOUNTED switches
            // to the success text, so the message reflects storage state alone.
            if (state != null) {
                if (state.equals(Environment.MEDIA_MOUNTED)) {
                    msgRes = R.string.backup_toast_save_success;
                }
            }
            final Toast toast = Toast.makeText(listener.settings.getApplicationContext(), msgRes, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            listener.settings.finish();
        }
    }
