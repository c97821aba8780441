/*
 * Item click handler for the backup and restore rows of the icon sort screen. It looks up a fixed
 * backup file under a cache path. When external storage is mounted, it either asks for
 * confirmation before acting on an existing file or handles the missing file, and otherwise it
 * shows a storage error. The confirm listeners later send the message it parks in
 * activity.pendingMessage. Rows with other keys do nothing.
 */
package hk.com.dratero.android.ui.ios;

import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.Alerts;
import cn.belrotor.ioslikeui.ListItem;

import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

	/*package*/class IconSortBackupRestoreListener implements AdapterView.OnItemClickListener {

		final IconSortActivity activity;

		/*package*/IconSortBackupRestoreListener(IconSortActivity activity) {
			this.activity = activity;
		}

		@Override public void onItemClick(AdapterView adapterView, View view, int position, long id) {
			String backupPath = LauncherApplication.getCachePathManager().getPathForType(1) +
					"/cleanui_android_backup";
			File backupSettingFile = new File(backupPath);
			// lastModified returns 0 when the file does not exist, so the formatted time only
			// means something inside the exists branches, which are the only places it is shown.
			Long timestamp = backupSettingFile.lastModified();
			String timestampString = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(timestamp));
			ListItem item = (ListItem) adapterView.getItemAtPosition(position);
			String type = item.getKey();

			if ("restore".equalsIgnoreCase(type)) {
				// Restore parks its message before the storage check, so the pending message is
				// replaced even when only a toast follows; backup parks its message only once
				// storage is mounted.
				activity.pendingMessage = Message.obtain(activity.handler, 17);
				if ("mounted".equals(Environment.getExternalStorageState())) {
					if (backupSettingFile.exists()) {
						// ask before overwriting the current layout with the existing backup
						Alerts.showTextAlert(activity, activity.getResources().getString(R.string.backup_restore_prompt) +
								timestampString + ")",
								activity.getResources().getString(R.string.backup_tips_prompt),
								new IconSortRestoreConfirmListener(IconSortBackupRestoreListener.this), activity);
					}
					else {
						// When there is no backup file yet, the user is told so and nothing is
						// sent.
						activity.showToast(R.string.settings_restore_no_archive_summary);
					}
				}
				else {
					activity.showToast(R.string.backup_sd_error);
				}
			}
			else if ("backup".equalsIgnoreCase(type)) {
				if ("mounted".equals(Environment.getExternalStorageState())) {
					activity.pendingMessage = Message.obtain(activity.handler, 18);
					if (backupSettingFile.exists()) {
						// ask before overwriting the existing backup
						Alerts.showTextAlert(activity, activity.getResources().getString(R.string.backup_iscover_prompt) +
								timestampString + ")?",
								activity.getResources().getString(R.string.backup_tips_prompt),
								new IconSortBackupConfirmListener(IconSortBackupRestoreListener.this), activity);
					}
					else {
						// With no earlier backup to overwrite there is nothing to confirm, so the
						// message is sent at once.
						activity.sendAndLaunch(activity.pendingMessage);
					}
				}
				else {
					activity.showToast(R.string.backup_sd_error);
				}
			}
		}
	}
