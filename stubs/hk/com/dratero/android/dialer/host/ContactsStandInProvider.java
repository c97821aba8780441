/*
 * Reads and writes raw contacts and data rows in SQLite through two views, view_contacts and
 * view_data, and checks no permission on any call, whereas the phone's real contacts provider
 * requires the contacts read and write permissions.
 */
package hk.com.dratero.android.dialer.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

/**
 * A stand-in for the phone's contacts provider (authority com.android.contacts), for a host that
 * has none (Robolectric): raw contacts and their data rows in SQLite, with the contacts, data,
 * phones, e-mails, postal addresses, photo and phone lookup views the dialer reads. Each raw
 * contact is its own contact (same _id); the display name comes from its name row, the lookup
 * key is "l" plus the id. Register it for the authority (Robolectric.setupContentProvider).
 */
public class ContactsStandInProvider extends ContentProvider {
    private static final String NAME = "vnd.android.cursor.item/name";
    private static final String PHONE = "vnd.android.cursor.item/phone_v2";
    private static final String EMAIL = "vnd.android.cursor.item/email_v2";
    private static final String POSTAL = "vnd.android.cursor.item/postal-address_v2";
    private static final String PHOTO = "vnd.android.cursor.item/photo";

    private static final int CONTACTS = 1, CONTACT_ID = 2, CONTACT_PHOTO = 3, CONTACT_LOOKUP = 4, CONTACT_LOOKUP_ID = 5,
            DATA = 6, DATA_ID = 7, PHONES = 8, PHONE_ID = 9, EMAILS = 10, POSTALS = 11, RAW_CONTACTS = 12,
            RAW_CONTACT_ID = 13, PHONE_LOOKUP = 14;
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String a = ContactsContract.AUTHORITY;
        MATCHER.addURI(a, "contacts", CONTACTS);
        MATCHER.addURI(a, "contacts/#", CONTACT_ID);
        MATCHER.addURI(a, "contacts/#/photo", CONTACT_PHOTO);
        MATCHER.addURI(a, "contacts/lookup/*", CONTACT_LOOKUP);
        MATCHER.addURI(a, "contacts/lookup/*/#", CONTACT_LOOKUP_ID);
        MATCHER.addURI(a, "data", DATA);
        MATCHER.addURI(a, "data/#", DATA_ID);
        MATCHER.addURI(a, "data/phones", PHONES);
        MATCHER.addURI(a, "data/phones/#", PHONE_ID);
        MATCHER.addURI(a, "data/emails", EMAILS);
        MATCHER.addURI(a, "data/postals", POSTALS);
        MATCHER.addURI(a, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(a, "raw_contacts/#", RAW_CONTACT_ID);
        MATCHER.addURI(a, "phone_lookup/*", PHONE_LOOKUP);
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "standin_contacts.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type TEXT,"
                        + " account_name TEXT, custom_ringtone TEXT, starred INTEGER NOT NULL DEFAULT 0)");
                StringBuilder data = new StringBuilder("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " raw_contact_id INTEGER NOT NULL, mimetype TEXT, is_primary INTEGER NOT NULL DEFAULT 0,"
                        + " is_super_primary INTEGER NOT NULL DEFAULT 0");
                for (int i = 1; i <= 14; i++) {
                    data.append(", data").append(i).append(" TEXT");
                }
                db.execSQL(data.append(", data15 BLOB)").toString());
                String name = "(SELECT COALESCE(n.data1, TRIM(COALESCE(n.data2, '') || ' ' || COALESCE(n.data5, '') || ' '"
                        + " || COALESCE(n.data3, ''))) FROM data n WHERE n.raw_contact_id = r._id AND n.mimetype = '" + NAME
                        + "' ORDER BY n._id LIMIT 1)";
                // phonebook_label is the upper-cased first letter when that letter is A to Z, else
                // '#', and both sort keys are just the display name; the real provider derives
                // these from the locale. in_visible_group is fixed at 1 here, while the real
                // provider works it out from group visibility.
                db.execSQL("CREATE VIEW view_contacts AS SELECT _id, display_name, display_name AS sort_key,"
                        + " display_name AS sort_key_alt, CASE WHEN UPPER(SUBSTR(display_name, 1, 1)) BETWEEN 'A' AND 'Z'"
                        + " THEN UPPER(SUBSTR(display_name, 1, 1)) ELSE '#' END AS phonebook_label, starred, custom_ringtone,"
                        + " lookup, photo_id, has_phone_number, 0 AS times_contacted, 0 AS last_time_contacted, 1 AS in_visible_group FROM"
                        + " (SELECT r._id AS _id, " + name + " AS display_name, r.starred AS starred,"
                        + " r.custom_ringtone AS custom_ringtone, 'l' || r._id AS lookup,"
                        + " (SELECT p._id FROM data p WHERE p.raw_contact_id = r._id AND p.mimetype = '" + PHOTO
                        + "' AND p.data15 IS NOT NULL LIMIT 1) AS photo_id,"
                        + " EXISTS (SELECT 1 FROM data t WHERE t.raw_contact_id = r._id AND t.mimetype = '" + PHONE
                        + "') AS has_phone_number FROM raw_contacts r)");
                db.execSQL("CREATE VIEW view_data AS SELECT d.*, d.raw_contact_id AS contact_id, c.display_name AS display_name,"
                        + " c.sort_key AS sort_key, c.phonebook_label AS phonebook_label, c.starred AS starred,"
                        + " c.custom_ringtone AS custom_ringtone, c.lookup AS lookup, c.photo_id AS photo_id,"
                        + " c.has_phone_number AS has_phone_number, c.times_contacted AS times_contacted, 0 AS last_time_contacted,"
                        + " c.in_visible_group AS in_visible_group FROM data d JOIN view_contacts c ON c._id = d.raw_contact_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The host's SQLite has no LOCALIZED collation; names sort case-blind instead. */
    private static String order(String sortOrder) {
        return sortOrder == null ? null : sortOrder.replaceAll("(?i)collate\\s+localized", "COLLATE NOCASE");
    }

    private static String and(String selection, String clause) {
        return selection == null || selection.trim().length() == 0 ? clause : "(" + selection + ") AND " + clause;
    }

    /** The caller's arguments, then the values of the clauses that and() added. */
    static String[] plus(String[] selectionArgs, Object... values) {
        int given = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[given + values.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = i < given ? selectionArgs[i] : String.valueOf(values[i - given]);
        }
        return args;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = helper.getReadableDatabase();
        String table;
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                table = "view_contacts";
                break;
            case CONTACT_ID:
            // A lookup URI that carries an id is matched by the id alone, and its lookup key is
            // ignored; the real provider falls back to the lookup key when the id no longer
            // matches.
            case CONTACT_LOOKUP_ID:
                table = "view_contacts";
                selection = and(selection, "_id = ?");
                selectionArgs = plus(selectionArgs, ContentUris.parseId(uri));
                break;
            case CONTACT_LOOKUP:
                table = "view_contacts";
                selection = and(selection, "lookup = ?");
                selectionArgs = plus(selectionArgs, uri.getLastPathSegment());
                break;
            case CONTACT_PHOTO:
                table = "data";
                selection = "raw_contact_id = ? AND mimetype = ?";
                selectionArgs = new String[] { uri.getPathSegments().get(1), PHOTO };
                break;
            case DATA:
                table = "view_data";
                break;
            case DATA_ID:
                table = "view_data";
                selection = and(selection, "_id = ?");
                selectionArgs = plus(selectionArgs, ContentUris.parseId(uri));
                break;
            case PHONES:
                table = "view_data";
                selection = and(selection, "mimetype = ?");
                selectionArgs = plus(selectionArgs, PHONE);
                break;
            case PHONE_ID:
                table = "view_data";
                selection = and(selection, "mimetype = ? AND _id = ?");
                selectionArgs = plus(selectionArgs, PHONE, ContentUris.parseId(uri));
                break;
            case EMAILS:
                table = "view_data";
                selection = and(selection, "mimetype = ?");
                selectionArgs = plus(selectionArgs, EMAIL);
                break;
            case POSTALS:
                table = "view_data";
                selection = and(selection, "mimetype = ?");
                selectionArgs = plus(selectionArgs, POSTAL);
                break;
            case RAW_CONTACTS:
                table = "raw_contacts";
                break;
            case RAW_CONTACT_ID:
                table = "raw_contacts";
                selection = and(selection, "_id = ?");
                selectionArgs = plus(selectionArgs, ContentUris.parseId(uri));
                break;
            case PHONE_LOOKUP:
                return lookupPhone(db, uri.getLastPathSegment(), projection);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, order(sortOrder));
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /** Phone rows whose number is the same phone number as the one looked up, as PhoneLookup columns. */
    private Cursor lookupPhone(SQLiteDatabase db, String number, String[] projection) {
        String[] columns = projection != null ? projection
                : new String[] { "_id", "display_name", "type", "label", "number", "photo_id", "lookup" };
        MatrixCursor result = new MatrixCursor(columns);
        Cursor rows = db.rawQuery("SELECT contact_id AS _id, display_name, data2 AS type, data3 AS label, data1 AS number,"
                + " photo_id, lookup, starred, custom_ringtone FROM view_data WHERE mimetype = ?", new String[] { PHONE });
        try {
            while (rows.moveToNext()) {
                // Every phone row is scanned and compared with PhoneNumberUtils.compare, rather
                // than searched in a normalized-number lookup table as the real provider does;
                // each matching phone row gives one result row.
                if (PhoneNumberUtils.compare(number, rows.getString(4))) {
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        int index = rows.getColumnIndex(columns[i]);
                        row[i] = index < 0 ? null : rows.getString(index);
                    }
                    result.addRow(row);
                }
            }
        } finally {
            rows.close();
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long id;
        switch (MATCHER.match(uri)) {
            case RAW_CONTACTS:
                id = db.insertOrThrow("raw_contacts", null, values);
                notifyChanged();
                return ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, id);
            case DATA:
                id = db.insertOrThrow("data", null, values);
                notifyChanged();
                return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, id);
            default:
                throw new IllegalArgumentException("Cannot insert into " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                count = db.update("raw_contacts", values, "_id IN (SELECT _id FROM view_contacts"
                        + (selection == null ? "" : " WHERE " + selection) + ")", selectionArgs);
                break;
            case CONTACT_ID:
            case CONTACT_LOOKUP_ID:
                count = db.update("raw_contacts", values, and(selection, "_id = ?"),
                        plus(selectionArgs, ContentUris.parseId(uri)));
                break;
            case DATA:
                count = db.update("data", values, selection, selectionArgs);
                break;
            case DATA_ID:
                count = db.update("data", values, and(selection, "_id = ?"), plus(selectionArgs, ContentUris.parseId(uri)));
                break;
            default:
                throw new IllegalArgumentException("Cannot update " + uri);
        }
        if (count > 0) {
            notifyChanged();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = helper.getWritableDatabase();
        int count;
        switch (MATCHER.match(uri)) {
            case RAW_CONTACT_ID:
            case CONTACT_ID:
                // Deleting a raw contact here removes it and its data rows at once; the real
                // provider, when the caller is not a sync adapter, only marks the raw contact as
                // deleted.
                long id = ContentUris.parseId(uri);
                db.delete("data", "raw_contact_id = ?", plus(null, id));
                count = db.delete("raw_contacts", and(selection, "_id = ?"), plus(selectionArgs, id));
                break;
            case DATA:
                count = db.delete("data", selection, selectionArgs);
                break;
            case DATA_ID:
                count = db.delete("data", and(selection, "_id = ?"), plus(selectionArgs, ContentUris.parseId(uri)));
                break;
            default:
                throw new IllegalArgumentException("Cannot delete " + uri);
        }
        if (count > 0) {
            notifyChanged();
        }
        return count;
    }

    private void notifyChanged() {
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        getContext().getContentResolver().notifyChange(ContactsContract.Data.CONTENT_URI, null);
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return ContactsContract.Contacts.CONTENT_TYPE;
            case CONTACT_ID:
            case CONTACT_LOOKUP_ID:
                return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
            case PHONES:
                return ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE;
            case PHONE_ID:
                return ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
            // Other URIs, data/# among them, give null here; the real provider answers data/# with
            // that row's own MIME type.
            default:
                return null;
        }
    }
}
