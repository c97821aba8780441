/*
 * Looks up whether the entry's contact is starred and the label for its number type. It then posts
 * both to the activity's eventListener handler as message 1001, under the keys numberType and
 * contactStarred. The activity's context and the entry are read when run executes, so both must be
 * set by then.
 */
package hk.com.dratero.android.dialer.tab;

import android.os.Bundle;
import android.os.Message;

import hk.com.dratero.android.dialer.contacts.ContactsDBUtils;
import hk.com.dratero.android.dialer.model.CallLogEntry;

class ContactInfoLoader implements Runnable {
	final CallLogDetailActivity activity;
	CallLogEntry entry;
	
	public ContactInfoLoader(CallLogDetailActivity activity, CallLogEntry entry) {		
		this.activity = activity;
		this.entry = entry;
	}

	@Override
	public void run() {
		boolean starred = ContactsDBUtils.isStarred(activity.context, entry.contactUri);
		String label = ContactsDBUtils.getAddMoreLabel(activity.context, entry.numberType);
		
		Message msg = Message.obtain();
		msg.what = 1001;
		Bundle data = new Bundle();
		data.putString("numberType", label);
		data.putBoolean("contactStarred", starred);
		msg.setData(data);
		activity.eventListener.sendMessage(msg);
	}		
}
