/*
 * Open-button handler for the note popup. It opens the chosen note's details URL with a view
 * intent from the stored context, then sets the manager's popupShown back to true so a later
 * showPopup call can show another dialog.
 */
package hk.com.dratero.android.hub;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.List;

class PopupOpenListener implements View.OnClickListener {

	final NoteManager manager;
	final List notes;
	final int index;
	final Context context;
	PopupOpenListener(NoteManager manager,List notes,int index,Context context){
		this.manager = manager;
		this.notes = notes;
		this.index = index;
		this.context = context;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(((NoteItem) notes.get(index)).getDetailsUrl()));
		context.startActivity(intent);
		manager.popupShown = true;
	} 
}
