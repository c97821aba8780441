/*
 * Exit-button handler for the note popup; it only sets the manager's popupShown back to true.
 */
package hk.com.dratero.android.hub;

import android.view.View;

class PopupDismissListener implements View.OnClickListener {

	final NoteManager manager;
	PopupDismissListener(NoteManager manager){
		this.manager = manager;
	}
	
	@Override
	public void onClick(View v) {
		manager.popupShown = true;
	} 
}
