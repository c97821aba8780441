/*
 * Confirm button handler for the backup prompt. It hands the message already parked on the icon
 * sort activity to sendAndLaunch.
 */
package hk.com.dratero.android.ui.ios;

import android.view.View;

		/*package*/class IconSortBackupConfirmListener implements View.OnClickListener {

			final IconSortBackupRestoreListener listener;

			IconSortBackupConfirmListener(IconSortBackupRestoreListener listener) {
				this.listener = listener;
			}

			@Override public void onClick(View v) {
				listener.activity.sendAndLaunch(listener.activity.pendingMessage);
			}
		}
