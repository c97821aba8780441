/*
 * Handles a click on the backup preference. When a backup named cleanui_android_backup already
 * exists, it asks before overwriting and hands the answer to BackupConfirmListener or
 * BackupCancelListener, which reach Settings through this listener's field. Otherwise it does what
 * the confirm path does, right away: set settings_backup to "1", toast whether external storage is
 * mounted, and finish Settings.
 */
package hk.com.dratero.android;

import android.app.AlertDialog;
import android.os.Environment;
import android.preference.Preference;
import android.view.Gravity;
import android.widget.Toast;

class BackupPreferenceListener implements Preference.OnPreferenceClickListener {

        final Settings settings;

        BackupPreferenceListener(final Settings settings) {
            this.settings = settings;
        }

        @Override
        public boolean onPreferenceClick(final Preference preference) {
            if (ItemDataBackup.backupExists("cleanui_android_backup")) {
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(settings);
                dialogBuilder.setTitle(R.string.settings_overwrite);
                dialogBuilder.setMessage(settings.getString(R.string.settings_overwrite_summary));
                dialogBuilder.setPositiveButton(settings.getString(R.string.ok),
                        new BackupConfirmListener(this));
                dialogBuilder.setNegativeButton(settings.getString(R.string.cancel),
                        new BackupCancelListener(this));
                final AlertDialog dialog = dialogBuilder.create();
                dialog.show();
            } else {
                // Same steps as BackupConfirmListener.onClick; a change to one path likely needs
                // the same change in the other.
                settings.preferences.edit().putString("settings_backup", "1").commit();
                final String state = Environment.getExternalStorageState();
                int msgRes = R.string.backup_toast_save_failure;
                if (state != null) {
                    if (state.equals(Environment.MEDIA_MOUNTED)) {
                        msgRes = R.string.backup_toast_save_success;
                    }
                }
                final Toast toast = Toast.makeText(settings.getApplicationContext(), msgRes, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                settings.finish();
            }
            // Returning false reports the click as not handled, so the Preference's own click
            // handling is not suppressed.
            return false;
        }
    }
