/*
 * Loads notes into the activity's list in two handler steps. Message 0 builds a NoteManager, reads
 * every note and trims storage when too many are found, then posts message 1 when the list has
 * notes. Message 1 wraps the notes in a NoteAdapter and installs it in the list view.
 */
package hk.com.dratero.android.hub;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class LoadHandler extends Handler {

	final PushMsgActivity activity;

	LoadHandler(PushMsgActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 0: {
			activity.helper = new NoteManager(activity);
			activity.items = activity.helper.getNotes(activity, 1);
			Message handlerMsg = activity.messageHandler.obtainMessage();
			// getNotes returns null for an empty table, so this branch means no notes; it only
			// makes the list visible.
			if (activity.items == null) {
				activity.listView.setVisibility(View.VISIBLE);
			} else {
				// Trimming deletes stored rows beyond the newest DEFAULT_MAX_NOTES; notes already
				// read into items stay in the list.
				if (activity.items.size() > NoteManager.DEFAULT_MAX_NOTES) {
					activity.helper.trimOldNotes();
				}
				if (activity.items.size() > 0) {
					handlerMsg.what = 1;
				} else {
					activity.listView.setVisibility(View.VISIBLE);
				}
				activity.messageHandler.sendMessage(handlerMsg);
			}
			break;
		}
		case 1: {
			activity.dialog = new NoteAdapter(activity, activity.items);
			activity.listView.setAdapter(activity.dialog);
		}
			break;
		}
	}
}
