/*
 * Handles the delete-contact dialog. When the chosen item's id equals the ed7_delete_contact
 * string resource, it deletes the raw contact with contactData's id through ContactsDBUtils and
 * finishes the detail activity. Any other choice does nothing.
 */
package hk.com.dratero.android.dialer.tab;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.ContactsDBUtils;

class DeleteContactListener implements DialogInterface.OnClickListener {
	
        final ContactDetailActivity activity;
	DeleteContactListener(ContactDetailActivity activity){
	    this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {

		if (((AlertDialog) dialog).getListView().getItemIdAtPosition(which) == R.string.ed7_delete_contact) {
			//delete contact
			Log.i("abc", "------------------delete");
			ContactsDBUtils.deleteRawContact(activity.context,activity.contactData.getId());
			// Finishing right after the delete keeps the detail screen from staying on a contact
			// that was just removed.
			activity.finish();
			
		}
	}
}
