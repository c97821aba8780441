/*
 * Confirm button handler for the restore prompt. It passes the icon sort activity's pending
 * message to sendAndLaunch, as the backup confirm handler does.
 */
package hk.com.dratero.android.ui.ios;

import android.view.View;

		/*package*/class IconSortRestoreConfirmListener implements View.OnClickListener {

			final IconSortBackupRestoreListener listener;

			IconSortRestoreConfirmListener(IconSortBackupRestoreListener listener) {
				this.listener = listener;
			}

			@Override public void onClick(View v) {
				listener.activity.sendAndLaunch(listener.activity.pendingMessage);
			}
		}
