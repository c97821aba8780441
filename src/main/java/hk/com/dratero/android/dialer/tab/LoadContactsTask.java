/*
 * Background task that gives PhoneTab a fresh empty contactList, loads allContacts through
 * ContactQuery.searchContacts with a null argument and then clears the loading flag; it returns no
 * result.
 */
package hk.com.dratero.android.dialer.tab;

import android.os.AsyncTask;

import hk.com.dratero.android.dialer.contacts.ContactQuery;

import java.util.ArrayList;

class LoadContactsTask extends AsyncTask<String, Void, String> {

	final PhoneTab tab;

	LoadContactsTask(PhoneTab phoneTab) {
		super();
		tab = phoneTab;
	}

	@Override
	protected String doInBackground(String... phoneNumbers) {
		tab.contactList = new ArrayList<>();
		tab.contactList.clear();
		tab.allContacts = ContactQuery.searchContacts(
				tab.getApplicationContext(), null);
		tab.loading = false;
		return null;
	}
}
