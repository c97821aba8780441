/*
 * Handles a choice in the dialog that offers to save a number. One option opens new-contact
 * creation for the number; the other starts the contact-list pick action with request code 100.
 */
package hk.com.dratero.android.dialer.tab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.widget.BaseUtil;

class ContactPickDialogListener implements DialogInterface.OnClickListener {

	final PhoneTab tab;

	final String number;

	ContactPickDialogListener(PhoneTab phoneTab, String number) {
		tab = phoneTab;
		this.number = number;
	}

	@Override
	public void onClick(DialogInterface dialog, int position) {
		ListView view = ((AlertDialog) dialog).getListView();
		// Item ids are compared with string resource ids, so the dialog's adapter must report each
		// option's string id as its item id; any other id does nothing.
		long itemId = view.getItemIdAtPosition(position);

		if (itemId == R.string.ed_add_new_contact) {
			// Set before leaving so the tab can tell, when it resumes, that it came back from
			// creating a contact.
			tab.returningFromContacts = true;
			BaseUtil.createNewContacts(tab.activityContext, number);
		} else if (itemId == R.string.ed_add_to_existing_contact) {
			Intent intent = new Intent();
			intent.setAction("org.ralvoto.contactlist.PICK_UP");
			intent.putExtra("hide_title", true);
			tab.startActivityForResult(intent, 100);
		}
	}
}
