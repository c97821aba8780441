/*
 * Item click handler for the sort options list. It maps the tapped row's key to a handler message
 * and sends it when the activity has a handler, then starts the Launcher activity.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.ListItem;

import hk.com.dratero.android.Launcher;

	/*package*/class IconSortSelectionListener implements AdapterView.OnItemClickListener {

		final IconSortActivity activity;

		/*package*/IconSortSelectionListener(IconSortActivity activity) {
			this.activity = activity;
		}

		@Override public void onItemClick(AdapterView adapterView, View view, int position, long id) {
			ListItem item = (ListItem) adapterView.getItemAtPosition(position);
			Message msg = null;
			String type = item.getKey();
			// what 16 changes the sort order, arg1 selects which one
			if ("system".equalsIgnoreCase(type)) {
				msg = Message.obtain(activity.handler, 16, 0, 0);
			}
			else if ("alphabetical".equalsIgnoreCase(type)) {
				msg = Message.obtain(activity.handler, 16, 1, 0);
			}
			else if ("installation_time".equalsIgnoreCase(type)) {
				msg = Message.obtain(activity.handler, 16, 2, 0);
			}
			else if ("frequency".equalsIgnoreCase(type)) {
				msg = Message.obtain(activity.handler, 16, 3, 0);
			}
			else if ("restore".equalsIgnoreCase(type)) {
				// Restore and backup send their messages here directly, without the storage and
				// file checks made by IconSortBackupRestoreListener.
				msg = Message.obtain(activity.handler, 17);
			}
			else if ("backup".equalsIgnoreCase(type)) {
				msg = Message.obtain(activity.handler, 18);
			}

			// Message.obtain with a null handler still returns a message with no target, so this
			// check guards only the send.
			if (activity.handler != null) {
				activity.handler.sendMessage(msg);
			}

			// The launcher is started whether or not a message was sent.
			Intent intent = new Intent(activity, Launcher.class);
			activity.startActivity(intent);
		}
	}
