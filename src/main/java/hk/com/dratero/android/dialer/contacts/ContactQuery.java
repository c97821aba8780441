/*
 * Searches phone numbers in the contacts provider for a digit fragment and turns each matching row
 * into a ContactInfo holding one ContactBase, in localized sort-key order. The filter is
 * normalized and matched anywhere in the number, the row count is capped, and type codes become
 * localized labels.
 */
package hk.com.dratero.android.dialer.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.model.ContactBase;
import hk.com.dratero.android.dialer.model.ContactInfo;

import java.util.ArrayList;

public class ContactQuery {

	public static ArrayList searchContacts(final Context context,
			final String filter) {
		String conditionStr = null;
		String extra = "";
		String[] selectionArgs = null;
		// A null or empty filter gives no selection and no limit, so every phone row comes back.
		// Otherwise dashes and spaces are removed: "12-3 4" becomes "1234", matched as %1234% with
		// up to 500 rows, while "1-2" becomes "12" and, being under 3 digits, is capped at 1 row.
		if (filter != null && filter.length() > 0) {
			extra = " LIMIT 500";
			String number = filter.replace("-", "").replace(" ", "");
			if (number.length() < 3) {
				extra = " LIMIT 1";
			}

			conditionStr = Phone.NUMBER + " LIKE ?";
			selectionArgs = new String[] { "%" + number + "%" };
		}
		ArrayList contactosList = new ArrayList();
		String[] projection = { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER,
				Phone.PHOTO_ID, "sort_key", Phone.IS_PRIMARY, Phone.TYPE };
		// The LIMIT clause is carried in the sort-order string, so it follows the ORDER BY terms
		// of the provider's query.
		Cursor mCursor = context.getContentResolver().query(
				Phone.CONTENT_URI, projection, conditionStr, selectionArgs,
				"sort_key" + " COLLATE LOCALIZED ASC " + extra);

		final String familyPhoneLabel = context.getString(R.string.ed_phone_num_type_family);
		final String normalPhoneLabel = context.getString(R.string.ed_phone_num_type_phone);
		final String companyPhoneLabel = context.getString(R.string.ed_phone_num_type_company);
		final String faxPhoneLabel = context.getString(R.string.ed_phone_num_type_fax);

		// A null cursor gives an empty list.
		if (mCursor != null) {
			while (mCursor.moveToNext()) {
				String contactId = mCursor.getString(mCursor.getColumnIndex(Phone.CONTACT_ID));
				String phoneNumber = mCursor.getString(mCursor.getColumnIndex(Phone.NUMBER));
				// "".endsWith(x) is true only for an empty x, so rows with a null or empty number
				// are skipped.
				if (phoneNumber == null || "".endsWith(phoneNumber))
					continue;
				String is_primary = mCursor.getString(mCursor.getColumnIndex(Phone.IS_PRIMARY));

				ContactBase account = new ContactBase();
				ContactInfo contactData = new ContactInfo(context);
				// Each row gets its own one-element list, so a contact with several numbers
				// appears once per number.
				ArrayList<ContactBase> accounts = new ArrayList<ContactBase>();

				String name = mCursor.getString(mCursor.getColumnIndex(Phone.DISPLAY_NAME));
				String phoneticName = mCursor.getString(mCursor.getColumnIndex(Phone.PHOTO_ID));
				String lookupKey = mCursor.getString(mCursor.getColumnIndex("sort_key"));
				String label = mCursor.getString(mCursor.getColumnIndex(Phone.TYPE));
				// TYPE is read as text and parsed. Home, mobile, work and work fax get the
				// localized labels, any other code gets an empty label, and a null type stays
				// null.
				if (label != null) {
					switch (Integer.parseInt(label)) {
					case Phone.TYPE_HOME:
						label = familyPhoneLabel;
						break;
					case Phone.TYPE_MOBILE:
						label = normalPhoneLabel;
						break;
					case Phone.TYPE_WORK:
						label = companyPhoneLabel;
						break;
					case Phone.TYPE_FAX_WORK:
						label = faxPhoneLabel;
						break;
					default:
						label = "";
						break;
					}
				}
				contactData.setNumber(contactId);
				contactData.setDisplayName(name);
				contactData.setPhoneticName(phoneticName);
				contactData.setLookupKey(lookupKey);
				account.setCount(is_primary);
				account.setSortKey(phoneNumber);
				account.setLabel(label);

				accounts.add(account);
				contactData.setPhones(accounts);
				contactosList.add(contactData);
			}
			mCursor.close();
		}
		return contactosList;

	}
}
