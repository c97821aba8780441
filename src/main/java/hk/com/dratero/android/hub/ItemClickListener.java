/*
 * Click handler for one note row. It marks that row's note as read through the activity's
 * NoteManager, then opens the note's details URL with a view intent.
 */
package hk.com.dratero.android.hub;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class ItemClickListener implements View.OnClickListener {

	final PushMsgActivity activity;
	final int position;

	ItemClickListener(PushMsgActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		activity.helper.markRead(((NoteItem) activity.items.get(position)).getId());
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri
				.parse((((NoteItem) activity.items.get(position)).getDetailsUrl())));
		activity.startActivity(intent);
	}
}
