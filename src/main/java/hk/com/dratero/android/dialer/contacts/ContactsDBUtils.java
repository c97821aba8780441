/*
 * Reads and writes Android contacts through the ContactsContract provider, mapping rows onto the
 * app's ContactInfo, ContactBase and ContactEntry models. getContactById, getContactByPhoneNumber
 * and getPhoneNumbersByContactId query the Contacts, Phone and Data tables and pack each data kind
 * into a model field. saveContact and insertDataList write back through batched
 * ContentProviderOperations. Several kinds sit in setters whose names don't match (postal rows in
 * setEmails, email in setAddresses, IM in setGroups, organizations in setIms, events in
 * setNicknames), and saveContact reads each getter back as the same kind, so the read and write
 * paths must change together.
 */
package hk.com.dratero.android.dialer.contacts;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Nickname;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore.Audio.Media;
import android.text.TextUtils;
import android.util.Log;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.model.ContactBase;
import hk.com.dratero.android.dialer.model.ContactEntry;
import hk.com.dratero.android.dialer.model.ContactInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ContactsDBUtils {
	/**
	 * Gates logMessage output. Nothing in this class changes it, so every logMessage call with a
	 * non-null tag and message is written at info level.
	 */
	private static boolean logEnabled = true;

	/**
	 * Collects the non-empty ipnumber values from the provider at this URI, in cursor order. A
	 * null cursor yields an empty list. The cursor is closed in finally even when a read throws.
	 */
	public static List getIpNumbers(Context context) {
		Log.d("ContactsDBUtils", "getAllIPNums");
		List ipNumbers = new ArrayList();
		Uri uri = Uri.parse("content://com.android.phone.ipProvider/all");
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String numberString = cursor.getString(cursor.getColumnIndex("ipnumber"));
					if (TextUtils.isEmpty(numberString) == false) {
						ipNumbers.add(numberString);
					}
				}
			}
			return ipNumbers;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}


	/**
	 * 返回主号码,没有主号码时返回第一个号码
	 *
	 */
	public static String getPrimaryNumber(List<ContactBase> pNums) {
		// Starts from the first entry so that a result exists when no entry is marked primary. The
		// list must therefore hold at least one entry, because get(0) throws on an empty list. The
		// count field holds the IS_PRIMARY value as getPhoneNumbersByContactId stores it, so "1"
		// marks the primary number, and each count must be non-null. Example: counts "0","1","1"
		// return the second entry's number, since the loop stops at the first match.
		String primarPhoneNumber = pNums.get(0).getSortKey();
		for (int i = 0; i < pNums.size(); i++) {
			ContactBase pNum = pNums.get(i);
			String count = pNum.getCount();
			if (count.equals("1")) {
				primarPhoneNumber = pNum.getSortKey();
				break;
			}
		}
		return primarPhoneNumber;
	}


	/**
	 * 根据联系人ID查询联系人电话号码
	 */
	public static ArrayList<ContactBase> getPhoneNumbersByContactId(Context context, String contactId) {

		// Each phone row becomes a ContactBase with the Phone row _ID as id, the number as sort
		// key, the TYPE code as label and IS_PRIMARY as count. These are the fields
		// getPrimaryNumber reads. Rows come back in ascending _ID order, and a contact with no
		// phones yields an empty list.
		ArrayList<ContactBase> pns = new ArrayList<ContactBase>();
		String[] phoneProjection = { Phone.CONTACT_ID, // 联系人ID
				Phone.NUMBER, Phone.IS_PRIMARY, // 是否主号码
				Phone._ID, Phone.TYPE // 手机,家庭,单位等标签
		};
		String where = Phone.CONTACT_ID + "=?";
		Cursor phoneCursor = null;
		try {
			phoneCursor = context.getContentResolver().query(Phone.CONTENT_URI, phoneProjection, where, new String[] { String.valueOf(contactId) }, Phone._ID + " ASC"); // ASC 增序DESC减序
			while (phoneCursor.moveToNext()) {
				ContactBase pn = new ContactBase();
				String id = phoneCursor.getString(phoneCursor.getColumnIndex(Phone._ID));
				String no = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
				String type = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.TYPE));
				String isPrimary = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.IS_PRIMARY));
				pn.setId(id);
				pn.setSortKey(no);
				pn.setLabel(type);
				pn.setCount(isPrimary);
				pns.add(pn);
			}
		} finally {
			if (phoneCursor != null) {
				phoneCursor.close();
			}
		}
		return pns;
	}

	/**
	 * 根据联系人电话查询联系人
	 *
	 */
	public static ContactInfo getContactByPhoneNumber(Context context, String phoneNumber) {
		// The selection matches Phone.NUMBER exactly, so the stored number and the argument must
		// be written the same way, spacing and prefixes included, to match. Each matching row
		// becomes a ContactInfo carrying one phone. The method returns the entry built from the
		// first row, or null when nothing matches.
		ArrayList<ContactInfo> contactInfo = new ArrayList<ContactInfo>();
		String selection;
		contactInfo.clear();
		selection = Phone.NUMBER + " = ?";
		String[] phoneProjection = { Phone.CONTACT_ID, // 联系人ID
				Phone.DISPLAY_NAME, // 联系人姓名
				Phone.NUMBER, // 电话号码
				Phone.PHOTO_ID, // 联系人头像ID
				Phone.IS_PRIMARY, // 是否主号码
				Phone.LOOKUP_KEY, Phone._ID, Phone.TYPE // 手机,家庭,单位等标签
				,Phone.STARRED
		};
		Cursor phoneCursor = context.getContentResolver().query(Phone.CONTENT_URI, phoneProjection, selection, new String[] { phoneNumber }, null);
		int addAsNew = 1;
		phoneCursor.moveToFirst();
		// Compares position to count because iteration starts with moveToFirst rather than
		// moveToNext. An empty cursor has count 0 and position 0, so the body never runs.
		while (phoneCursor.getCount() > phoneCursor.getPosition()) {
			ContactInfo contact = new ContactInfo(context);
			ArrayList<ContactBase> pns = new ArrayList<ContactBase>();
			ContactBase pn = new ContactBase();
			String contactId = phoneCursor.getString(phoneCursor
					.getColumnIndex(Phone.CONTACT_ID));
			String no = phoneCursor.getString(phoneCursor
					.getColumnIndex(Phone.NUMBER));
			String name = phoneCursor.getString(phoneCursor
					.getColumnIndex(Phone.DISPLAY_NAME));
			String photoId = phoneCursor.getString(phoneCursor
					.getColumnIndex(Phone.PHOTO_ID));
			String isPrimary = phoneCursor.getString(phoneCursor
					.getColumnIndex(Phone.IS_PRIMARY));
			String lookupKey = phoneCursor.getString(phoneCursor
					.getColumnIndex(Phone.LOOKUP_KEY));
			String id = phoneCursor.getString(phoneCursor
					.getColumnIndex(Phone._ID));
			String type = phoneCursor.getString(phoneCursor
					.getColumnIndex(Phone.TYPE));
			int isStarred = phoneCursor.getInt(phoneCursor
					.getColumnIndex(Phone.STARRED));
			contact.setId(contactId);
			contact.setDisplayName(name);
			contact.setPhotoId(photoId);
			contact.setLookupKey(lookupKey);
			contact.setStarred(isStarred);
			pn.setCount(isPrimary);
			pn.setSortKey(no);
			pn.setId(id);
			pn.setLabel(type);
			pns.add(pn);
			contact.setPhones(pns);
			// When an earlier entry's getNumber and display name equal the new row's, that entry
			// receives the new row's phones through addPhone. This means the first entry, which is
			// the one returned, gathers the numbers of later matching rows.
			for (int j = 0; j < contactInfo.size(); j++) {
				addAsNew = 1;
				ContactInfo c = contactInfo.get(j);
				if (c.getNumber().equals(contact.getNumber())
						&& c.getDisplayName().equals(contact.getDisplayName())) {
					for (int k = 0; k < contact.getPhones().size(); k++) {
						contactInfo.get(j).addPhone((ContactBase) contact.getPhones().get(k));
					}
					addAsNew = 0;
				}
			}
			if (addAsNew == 1) {
				contactInfo.add(contact);
			}
			phoneCursor.moveToNext();
		}
		phoneCursor.close();
		// Element 0 is always the entry built from the first cursor row, since the list is still
		// empty when that row is processed.
		if (contactInfo.size() > 0) {
			return contactInfo.get(0);
		}
		return null;
	}

	/**
	 * Writes at info level only when both strings are non-null and logEnabled is set. Callers can
	 * therefore pass possibly-null values, such as notes or company names, without a guard.
	 */
	private static void logMessage(String tag, String message) {
		if (tag != null && message != null && logEnabled) {
			Log.i(tag, message);
		}
	}

	public static void setStarred(Context context, Uri contactUri, boolean starred) {
		// Rebuilds the URI from the trailing numeric id of contactUri, so any contact URI ending
		// in that id works. A non-numeric last segment makes parseId throw. The starred flag is
		// written as 1 or 0.
		Uri uri = ContentUris.withAppendedId(Contacts.CONTENT_URI, ContentUris.parseId(contactUri));
		ContentValues values = new ContentValues();
		if (starred) {
			values.put(Contacts.STARRED, 1);
		} else {
			values.put(Contacts.STARRED, 0);
		}
		context.getContentResolver().update(uri, values, null, null);
	}

	public static boolean isStarred(Context context, Uri contactUri) {
		// Queries contactUri directly, so it must point at a row that exposes Contacts.STARRED.
		// Only a value of exactly 1 counts as starred. A missing row, or any exception from the
		// query, leaves the result false, and the exception is logged.
		boolean isStarred = false;
		try {
			Cursor c = context.getContentResolver().query(contactUri, null, null, null, null);
			if (c.moveToFirst()) {
				if (c.getInt(c.getColumnIndex(Contacts.STARRED)) == 1)
					isStarred = true;
			}
			if (c != null)
				c.close();
		} catch (Exception e) {
			Log.e("ContactsDBUtils", "ContactsDBUtils exception message " + e.toString());
		}
		return isStarred;
	}

	public static String getEventTypeLabel(Context mContext, int type) {
		// TYPE_OTHER and any unknown event code share the generic other label. Anniversary and
		// birthday each have their own string.
		String eventTypeLabel;
		switch (type) {
		case Event.TYPE_ANNIVERSARY:
			eventTypeLabel = mContext.getResources().getString(R.string.ed_event_type_anniversary);
			break;
		case Event.TYPE_BIRTHDAY:
			eventTypeLabel = mContext.getResources().getString(R.string.ed_event_type_birthday);
			break;
		case Event.TYPE_OTHER:
		default:
			eventTypeLabel = mContext.getResources().getString(R.string.ed_phone_type_other);
		}
		return eventTypeLabel;
	}

	public static String getImProtocolLabel(Context mContext, int type) {
		// The custom protocol and any unrecognized protocol code share the generic IM label. The
		// eight listed protocols each map to their own string.
		String imProtocolLabel;
		switch (type) {
		case Im.PROTOCOL_AIM:
			imProtocolLabel = mContext.getResources().getString(R.string.ed_im_protocol_aim);
			break;
		case Im.PROTOCOL_GOOGLE_TALK:
			imProtocolLabel = mContext.getResources().getString(R.string.ed_im_protocol_googletalk);
			break;
		case Im.PROTOCOL_ICQ:
			imProtocolLabel = mContext.getResources().getString(R.string.ed_im_protocol_icq);
			break;
		case Im.PROTOCOL_JABBER:
			imProtocolLabel = mContext.getResources().getString(R.string.ed_im_protocol_jabber);
			break;
		case Im.PROTOCOL_MSN:
			imProtocolLabel = mContext.getResources().getString(R.string.ed_im_protocol_msn);
			break;
		case Im.PROTOCOL_QQ:
			imProtocolLabel = mContext.getResources().getString(R.string.ed_im_protocol_qq);
			break;
		case Im.PROTOCOL_SKYPE:
			imProtocolLabel = mContext.getResources().getString(R.string.ed_im_protocol_skype);
			break;
		case Im.PROTOCOL_YAHOO:
			imProtocolLabel = mContext.getResources().getString(R.string.ed_im_protocol_yahoo);
			break;
		case Im.PROTOCOL_CUSTOM:
		default:
			imProtocolLabel = mContext.getResources().getString(R.string.ed_im_protocol);
		}
		return imProtocolLabel;
	}

	public static String getPhoneTypeLabel(Context mContext, int type) {
		// Matches on the literal codes 1 to 4, not on Phone.TYPE constants, each mapped to its own
		// string resource. Every other value, including 0 and negatives, gets the custom label.
		String phoneTypeLabel;
		switch (type) {
		case 1:
			phoneTypeLabel = mContext.getResources().getString(R.string.ed_phone_num_type_family);
			break;
		case 2:
			phoneTypeLabel = mContext.getResources().getString(R.string.ed_phone_num_type_company);
			break;
		case 3:
			phoneTypeLabel = mContext.getResources().getString(R.string.ed_phone_type_other);
			break;
		case 4:
			phoneTypeLabel = mContext.getResources().getString(R.string.ed_phone_num_type_phone);
			break;
		default:
			phoneTypeLabel = mContext.getResources().getString(R.string.menu_homepage_custom);
		}
		return phoneTypeLabel;
	}

	public static String getAddMoreLabel(Context mContext, int type) {
		// Groups related Phone types under one label. Mobile and main share the phone label, and
		// the four work-related types share the company label. Work fax and other fax share the
		// work-fax label. TYPE_OTHER and any unlisted type fall to the other label.
		String phoneTypeLabel;
		switch (type) {
		case Phone.TYPE_CUSTOM:
			phoneTypeLabel = mContext.getResources().getString(R.string.menu_homepage_custom);
			break;
		case Phone.TYPE_HOME:
			phoneTypeLabel = mContext.getResources().getString(R.string.ed_add_more_family_num);
			break;
		case Phone.TYPE_MOBILE:
		case Phone.TYPE_MAIN:
			phoneTypeLabel = mContext.getResources().getString(R.string.ed_add_more_phone_num);
			break;
		case Phone.TYPE_WORK:
		case Phone.TYPE_COMPANY_MAIN:
		case Phone.TYPE_WORK_MOBILE:
		case Phone.TYPE_WORK_PAGER:
			phoneTypeLabel = mContext.getResources().getString(R.string.ed_add_more_company_num);
			break;
		case Phone.TYPE_FAX_WORK:
		case Phone.TYPE_OTHER_FAX:
			phoneTypeLabel = mContext.getResources().getString(R.string.ed_phone_type_fax_work);
			break;
		case Phone.TYPE_FAX_HOME:
			phoneTypeLabel = mContext.getResources().getString(R.string.ed_phone_type_fax_home);
			break;
		case Phone.TYPE_OTHER:
		default:
			phoneTypeLabel = mContext.getResources().getString(R.string.ed_phone_type_other);
		}
		return phoneTypeLabel;
	}


	public static void savePhoto(Context mContext, ContactInfo lc) {
		// lc.getId() is used as the RAW_CONTACT_ID, so the caller must hold a raw contact id here.
		// Nothing is written when the contact has no photo.
		String id = lc.getId();
		final ContentResolver resolver = mContext.getContentResolver();
		ContentValues values = new ContentValues();
		if (lc.getPhoto() != null) {
			int photoRow = -1;
			// Looks for an existing photo data row for that raw contact. When one exists, its _ID
			// is kept so the photo is replaced rather than a second photo row being added.
			String where = ContactsContract.Data.RAW_CONTACT_ID + " = ? AND " + Data.MIMETYPE + "=='" + Photo.CONTENT_ITEM_TYPE + "'";
			Cursor cursor = resolver.query(ContactsContract.Data.CONTENT_URI, null, where, new String[] { String.valueOf(id) }, null);
			int idIdx = cursor.getColumnIndexOrThrow(ContactsContract.Data._ID);
			try {
				if (cursor.moveToFirst()) {
					photoRow = cursor.getInt(idIdx);
				}
			} finally {
				cursor.close();
			}
			values.put(ContactsContract.Data.RAW_CONTACT_ID, id);
			values.put(Photo.PHOTO, bitmapToPng(lc.getPhoto()));
			values.put(ContactsContract.Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE);
			// photoRow stays -1 when no row was found, which selects the insert branch. Otherwise
			// only the row with that _ID is updated.
			if (photoRow >= 0) {
				resolver.update(ContactsContract.Data.CONTENT_URI, values, ContactsContract.Data._ID + " = " + photoRow, null);
			} else {
				resolver.insert(ContactsContract.Data.CONTENT_URI, values);
			}
		}
	}

	public static byte[] bitmapToPng(Bitmap bm) {
		// PNG is lossless, so the quality argument 100 has no effect. The whole encoded image is
		// returned as the bytes stored in Photo.PHOTO.
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, stream);
		return stream.toByteArray();
	}

	public static ContactInfo getContactById(Context context, String contactId) {
		// Builds the contact from one Contacts row, then runs one query per data kind, each
		// filtered by the same contact id. Any exception along the way makes the method return
		// null. If no Contacts row matches, the data-kind queries still run and a partly filled
		// contact is returned.
		logMessage("abc", "-----------------call getContactById read from database");
		ContactInfo contact = new ContactInfo(context);
		ArrayList<ContactBase> pns = new ArrayList<ContactBase>();
		String[] projection = { Contacts._ID, // 联系人ID
				Contacts.DISPLAY_NAME, // 联系人姓名
				Contacts.HAS_PHONE_NUMBER, // 联系人是否有电话号
				Contacts.PHOTO_ID,// 联系人头像ID
				Contacts.STARRED, // 是否收藏为星标联系人
				Contacts.CUSTOM_RINGTONE, Contacts.LOOKUP_KEY };
		String[] phoneProjection = { Phone.CONTACT_ID, // 联系人ID
				Phone.NUMBER, Phone.IS_PRIMARY, // 是否主号码
				Phone._ID, Phone.TYPE // 手机,家庭,单位等标签
		};
		Cursor cursor = null;
		try {
			// Looks up the aggregate contact by _ID. The name, the has-phone flag, the photo id,
			// the star flag, the ringtone and the lookup key all come from this one row.
			cursor = context.getContentResolver().query(Contacts.CONTENT_URI, projection, Contacts._ID + "=?", new String[] { contactId }, null);
			if (cursor.moveToFirst()) {
				String name = cursor.getString(cursor.getColumnIndex((Contacts.DISPLAY_NAME)));
				int phoneCount = cursor.getInt(cursor.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
				String photoId = cursor.getString(cursor.getColumnIndex(Contacts.PHOTO_ID));
				int isStarred = cursor.getInt(cursor.getColumnIndex(Contacts.STARRED));
				String ringtone = cursor.getString(cursor.getColumnIndex(Contacts.CUSTOM_RINGTONE));
				String lookup = cursor.getString(cursor.getColumnIndex(Contacts.LOOKUP_KEY));
				contact.setId(contactId);
				contact.setDisplayName(name);
				contact.setPhoneCount(phoneCount);
				contact.setPhotoId(photoId);
				// An empty or null custom ringtone is stored as the literal source id "Default";
				// otherwise the ringtone URI string is stored.
				if (TextUtils.isEmpty(ringtone)) {
					contact.setSourceId("Default");
				} else {
					contact.setSourceId(ringtone);
				}
				// avoid null exception
				if (photoId != null) {
					// A photo is fetched only when PHOTO_ID is set. contactId must parse as a long
					// here, or the outer catch returns null for the whole contact.
					Bitmap photo = getContactPhoto(context, Long.parseLong(contactId));
					if (photo != null) {
						contact.setPhoto(photo);
					}
				}
				contact.setStarred(isStarred);
				contact.setLookupKey(lookup);
				// HAS_PHONE_NUMBER is 1 when the contact has at least one phone, so phones are
				// loaded only then. Otherwise the phone list set below stays empty.
				if (phoneCount == 1) {
					Cursor phoneCursor = null;
					try {
						phoneCursor = context.getContentResolver().query(Phone.CONTENT_URI, phoneProjection, Phone.CONTACT_ID + "=?", new String[] { contactId }, Phone._ID + " ASC"); // ASC
						// 增序DESC减序
						while (phoneCursor.moveToNext()) {
							ContactBase pn = new ContactBase();
							String id = phoneCursor.getString(phoneCursor.getColumnIndex(Phone._ID));
							String no = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.NUMBER));
							String type = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.TYPE));
							String isPrimary = phoneCursor.getString(phoneCursor.getColumnIndex(Phone.IS_PRIMARY));
							pn.setId(id);
							pn.setSortKey(no);
							pn.setLabel(type);
							pn.setCount(isPrimary);
							pns.add(pn);
						}
					} finally {
						if (phoneCursor != null) {
							phoneCursor.close();
						}
					}
				}
			}
			contact.setPhones(pns);
			// raw contact id
			String whereString = ContactsContract.Data.CONTACT_ID + "=?";
			String[] whereParameters = new String[] { contactId };
			Cursor c = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, whereString, whereParameters, null);
			// The loop exits after one pass, so only the first Data row is read, and its
			// RAW_CONTACT_ID is stored through setFirstLetter. The query has no sort order, so
			// with several raw contacts the provider decides which one comes first.
			while (c.moveToFirst()) {
				String firstLetter = c.getString(c.getColumnIndex(ContactsContract.Data.RAW_CONTACT_ID));
				contact.setFirstLetter(firstLetter);
				break;
			}
			if (c != null) {
				c.close();
			}
			String nameWhere = ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "='" + StructuredName.CONTENT_ITEM_TYPE + "'";
			Cursor nameCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, nameWhere, whereParameters, null);
			// Reads only the first structured-name row. Its family name becomes the sort key when
			// present, and the Data row _ID is stored as count.
			while (nameCursor.moveToFirst()) {
				String sortKey = nameCursor.getString(nameCursor.getColumnIndex(StructuredName.FAMILY_NAME));
				String id = nameCursor.getString(nameCursor.getColumnIndex(Contacts._ID));
				if (sortKey != null) {
					contact.setSortKey(sortKey);
				}
				contact.setCount(id);
				break;
			}
			if (nameCursor != null) {
				nameCursor.close();
			}
			// Postal fields are packed into ContactEntry slots: formatted address in phonetic
			// name, TYPE in label text, street in organization, city in note, region in website
			// and postcode in birthday.
			String addStructreAddres = StructuredPostal.CONTACT_ID + " = ?";
			ArrayList<ContactEntry> postalAddreses = new ArrayList<ContactEntry>();
			Cursor addresCursor = context.getContentResolver().query(StructuredPostal.CONTENT_URI, null, addStructreAddres, whereParameters, null);
			while (addresCursor.moveToNext()) {
				ContactEntry entry = new ContactEntry();
				String addresid = addresCursor.getString(addresCursor.getColumnIndex(StructuredPostal._ID));
				String formatAddres = addresCursor.getString(addresCursor.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS));
				String streetAddres = addresCursor.getString(addresCursor.getColumnIndex(StructuredPostal.STREET));
				String cityAddres = addresCursor.getString(addresCursor.getColumnIndex(StructuredPostal.CITY));
				String regionAddres = addresCursor.getString(addresCursor.getColumnIndex(StructuredPostal.REGION));
				String postCodeAddres = addresCursor.getString(addresCursor.getColumnIndex(StructuredPostal.POSTCODE));
				String label = addresCursor.getString(addresCursor.getColumnIndex(StructuredPostal.TYPE));
				logMessage("street", "" + streetAddres);
				logMessage("city", "" + cityAddres);
				logMessage("region", "" + regionAddres);
				logMessage("postCode", "" + postCodeAddres);
				entry.setNumericId(Long.valueOf(Long.parseLong(addresid)));
				entry.setPhoneticName(formatAddres);
				entry.setLabelText(label);
				entry.setOrganization(streetAddres);
				entry.setNote(cityAddres);
				entry.setWebsite(regionAddres);
				entry.setBirthday(postCodeAddres);
				postalAddreses.add(entry);
			}
			// Postal entries are stored through setEmails. saveContact reads getEmails back as
			// StructuredPostal rows, so both sides must keep this pairing.
			contact.setEmails(postalAddreses);
			if (addresCursor != null) {
				addresCursor.close();
			}
			String addEmail = Email.CONTACT_ID + " = ?";
			ArrayList<ContactEntry> contactEmails = new ArrayList<ContactEntry>();
			Cursor emailCursor = context.getContentResolver().query(Email.CONTENT_URI, null, addEmail, whereParameters, null);
			// Each email row keeps DATA, the address, in phonetic name and TYPE in label text. The
			// rows go into setAddresses, which saveContact writes back as Email rows.
			while (emailCursor.moveToNext()) {
				ContactEntry entry = new ContactEntry();
				String emailId = emailCursor.getString(emailCursor.getColumnIndex(Email._ID));
				String emailType = emailCursor.getString(emailCursor.getColumnIndex(Email.TYPE));
				String emailValues = emailCursor.getString(emailCursor.getColumnIndex(Email.DATA));
				entry.setPhoneticName(emailValues);
				entry.setLabelText(emailType);
				entry.setNumericId(Long.valueOf(Long.parseLong(emailId)));
				contactEmails.add(entry);
				logMessage("emailType", "" + emailType);
				logMessage("emailValue", "" + emailValues);
			}
			contact.setAddresses(contactEmails);
			if (emailCursor != null) {
				emailCursor.close();
			}
			// note
			String whereStringNote = ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "='" + Note.CONTENT_ITEM_TYPE + "'";
			String[] projectionNote = { ContactsContract.Data._ID, ContactsContract.Data.DATA1 };
			Cursor noteCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projectionNote, whereStringNote, whereParameters, null);
			// Each note row overwrites the previous setPrimaryPhone value, so when a contact has
			// several notes only the last in cursor order remains.
			if (noteCursor.moveToFirst()) {
				do {
					ContactEntry entry = new ContactEntry();
					String noteString = noteCursor.getString(noteCursor.getColumnIndex(Note.NOTE));
					entry.setPhoneticName(noteString);
					entry.setLabelText(Note.CONTENT_ITEM_TYPE);
					entry.setNumericId(Long.valueOf(Long.parseLong(noteCursor.getString(noteCursor.getColumnIndex(ContactsContract.Data._ID)))));
					logMessage("noteinfo", noteString);
					contact.setPrimaryPhone(entry);
				} while (noteCursor.moveToNext());
			}
			if (noteCursor != null) {
				noteCursor.close();
			}
			// im
			ArrayList<ContactEntry> cs = new ArrayList<ContactEntry>();
			// IM rows keep the handle in phonetic name, TYPE in label text and PROTOCOL in title.
			// They are stored through setGroups, which saveContact writes back as Im rows using
			// the same slots.
			String[] projectionIm = { Im._ID, Im.PROTOCOL, Im.DATA, Im.TYPE };
			String whereImStr = ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "='" + Im.CONTENT_ITEM_TYPE + "'";
			Cursor imCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projectionIm, whereImStr, whereParameters, null);
			if (imCursor.moveToFirst()) {
				do {
					ContactEntry im = new ContactEntry();
					String protocol = imCursor.getString(imCursor.getColumnIndex(Im.PROTOCOL));
					String data = imCursor.getString(imCursor.getColumnIndex(Im.DATA));
					String imType = imCursor.getString(imCursor.getColumnIndex(Im.TYPE));
					String imId = imCursor.getString(imCursor.getColumnIndex(Im._ID));
					im.setPhoneticName(data);
					im.setLabelText(imType);
					im.setTitle(protocol);
					im.setNumericId(Long.valueOf(Long.parseLong(imId)));
					logMessage("protocol", "" + protocol);
					logMessage("date", data);
					cs.add(im);
				} while (imCursor.moveToNext());
			}
			contact.setGroups(cs);
			if (imCursor != null) {
				imCursor.close();
			}
			// org
			String whereStringO = ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "='" + Organization.CONTENT_ITEM_TYPE + "'";
			ArrayList<ContactEntry> orgs = new ArrayList<ContactEntry>();
			// Organization rows keep the company in phonetic name and the job title in
			// organization. They are stored through setIms, which saveContact writes back as
			// Organization rows.
			String[] projectionOrg = { Organization._ID, Organization.COMPANY, Organization.TITLE };
			Cursor orgCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projectionOrg, whereStringO, whereParameters, null);
			if (orgCursor.moveToFirst()) {
				do {
					ContactEntry org = new ContactEntry();
					String company = orgCursor.getString(orgCursor.getColumnIndex(Organization.COMPANY));
					String title = orgCursor.getString(orgCursor.getColumnIndex(Organization.TITLE));
					String orgId = orgCursor.getString(orgCursor.getColumnIndex(Organization._ID));
					org.setPhoneticName(company);
					org.setOrganization(title);
					org.setNumericId(Long.valueOf(Long.parseLong(orgId)));
					logMessage("company", company);
					logMessage("title", title);
					orgs.add(org);
				} while (orgCursor.moveToNext());
			}
			contact.setIms(orgs);
			if (orgCursor != null) {
				orgCursor.close();
			}
			// nickname
			String[] projectionNickname = { Nickname._ID, Nickname.NAME };
			String wherenickname = ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "='" + Nickname.CONTENT_ITEM_TYPE + "'";
			Cursor nickNameCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projectionNickname, wherenickname, whereParameters, null);
			// Behaves as a single check: only the first nickname row is read and stored through
			// setDefaultPhone, which saveContact writes back as a Nickname row.
			while (nickNameCursor.moveToFirst()) {
				ContactEntry nickname = new ContactEntry();
				String nickNameString = nickNameCursor.getString(nickNameCursor.getColumnIndex(Nickname.NAME));
				nickname.setNumericId(Long.valueOf(Long.parseLong(nickNameCursor.getString(nickNameCursor.getColumnIndex(Nickname._ID)))));
				nickname.setPhoneticName(nickNameString);
				contact.setDefaultPhone(nickname);
				logMessage("nickname_", nickNameString);
				break;
			}
			if (nickNameCursor != null) {
				nickNameCursor.close();
			}
			// event
			String[] projectionEvent = { Event._ID, Event.TYPE, Event.TIMES_CONTACTED, Event.LABEL, Event.START_DATE };
			String whereEvent = ContactsContract.Data.CONTACT_ID + "=? AND " + ContactsContract.Data.MIMETYPE + "='" + Event.CONTENT_ITEM_TYPE + "'";
			Cursor eventCursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projectionEvent, whereEvent, whereParameters, null);
			ArrayList<ContactEntry> nickNames = new ArrayList<ContactEntry>();
			while (eventCursor.moveToNext()) {
				ContactEntry event = new ContactEntry();
				String eventType = eventCursor.getString(eventCursor.getColumnIndex(Event.TYPE));
				String date = eventCursor.getString(eventCursor.getColumnIndex(Event.START_DATE));
				String eventId = eventCursor.getString(eventCursor.getColumnIndex(Event._ID));
				event.setPhoneticName(date);
				event.setLabelText(eventType);
				event.setNumericId(Long.valueOf(Long.parseLong(eventId)));
				nickNames.add(event);
			}
			contact.setNicknames(nickNames);
			if (eventCursor != null) {
				eventCursor.close();
			}
			return contact;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}


	/**
	 * 根据联系人ID得到头像
	 *
	 */
	public static Bitmap getContactPhoto(Context context, long contactId) {
		System.out.println("ContactsDBUtils getBitmapById() ....contactId=" + contactId);
		// With this two-argument form, openContactPhotoInputStream returns the contact's thumbnail
		// stream, or null when there is no photo, and in that case the method returns null. A
		// stream that can't be decoded also gives null from decodeStream.
		Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
		InputStream ins = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri);
		if (ins != null) {
			return BitmapFactory.decodeStream(ins);
		}
		return null;
	}
	
	public static String getRingtoneTitle(Context context, Uri uri) {
		// Takes the text after the last slash as a candidate media _ID; for example, a URI ending
		// in /42 gives "42". It then searches external audio, sorted by TITLE_KEY, for that _ID. A
		// match returns the media TITLE.
		String paths = uri.toString();
		String ringtoneName = paths.substring(paths.lastIndexOf("/") + 1);
		Cursor cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null, null, null, Media.TITLE_KEY);
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			int cursorCount = cursor.getCount();
			// Walks the rows by index. A match stops the walk with that row's title, and earlier
			// rows simply advance. Reaching the last row without a match asks RingtoneManager for
			// the title instead. If RingtoneManager returns null, the last path segment itself is
			// returned.
			for (int i = 0; i < cursorCount; i++) {
				if (ringtoneName.equals(cursor.getString(cursor.getColumnIndex(Media._ID)))) {
					ringtoneName = cursor.getString(cursor.getColumnIndex(Media.TITLE));
					break;
				} else if (i < cursorCount - 1) {
					cursor.moveToNext();
				} else {
					Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
					if (ringtone != null) {
						ringtoneName = ringtone.getTitle(context);
					}
					break;
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} else {
			if (cursor != null) {
				cursor.close();
			}
			// With no audio rows or no cursor, RingtoneManager is asked directly. The last path
			// segment remains the fallback title.
			Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
			if (ringtone != null) {
				ringtoneName = ringtone.getTitle(context);
			}
		}
		return ringtoneName;
	}



	/********************* apply_list begin *************************/
	public static void deleteDataByIds(Context context, List<Long> ids) throws OperationApplicationException, RemoteException {
		// Builds one delete per Data _ID and applies them all in a single batch on the contacts
		// authority. A null or empty list does nothing. Failures surface as the declared
		// exceptions from applyBatch.
		if (ids != null && ids.size() > 0) {
			ArrayList<ContentProviderOperation> operation_list = new ArrayList<ContentProviderOperation>();
			ContentProviderOperation op = null;
			for (Long data_id : ids) {
				logMessage("abc", "--delete-----data_id=" + data_id);
				op = ContentProviderOperation.newDelete(Data.CONTENT_URI).withSelection(Data._ID + "=?", new String[] { String.valueOf(data_id) }).build();
				operation_list.add(op);
			}
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operation_list);
		}
	}

	/**
	 * Each outer key is a Data row _ID, and each inner entry maps a DATA column number to its new
	 * value. A value that is blank after trimming deletes the whole row. The literal string "null"
	 * sets the column to an empty string, and any other value updates that column.
	 */
	public static void updateDataBatch(Context context, Map<Long, HashMap<Integer, String>> updateDataList) throws OperationApplicationException, RemoteException {
		if (updateDataList != null && updateDataList.size() != 0) {
			ArrayList<ContentProviderOperation> operation_list = new ArrayList<ContentProviderOperation>();
			ContentProviderOperation op = null;
			Long data_id;
			for (Iterator<Long> it = updateDataList.keySet().iterator(); it.hasNext();) {
				data_id = it.next();
				HashMap<Integer, String> map = updateDataList.get(data_id);
				for (Iterator<Integer> key = map.keySet().iterator(); key.hasNext();) {
					int col = key.next();
					String data = map.get(col);
					logMessage("abc", "------updatedatalist-----" + data_id + "-----" + col + "-----" + data);
					// Example: {5: {1: "abc", 2: " "}} queues an update of DATA1 on row 5 and a
					// delete of row 5, and both run in one batch. A null value makes trim() throw.
					if (data.trim().length() > 0) {
						if ("null".equals(data)) {
							data = "";
						}
						// col is the number of the data column to update
						switch (col) {
						case 1:
							op = ContentProviderOperation.newUpdate(Data.CONTENT_URI).withSelection(Data._ID + "=?", new String[] { String.valueOf(data_id) })
									.withValue(Data.DATA1, data).build();
							operation_list.add(op);
							break;
						case 2:
							op = ContentProviderOperation.newUpdate(Data.CONTENT_URI).withSelection(Data._ID + "=?", new String[] { String.valueOf(data_id) })
									.withValue(Data.DATA2, data).build();
							operation_list.add(op);
							break;
						case 3:
							op = ContentProviderOperation.newUpdate(Data.CONTENT_URI).withSelection(Data._ID + "=?", new String[] { String.valueOf(data_id) })
									.withValue(Data.DATA3, data).build();
							operation_list.add(op);
							break;
						case 4:
							op = ContentProviderOperation.newUpdate(Data.CONTENT_URI).withSelection(Data._ID + "=?", new String[] { String.valueOf(data_id) })
									.withValue(Data.DATA4, data).build();
							operation_list.add(op);
							break;
						case 5:
							op = ContentProviderOperation.newUpdate(Data.CONTENT_URI).withSelection(Data._ID + "=?", new String[] { String.valueOf(data_id) })
									.withValue(Data.DATA5, data).build();
							operation_list.add(op);
							break;
						case 7:
							op = ContentProviderOperation.newUpdate(Data.CONTENT_URI).withSelection(Data._ID + "=?", new String[] { String.valueOf(data_id) })
									.withValue(Data.DATA7, data).build();
							operation_list.add(op);
							break;
						case 8:
							op = ContentProviderOperation.newUpdate(Data.CONTENT_URI).withSelection(Data._ID + "=?", new String[] { String.valueOf(data_id) })
									.withValue(Data.DATA8, data).build();
							operation_list.add(op);
							break;
						case 9:
							op = ContentProviderOperation.newUpdate(Data.CONTENT_URI).withSelection(Data._ID + "=?", new String[] { String.valueOf(data_id) })
									.withValue(Data.DATA9, data).build();
							operation_list.add(op);
							break;
						}
					} else {
						op = ContentProviderOperation.newDelete(Data.CONTENT_URI).withSelection(Data._ID + "=?", new String[] { String.valueOf(data_id) }).build();
						operation_list.add(op);
					}
				}
			}
			context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operation_list);
		}
	}


	/**
	 * Inserts one Data row per non-empty entry under rawContactId. The entry's name is used as the
	 * MIME type, and the other getters are written to DATA1 through DATA14 and Photo.PHOTO in a
	 * fixed order. Entries that isEmptyData rejects are skipped.
	 */
	public static Uri insertDataList(Context context, List<ContactEntry> list, long rawContactId) throws OperationApplicationException, RemoteException {
		Uri _uri = null;
		if (null != list && list.size() != 0) {
			ArrayList<ContentProviderOperation> operation_list = new ArrayList<ContentProviderOperation>();
			ContentProviderOperation op = null;
			for (ContactEntry c : list) {
				if (isEmptyData(c))
					continue;
				op = ContentProviderOperation.newInsert(Data.CONTENT_URI).withValue(Data.RAW_CONTACT_ID, rawContactId).withValue(Data.MIMETYPE, c.getName())
						.withValue(Data.DATA1, c.getPhoneticName()).withValue(Data.DATA2, c.getLabel()).withValue(Data.DATA3, c.getAddress())
						.withValue(Data.DATA4, c.getOrganization()).withValue(Data.DATA5, c.getTitle()).withValue(Data.DATA6, c.getNickname()).withValue(Data.DATA7, c.getNote())
						.withValue(Data.DATA8, c.getWebsite()).withValue(Data.DATA9, c.getBirthday()).withValue(Data.DATA10, c.getSipAddress())
						.withValue(Data.DATA11, c.getImAddress()).withValue(Data.DATA12, c.getRingtone()).withValue(Data.DATA13, c.getDisplayTag())
						.withValue(Data.DATA14, c.getGroupName()).withValue(Photo.PHOTO, c.getPhoto()).build();
				logMessage("abc", "--insert-----data1=" + c.getPhoneticName() + "---data2=" + c.getLabel() + "-----contact_id=" + rawContactId + "---" + c.getName());
				operation_list.add(op);
			}
			// Returns the URI of the first inserted row only. It returns null when the list is
			// null or empty. When every entry is skipped, an empty batch runs and gives no
			// results, so null is returned then too.
			ContentProviderResult[] result = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operation_list);
			if (result.length > 0) {
				_uri = result[0].uri;
			}
		}
		return _uri;
	}

	/********************* apply_list end *************************/
	public static void setCustomRingtone(Context mContext, String customUri, String id) {
		// Writes the ringtone URI onto the aggregate contact whose _ID equals id. A null customUri
		// writes null to the column.
		ContentValues contentValues = new ContentValues();
		contentValues.put(ContactsContract.Contacts.CUSTOM_RINGTONE, customUri);
		mContext.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, contentValues, ContactsContract.Contacts._ID + " = ?", new String[] { String.valueOf(id) });
	}

	public static long saveContact(Context context, ContactInfo contact, String defaultRingtoneUri) throws OperationApplicationException, RemoteException {
		// Saves nothing and returns -1 unless at least one field carries data. The qualifying
		// fields are a name, a phone, an email, postal or IM entry, an organization, a non-empty
		// nickname or note, or a photo. Events alone don't pass this check.
		if ((contact.getDisplayName() != null && contact.getDisplayName().length() >= 1) || (contact.getPhones() != null && contact.getPhones().size() >= 1)
				|| (contact.getAddresses() != null && contact.getAddresses().size() >= 1)
				|| (contact.getEmails() != null && contact.getEmails().size() >= 1) || (contact.getIms() != null && contact.getIms().size() >= 1)
				|| (contact.getGroups() != null && contact.getGroups().size() >= 1)
				|| (contact.getDefaultPhone() != null && contact.getDefaultPhone().getPhoneticName().length() >= 1)
				|| (contact.getPrimaryPhone() != null && contact.getPrimaryPhone().getPhoneticName().length() >= 1) || contact.getPhoto() != null) {
			ArrayList<ContentProviderOperation> operation_list = new ArrayList<ContentProviderOperation>();
			ContentProviderOperation op = null;
			if (defaultRingtoneUri != null) {
				// The raw contact insert must come first, because every later operation
				// back-references index 0 for its RAW_CONTACT_ID. A null account type and name
				// create a raw contact not tied to any account. When a default ringtone is given,
				// it goes into that raw contact's custom ringtone column.
				op = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null)
						.withValue(Contacts.CUSTOM_RINGTONE, defaultRingtoneUri).build();
			} else {
				op = ContentProviderOperation.newInsert(RawContacts.CONTENT_URI).withValue(RawContacts.ACCOUNT_TYPE, null).withValue(RawContacts.ACCOUNT_NAME, null).build();
			}
			operation_list.add(op);
			// The whole display name is stored as the given name of a single structured-name row.
			if (contact.getDisplayName() != null && contact.getDisplayName().length() > 0) {
				op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
						.withValue(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE).withValue(StructuredName.GIVEN_NAME, contact.getDisplayName()).build();
				operation_list.add(op);
			}
			if (contact.getPhoto() != null) {
				// The photo bytes are PNG-encoded through bitmapToPng before insertion.
				op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
						.withValue(ContactsContract.Data.MIMETYPE, Photo.CONTENT_ITEM_TYPE).withValue(Photo.PHOTO, bitmapToPng(contact.getPhoto())).build();
				operation_list.add(op);
			}
			List<ContactBase> phones = contact.getPhones();
			if (phones != null && phones.size() > 0) {
				for (ContactBase cb : phones) {
					// Numbers that are null or empty are skipped. The label is passed as the Phone
					// TYPE, in the same slot that getPhoneNumbersByContactId reads back.
					if (cb.getSortKey() != null && cb.getSortKey().length() > 0) {
						op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
								.withValue(ContactsContract.Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE).withValue(Phone.NUMBER, cb.getSortKey())
								.withValue(Phone.TYPE, cb.getLabel()).build();
						operation_list.add(op);
					}
				}
			}
			List<ContactEntry> emails = contact.getAddresses();
			if (emails != null && emails.size() > 0) {
				for (ContactEntry cb : emails) {
					if (isEmptyData(cb)) {
						continue;
					}
					// Email entries come from getAddresses, with phonetic name as the address and
					// label as the type. This is the same slot mapping getContactById applies when
					// reading.
					op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(ContactsContract.Data.MIMETYPE, Email.CONTENT_ITEM_TYPE).withValue(Email.ADDRESS, cb.getPhoneticName()).withValue(Email.TYPE, cb.getLabel())
							.build();
					operation_list.add(op);
				}
			}
			List<ContactEntry> adds = contact.getEmails();
			if (adds != null && adds.size() > 0) {
				for (ContactEntry cb : adds) {
					if (isEmptyData(cb)) {
						continue;
					}
					// Postal entries come from getEmails and use the slots getContactById fills:
					// label as TYPE, organization as street, note as city, website as region and
					// birthday as postcode. The formatted address slot is not written.
					op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(ContactsContract.Data.MIMETYPE, StructuredPostal.CONTENT_ITEM_TYPE).withValue(StructuredPostal.TYPE, cb.getLabel())
							.withValue(StructuredPostal.STREET, cb.getOrganization()).withValue(StructuredPostal.CITY, cb.getNote())
							.withValue(StructuredPostal.REGION, cb.getWebsite()).withValue(StructuredPostal.POSTCODE, cb.getBirthday()).build();
					operation_list.add(op);
				}
			}
			List<ContactEntry> ims = contact.getGroups();
			if (ims != null && ims.size() > 0) {
				for (ContactEntry im : ims) {
					if (isEmptyData(im)) {
						continue;
					}
					// IM entries come from getGroups: label as TYPE, phonetic name as the handle
					// and title as PROTOCOL.
					op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(ContactsContract.Data.MIMETYPE, Im.CONTENT_ITEM_TYPE).withValue(Im.TYPE, im.getLabel()).withValue(Im.DATA, im.getPhoneticName())
							.withValue(Im.PROTOCOL, im.getTitle()).build();
					operation_list.add(op);
				}
			}
			List<ContactEntry> orgams = contact.getIms();
			if (orgams != null && orgams.size() > 0) {
				for (ContactEntry cb : orgams) {
					if (isEmptyData(cb)) {
						continue;
					}
					// Organization entries come from getIms, with phonetic name as the company and
					// organization as the job title.
					op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(ContactsContract.Data.MIMETYPE, Organization.CONTENT_ITEM_TYPE).withValue(Organization.COMPANY, cb.getPhoneticName())
							.withValue(Organization.TITLE, cb.getOrganization()).build();
					operation_list.add(op);
				}

			}
			List<ContactEntry> nicknames = contact.getNicknames();
			if (null != nicknames && nicknames.size() > 0) {
				for (ContactEntry cb : nicknames) {
					if (isEmptyData(cb)) {
						continue;
					}
					// Event entries come from getNicknames, with phonetic name as START_DATE and
					// label as TYPE.
					op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
							.withValue(ContactsContract.Data.MIMETYPE, Event.CONTENT_ITEM_TYPE).withValue(Event.START_DATE, cb.getPhoneticName())
							.withValue(Event.TYPE, cb.getLabel()).build();
					operation_list.add(op);
				}

			}
			// Written whenever a nickname entry is present, even if its name is empty. The same
			// holds for the note below.
			if (contact.getDefaultPhone() != null) {
				op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
						.withValue(ContactsContract.Data.MIMETYPE, Nickname.CONTENT_ITEM_TYPE).withValue(Nickname.NAME, contact.getDefaultPhone().getPhoneticName()).build();
				operation_list.add(op);
			}
			if (contact.getPrimaryPhone() != null) {
				op = ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI).withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
						.withValue(ContactsContract.Data.MIMETYPE, Note.CONTENT_ITEM_TYPE).withValue(Note.NOTE, contact.getPrimaryPhone().getPhoneticName()).build();
				operation_list.add(op);
			}
			// All inserts run as one batch. results[0] is the raw contact, and its id is used to
			// find the aggregate CONTACT_ID the provider assigned.
			ContentProviderResult[] results = context.getContentResolver().applyBatch(ContactsContract.AUTHORITY, operation_list);
			long raw_id = ContentUris.parseId(results[0].uri);
			Cursor mCursor = null;
			try {
				// The CONTACT_ID is read from the first Data row of the new raw contact. If there
				// is no such row, or the lookup throws, the method falls through to -1 even though
				// the raw contact was created.
				mCursor = context.getContentResolver().query(Data.CONTENT_URI, null, Data.RAW_CONTACT_ID + "=?", new String[] { raw_id + "" }, null);
				if (mCursor.moveToFirst()) {
					return Long.parseLong(mCursor.getString(mCursor.getColumnIndex(Data.CONTACT_ID)));
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			} finally {
				if (mCursor != null) {
					mCursor.close();
					mCursor = null;
				}

			}
		}
		return -1;
	}

	private static boolean isEmptyData(ContactEntry cb) {
		// An entry counts as empty only when every listed field is null. Label and title are not
		// checked, so an entry holding only a label or a title is still skipped. Empty strings
		// count as data.
		if (cb.getPhoneticName() == null && cb.getAddress() == null && cb.getOrganization() == null && cb.getNickname() == null && cb.getNote() == null
				&& cb.getWebsite() == null && cb.getBirthday() == null && cb.getSipAddress() == null && cb.getImAddress() == null && cb.getRingtone() == null
				&& cb.getDisplayTag() == null && cb.getGroupName() == null && cb.getPhoto() == null)
			return true;
		return false;
	}


	/**
	 * A null or empty id does nothing. Otherwise the id must parse as a long, and the raw contact
	 * with that id is deleted through its item URI.
	 */
	public static void deleteRawContact(Context mContext, String rawId) {
		if (rawId != null && rawId.length() > 0) {
			mContext.getContentResolver().delete(ContentUris.withAppendedId(RawContacts.CONTENT_URI, Long.parseLong(rawId)), null, null);
		}
	}
}
