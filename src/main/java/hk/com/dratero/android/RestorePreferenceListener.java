/*
 * Handles a click on the restore preference. With no backup named cleanui_android_backup, it shows
 * a notice with a single OK button that only dismisses. When a backup exists, it asks for
 * confirmation, and RestoreConfirmListener writes the restore flag while RestoreCancelListener
 * only dismisses. The listeners reach Settings through this object's settings field.
 */
package hk.com.dratero.android;

import android.app.AlertDialog;
import android.preference.Preference;

class RestorePreferenceListener implements Preference.OnPreferenceClickListener {

        final Settings settings;

        RestorePreferenceListener(final Settings settings) {
            this.settings = settings;
        }

        @Override
        public boolean onPreferenceClick(final Preference preference) {
            // The same archive name is checked by BackupPreferenceListener, so both must stay in
            // step.
            if (!ItemDataBackup.backupExists("cleanui_android_backup")) {
                final AlertDialog.Builder restoreNoticeBuilder = new AlertDialog.Builder(settings);
                restoreNoticeBuilder.setTitle(R.string.settings_restore);
                restoreNoticeBuilder.setMessage(settings
                        .getString(R.string.settings_restore_no_archive_summary) + "!");
                restoreNoticeBuilder.setPositiveButton(settings.getString(R.string.ok),
                        new RestoreNoticeListener(this));
                final AlertDialog restoreNotice = restoreNoticeBuilder.create();
                restoreNotice.show();
            } else {
                final AlertDialog.Builder restoreConfirmBuilder = new AlertDialog.Builder(settings);
                restoreConfirmBuilder.setTitle(R.string.settings_restore);
                restoreConfirmBuilder.setMessage(settings
                        .getString(R.string.settings_restore_summary) + "?");
                restoreConfirmBuilder.setPositiveButton(settings.getString(R.string.ok),
                        new RestoreConfirmListener(this));
                restoreConfirmBuilder.setNegativeButton(settings.getString(R.string.cancel),
                        new RestoreCancelListener(this));
                final AlertDialog restoreConfirm = restoreConfirmBuilder.create();
                restoreConfirm.show();
            }
            // False leaves the click not marked handled in either branch.
            return false;
        }
    }
