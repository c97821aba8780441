/*
 * Receives the result of the asynchronous starred-contacts query started by
 * FavoritesTab.loadFavorites and rebuilds the tab's shared contactList from it. For each contact
 * row it runs a second, synchronous query for that contact's phone numbers and loads its photo. It
 * fills a ContactInfo and then passes the list to FavoritesTab.refreshList. A null or empty result
 * clears the list and leaves editing mode. In every case the edit and add buttons are then set to
 * match the result and the editing flag.
 */
package hk.com.dratero.android.dialer.tab;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.TextUtils;
import android.view.View;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.ContactsDBUtils;
import hk.com.dratero.android.dialer.model.ContactInfo;

import java.util.ArrayList;

class FavoritesQueryHandler extends AsyncQueryHandler {

	final FavoritesTab tab;

	/**
	 * Cursor currently managed by the activity, kept so it can be released when the next result
	 * arrives.
	 */
	private Cursor managedCursor;
	
	public FavoritesQueryHandler(FavoritesTab tab, ContentResolver ContentResolver) {
		super(ContentResolver);
		this.tab = tab;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		if (cursor != null && cursor.getCount() > 0) {
			if (tab.contactList == null) {
				tab.contactList = new ArrayList();
			} else {
				tab.contactList.clear();
			}
			// Release the previous result before taking over the new one, so the activity manages
			// only one favorites cursor at a time.
			if (managedCursor != null) {
				tab.stopManagingCursor(managedCursor);
				managedCursor.close();
			}
			tab.startManagingCursor(cursor);
			managedCursor = cursor;
			while (cursor.moveToNext()) {

				// Column 0 is Contacts._ID and column 1 is DISPLAY_NAME, following the projection
				// order in FavoritesTab.
				String contactId = cursor.getString(0);
				Cursor phones = tab
                                            .getContentResolver()
                                            .query(
                                                            Phone.CONTENT_URI,
                                                            null,
                                                            Phone.CONTACT_ID + "=" + contactId,
                                                            null,
                                                            null);

				String phoneList = "";
				String lastPhoneNumber = "";
				if (phones != null && phones.getCount() > 0) {
					while (phones.moveToNext()) {
						String phoneNumber = phones
                                                            .getString(phones
                                                                                        .getColumnIndex(Phone.NUMBER));
						// Skips only consecutive repeats: the rows "123","123","456","123" give
						// "123:456:123:". The trailing colon is harmless because split drops
						// trailing empty strings.
						if(!TextUtils.equals(lastPhoneNumber, phoneNumber))
							phoneList += phoneNumber + ":";
						lastPhoneNumber = phoneNumber;
					}
				}
				phones.close();

				String displayName = cursor.getString(1);

				ContactInfo contactItem = new ContactInfo();
				
				Bitmap photoBitmap = ContactsDBUtils.getContactPhoto(
                                            tab.appContext, Long.parseLong(contactId));
				if (photoBitmap != null) {
					contactItem.setPhoto(photoBitmap);
				}
				contactItem.setDisplayName(displayName);
				// The colon-joined numbers go into the email field and the contact id into the
				// number field; FavoritesTab.showContactOptions splits getEmail() on ':' to list
				// the numbers.
				contactItem.setEmail(phoneList);
				contactItem.setNumber("" + contactId);

				tab.contactList.add(contactItem);

			}

			if (tab.contactList.size() > 0 ) {
				tab.refreshList(tab.contactList);
			}
		} else {

			if (tab.favoritesAdapter != null) {
				if (tab.contactList == null) {
					tab.contactList = new ArrayList();
				} else {
					tab.contactList.clear();
				}
				tab.favoritesAdapter.setDataList(tab.contactList);
				tab.favoritesAdapter.notifyDataSetChanged();
				// Nothing is left to edit, so editing mode is turned off and the adapter hides its
				// icons.
				tab.editing = false;
				tab.favoritesAdapter.setShowIcon(tab.editing);
				tab.addButton.setVisibility(View.VISIBLE);
				tab.editButton.setText(R.string.elp_notification_edit_text);
			}

		}

		// The edit button is shown only when at least one favorite exists.
		tab.editButton
                .setVisibility(cursor != null && cursor.getCount() > 0 ? View.VISIBLE
                                            : View.GONE);
		tab.addButton.setVisibility(tab.editing ? View.GONE : View.VISIBLE);
		tab.editButton
				.setText(tab.editing ? R.string.elp_notification_finish_text
                                            : R.string.elp_notification_edit_text);
		// A cursor the activity did not take over is closed here; the managed one is closed when a
		// later result replaces it.
		if (cursor != null && cursor != managedCursor) {
			cursor.close();
		}
	}
}
