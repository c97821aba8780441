/*
 * Static helpers for a dialer: they turn contact names into pinyin and index letters, read
 * contacts, phone rows, missed-call counts and phone-number lookups from content providers, and
 * start SMS, call, contact and email screens. Other helpers drive the telephony and audio
 * services, such as answering or ending a call through reflection and toggling mute and speaker,
 * and one crops bitmaps into circles. Apart from the two lazily cached typefaces, no state is
 * shared between methods. The contact readers fill ContactInfo fields in ways their names do not
 * suggest, so callers must read number, email and lookupKey as described at each reader.
 */
package hk.com.dratero.android.dialer.widget;

import android.app.Activity;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.model.ContactColumns;
import hk.com.dratero.android.dialer.model.ContactInfo;
import hk.com.dratero.android.dialer.model.ContactRow;
import hk.com.dratero.android.dialer.pinyin.PinyinCase;
import hk.com.dratero.android.dialer.pinyin.PinyinConverter;
import hk.com.dratero.android.dialer.pinyin.PinyinFormat;
import hk.com.dratero.android.dialer.pinyin.ToneType;
import hk.com.dratero.android.dialer.pinyin.VCharType;
import hk.com.dratero.android.dialer.tab.ContactDetailActivity;
import hk.com.dratero.android.dialer.contacts.AppUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseUtil {

    /**
     * Column set read by getPhoneTbContact, which looks each column up by name, so reordering it
     * is harmless there.
     */
    public static final String[] PHONES_PROJECTION = new String[]{Phone.CONTACT_ID,
            Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY,
            "data4"};

    /**
     * Column set for getContactTbContacts: contact id, display name and primary sort key.
     */
    public static final String[] CONTACTS_PROJECTION = new String[]{Contacts._ID,
            Contacts.DISPLAY_NAME, Contacts.SORT_KEY_PRIMARY};

    public static final String[] CONTACTS_PROJECTION_V43 = new String[]{Contacts._ID,
            Contacts.DISPLAY_NAME, Contacts.SORT_KEY_PRIMARY, Contacts.STARRED,
            "phonebook_label"};

    public static final String[] CONTACTS_CHECK_PROJECTION = new String[]{Contacts._ID,
            Contacts.DISPLAY_NAME};

    /**
     * Indexed by keypad digit: STRS[d] is a regex character class for the letters on key d, e.g.
     * STRS[7] is "[pqrs]"; keys 0 and 1 carry no letters and map to empty strings.
     */
    public static String[] STRS = new String[]{"", "", "[abc]", "[def]", "[ghi]", "[jkl]",
            "[mno]", "[pqrs]", "[tuv]", "[wxyz]"};
    /**
     * Filled by getTypeface and getBoldTypeface on first use and then reused for the life of the
     * process.
     */
    private static Typeface regularTypeface;
    private static Typeface boldTypeface;

    // 汉字转换成拼音
    public static String getPingYin(String src) {
        // Null and empty both give ""; a string of only spaces passes this check and trims to an
        // empty result.
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        PinyinFormat format = new PinyinFormat();
        format.setCaseType(PinyinCase.LOWERCASE);
        format.setToneType(ToneType.WITHOUT_TONE);
        format.setVCharType(VCharType.WITH_V);
        char[] srcC = src.trim().toCharArray();
        String pinyin = "";
        try {
            for (int i = 0; i < srcC.length; i++) {
                // Single-char test, so chars outside this basic block, including surrogate halves
                // of extension characters, are copied unchanged.
                if (Character.toString(srcC[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] py = PinyinConverter.toPinyin(srcC[i], format);
                    // Only py[0] is used, so a character with several readings always takes the
                    // first one.
                    if (py != null && !TextUtils.isEmpty(py[0])) {
                        pinyin = pinyin
                                + py[0].replaceFirst(py[0].substring(0, 1),
                                py[0].substring(0, 1).toUpperCase());
                    }
                } else {
                    pinyin += Character.toString(srcC[i]);
                }
            }
            return pinyin;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pinyin;
    }

    /**
     * Same conversion as getPingYin(String), read from d.displayName, with a side effect on d; a
     * null d throws before any check.
     */
    public static String getPingYin(ContactInfo d) {
        String src = d.displayName;
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        PinyinFormat format = new PinyinFormat();
        format.setCaseType(PinyinCase.LOWERCASE);
        format.setToneType(ToneType.WITHOUT_TONE);
        format.setVCharType(VCharType.WITH_V);
        char[] srcC = src.trim().toCharArray();
        String pinyin = "";
        try {
            for (int i = 0; i < srcC.length; i++) {
                if (Character.toString(srcC[i]).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] py = PinyinConverter.toPinyin(srcC[i], format);
                    if (py != null && !TextUtils.isEmpty(py[0])) {
                        pinyin = pinyin
                                + py[0].replaceFirst(py[0].substring(0, 1),
                                py[0].substring(0, 1).toUpperCase());
                    }
                } else {
                    pinyin += Character.toString(srcC[i]);
                    // flag names whose first character is not a Chinese character
                    if (i == 0) {
                        // The flag is only set here, never cleared to false, so a value of true
                        // that d already carried survives a Chinese first char.
                        d.starred = true;
                    }
                }
            }
            return pinyin;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pinyin;
    }

    /**
     * Runs one contacts query whose selection _ID = -1 asks for a row with id -1, prints
     * wall-clock times before and after it, and closes the cursor without reading it.
     */
    public static void requestDataBase(Context context) {
        System.out.println(" time1 " + System.currentTimeMillis());
        Cursor cursor = context
                .getContentResolver()
                .query(Contacts.CONTENT_URI, CONTACTS_CHECK_PROJECTION, Contacts._ID + "=-1", null,
                        null);
        System.out.println(" time2 " + System.currentTimeMillis());
        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Index letter for a name: the first non-space char upper-cased if it is an ASCII letter,
     * otherwise "#". For example " bob" gives "B", "3x" gives "#", and a Chinese first char gives
     * "#", so a pinyin letter needs the name converted first.
     */
    public static String getAlpha(String src) {
        // Null, empty and all-space strings all map to the "#" bucket.
        if (src == null) {
            return "#";
        }
        if (src.trim().length() == 0) {
            return "#";
        }
        String alpha = "";
        char firstChar = src.trim().substring(0, 1).charAt(0);
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(alpha + firstChar).matches()) {
            alpha = ((alpha + firstChar).toUpperCase());
        } else {
            alpha = "#";
        }
        return alpha;
    }

    /**
     * Reads phone data rows sorted by primary sort key and keeps one ContactInfo per contact: the
     * first row seen for a contact id wins, so a contact with two numbers appears once, with
     * whichever number the provider returns first. Fields are packed as number = contact id, email
     * = phone number, lookupKey = sort key.
     */
    public static List getPhoneTbContact(ContentResolver resolver, Uri uri, String selection) {
        // COLLATE LOCALIZED has the provider order rows by the device locale's collation rather
        // than raw character codes.
        Cursor cursor = resolver.query(uri, PHONES_PROJECTION, selection, null, Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
        System.out.println("cursor phone number count " + cursor.getCount());
        List phoneLis = new ArrayList();
        List contactIds = new ArrayList();
        while (cursor.moveToNext()) {
            ContactInfo contact = new ContactInfo();
            String contactId = cursor.getString(cursor
                    .getColumnIndex(Phone.CONTACT_ID));
            // List.contains is a linear scan, so the deduplication cost grows with the square of
            // the row count.
            if (contactIds.contains(contactId)) {
                continue;
            }
            contactIds.add(contactId);
            contact.email = cursor.getString(cursor
                    .getColumnIndex(Phone.NUMBER));
            System.out.println(" phoneNumber  " + contact.email);
            contact.number = contactId;
            contact.displayName = cursor.getString(cursor
                    .getColumnIndex(Phone.DISPLAY_NAME));
            contact.lookupKey = cursor.getString(cursor
                    .getColumnIndex(Phone.SORT_KEY_PRIMARY));
            System.out.println("data4  " + cursor.getString(cursor.getColumnIndex("data4")));
            phoneLis.add(contact);
        }
        System.out.println("length  " + phoneLis.size());
        cursor.close();
        contactIds.clear();
        return phoneLis;
    }

    /**
     * One ContactInfo per contact row, sorted like getPhoneTbContact; the contact _ID goes into
     * number, the sort key into lookupKey, and email is left unset.
     */
    public static List getContactTbContacts(ContentResolver resolver, Uri uri, String selection) {
        Cursor cursor = resolver.query(uri, CONTACTS_PROJECTION, selection, null,
                android.provider.ContactsContract.Contacts.SORT_KEY_PRIMARY
                        + " COLLATE LOCALIZED asc");
        System.out.println("cursor contacts count " + cursor.getCount());
        List contactsLis = new ArrayList();
        while (cursor.moveToNext()) {
            ContactInfo listItem = new ContactInfo();
            listItem.number = cursor.getString(cursor
                    .getColumnIndex(android.provider.ContactsContract.Contacts._ID));
            System.out.println(" listItem.contactId " + listItem.number);
            listItem.displayName = cursor
                    .getString(cursor
                            .getColumnIndex(android.provider.ContactsContract.Contacts.DISPLAY_NAME));
            listItem.lookupKey = cursor
                    .getString(cursor
                            .getColumnIndex(android.provider.ContactsContract.Contacts.SORT_KEY_PRIMARY));
            System.out.println(" name   " + listItem.displayName);
            contactsLis.add(listItem);
        }
        cursor.close();
        return contactsLis;

    }

    /**
     * Dispatches on type: "name" matches contact display names, "number" matches phone numbers and
     * "phoneName" matches display names on phone rows, each as a substring LIKE; any other type
     * returns null. Results are raw lists of ContactInfo filled as the two readers above describe.
     */
    public static List getSearchList(ContentResolver resolver, String filter, String type) {

        // Doubling single quotes keeps the filter inside the quoted literal: "it's" becomes
        // '%it''s%'. A % or _ typed by the user still acts as a LIKE wildcard.
        String filterS = filter.replace("'", "''");
        List searchDataList = null;
        if (type.equals("name")) {
            String selection = android.provider.ContactsContract.Contacts.DISPLAY_NAME
                    + " like '%" + filterS + "%'";
            searchDataList = BaseUtil.getContactTbContacts(resolver,
                    ContactsContract.Contacts.CONTENT_URI, selection);

        } else if (type.equals("number")) {
            String selection = Phone.NUMBER + " like '%" + filterS
                    + "%'";
            searchDataList = BaseUtil.getPhoneTbContact(resolver, Phone.CONTENT_URI,
                    selection);
        } else if (type.equals("phoneName")) {
            String selection = Phone.DISPLAY_NAME
                    + " like '%" + filterS + "%'";
            searchDataList = BaseUtil.getPhoneTbContact(resolver, Phone.CONTENT_URI,
                    selection);
        }
        return searchDataList;
    }

    /**
     * A null number yields false.
     */
    public static boolean isUriNumber(String number) {
        // Note we allow either "@" or "%40" to indicate a URI, in case
        // the passed-in string is URI-escaped. (Neither "@" nor "%40"
        // will ever be found in a legal PSTN number.)
        return (number != null && (number.contains("@") || number.contains("%40")));
    }

    /**
     * Looks the number up through PhoneLookup, whose filter URI needs the number encoded by
     * Uri.encode. Returns null when the provider gives no cursor, ContactRow.EMPTY when nothing
     * matches, and otherwise a fresh row whose normalizedNumber is the number exactly as passed
     * in.
     */
    public static ContactRow queryContactInfoForPhoneNumber(Context context, String number) {
        ContactRow dataItem = queryContactInfo(Uri.withAppendedPath(
                PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)), context);
        // EMPTY stands for "no matching contact"
        if (dataItem != null && dataItem != ContactRow.EMPTY) {
            dataItem.normalizedNumber = number;
        }
        return dataItem;
    }

    /**
     * Reads only the first row; indices 0–6 assume ContactColumns.projection lists contact id,
     * display name, type, label, number, data id and lookup key in that order, so reordering that
     * projection silently shifts the fields.
     */
    private static ContactRow queryContactInfo(Uri lookupContactUri, Context context) {
        final ContentResolver cr = context.getContentResolver();

        final Cursor c = cr.query(lookupContactUri, ContactColumns.projection, null, null, null);

        if (c != null) {
            try {
                if (c.moveToFirst()) {
                    final ContactRow dataItem = new ContactRow();
                    final long contactId = c.getLong(0);
                    final String lookupKey = c.getString(6);
                    // A lookup URI from id and lookup key, which the contacts provider can resolve
                    // even if the contact's id changes later.
                    dataItem.lookupUri = Contacts.getLookupUri(contactId, lookupKey);

                    dataItem.displayName = c.getString(1);
                    dataItem.type = c.getInt(2);
                    dataItem.label = c.getString(3);
                    dataItem.number = c.getString(4);//dataItem.number is from android contacts database
                    dataItem.dataId = c.getLong(5);
                    // Left null here; queryContactInfoForPhoneNumber fills it in for real matches.
                    dataItem.normalizedNumber = null;
                    return dataItem;
                } else {
                    return ContactRow.EMPTY;
                }
            } finally {
                c.close();
            }

        }
        return null;
    }

    /**
     * Opens a compose screen addressed to num, or with no recipient when num is null or blank.
     * FLAG_ACTIVITY_NEW_TASK allows a non-Activity context to start it.
     */
    public static void sendSMS(Context mContext, String num) {
        Uri uri = Uri.parse("smsto:");
        if (num != null && num.trim().length() != 0) {
            uri = Uri.parse("smsto:" + num);
        }

        // When a package matching this name prefix is installed, its own send action is tried
        // first; any exception there, such as no activity for that action, falls back to the
        // standard SENDTO intent, whose own failure is not caught.
        if (isPackageInstalled(mContext, "org.ralvoto.messages")) {
            try {
                Intent sendIntent = new Intent("org.ralvoto.intent.action.SENDTO", uri);
                sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(sendIntent);
            } catch (Exception e) {
                Intent it = new Intent("android.intent.action.SENDTO", uri);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(it);
            }
        } else {
            Intent it = new Intent("android.intent.action.SENDTO", uri);
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(it);
        }
    }

    /**
     * "-1" is ignored. A non-blank number is stored as the dial_number preference before dialing.
     * A null or blank one shows a toast and fires no call. Failures to
     * start the activity, such as a SecurityException, are only printed.
     */
    public static void call(Activity context, String num) {
        // Logs the raw number before any check, so "-1" and null are logged too.
        Log.i("jjj", " call number " + num);
        if ("-1".equals(num)) {
            return;
        }
        Uri uri = null;
        if (num != null && num.trim().length() != 0) {
            // Saved before the intent is sent, so the preference holds the number even when
            // starting the call then fails.
            AppUtils.setStringPref(context.getApplicationContext(), "dial_number", num);
            uri = Uri.parse("tel:" + num);
        } else {
            Toast.makeText(context, R.string.ed_error_nodata, Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // ACTION_CALL dials at once, with no confirmation screen, and needs the CALL_PHONE
            // permission.
            Intent telIntent = new Intent("android.intent.action.CALL", uri);
            context.startActivity(telIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens ContactDetailActivity; only a non-null number adds the phone and creatnewcontact
     * extras, so a null number opens it with no extras at all.
     */
    public static void createNewContacts(Context context, String number) {
        Intent dialogIntent = new Intent(context,
                ContactDetailActivity.class);
        if (number != null) {
            dialogIntent.putExtra("phone", number);
            dialogIntent.putExtra("creatnewcontact", true);
        }
        context.startActivity(dialogIntent);
    }

    /**
     * INSERT_OR_EDIT with the legacy person item type lets the user add the number to a chosen
     * contact or a new one; the number is typed as mobile and passed even when null.
     */
    public static void addExistingContacts(Context context, String number) {
        Intent addIntent = new Intent("android.intent.action.INSERT_OR_EDIT");
        addIntent.setType("vnd.android.cursor.item/person");
        addIntent.putExtra("phone", number);
        addIntent.putExtra("phone_type", Phone.TYPE_MOBILE);
        context.startActivity(addIntent);
    }

    /**
     * Loads the regular font asset through the application context; whatever context is passed
     * later, the first loaded Typeface is returned.
     */
    public static Typeface getTypeface(Context context) {
        if (regularTypeface == null) {
            regularTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                    "Helvetica.ttf");
        }
        return regularTypeface;
    }

    /**
     * Bold counterpart of getTypeface, cached separately in boldTypeface.
     */
    public static Typeface getBoldTypeface(Context context) {
        if (boldTypeface == null) {
            boldTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
                    "Helvetica_Bold.ttf");
        }
        return boldTypeface;
    }

    /**
     * Reaches the hidden getITelephony method on TelephonyManager through reflection, then calls
     * answerRingingCall on the returned object by name. Any failure, from a missing method to a
     * denied permission, is printed and swallowed, so the caller gets no sign of whether the call
     * was answered.
     */
    public static void answerCall(Context context) {

        TelephonyManager telMag = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Method method_getITelephony;
        try {
            method_getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
            method_getITelephony.setAccessible(true);
            ITelephony telephonyService = (ITelephony) method_getITelephony.invoke(telMag);
            telephonyService.getClass().getMethod("answerRingingCall").invoke(telephonyService);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same reflective path as answerCall, invoking endCall instead; failures are likewise only
     * printed.
     */
    public static void endCall(Context context) {

        TelephonyManager telMag = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        Method method_getITelephony;
        try {
            method_getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
            method_getITelephony.setAccessible(true);
            ITelephony telephonyService = (ITelephony) method_getITelephony.invoke(telMag);
            telephonyService.getClass().getMethod("endCall").invoke(telephonyService);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Answers by simulating a headset hook press as ordered MEDIA_BUTTON broadcasts that only
     * receivers holding CALL_PRIVILEGED get. Being synchronized on the class keeps two callers
     * from interleaving their down and up events.
     */
    public static synchronized void answerRingingCall(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            boolean ishandset = audioManager.isWiredHeadsetOn();
            // Without a wired headset a full press is sent, a down event then an up event; with
            // one, only the up event is sent.
            if (!ishandset) {

                Intent headSetUnPluggedintent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_HEADSETHOOK);
                headSetUnPluggedintent.putExtra(Intent.EXTRA_KEY_EVENT, downEvent);
                context.sendOrderedBroadcast(headSetUnPluggedintent,
                        "android.permission.CALL_PRIVILEGED");
                Intent headSetUnPluggedUpintent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_HEADSETHOOK);
                headSetUnPluggedUpintent.putExtra(Intent.EXTRA_KEY_EVENT, upEvent);
                context.sendOrderedBroadcast(headSetUnPluggedUpintent,
                        "android.permission.CALL_PRIVILEGED");
            } else {

                Intent bluetoothHeadsetintent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                KeyEvent upKeyEvent = new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_HEADSETHOOK);
                bluetoothHeadsetintent.putExtra(Intent.EXTRA_KEY_EVENT, upKeyEvent);
                context.sendOrderedBroadcast(bluetoothHeadsetintent,
                        "android.permission.CALL_PRIVILEGED");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles rather than sets: a muted microphone is unmuted and an open one muted, so calling
     * twice restores the first state.
     */
    public static void setPhoneMute(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Service.AUDIO_SERVICE);
        Log.i("AudioState", "setPhoneMute  isMicrophoneMute() " + audioManager.isMicrophoneMute());
        if (audioManager.isMicrophoneMute()) {
            audioManager.setMicrophoneMute(false);
        } else {
            audioManager.setMicrophoneMute(true);
        }

    }

    /**
     * Reports the current microphone mute state, the same value setPhoneMute flips.
     */
    public static boolean getIsMute(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Service.AUDIO_SERVICE);
        Log.i("AudioState", "getIsMute  isMicrophoneMute() " + audioManager.isMicrophoneMute());
        return audioManager.isMicrophoneMute();
    }

    public static boolean getIsSpeaker(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Service.AUDIO_SERVICE);
        return audioManager.isSpeakerphoneOn();
    }

    /**
     * Also a toggle: calling it while the speakerphone is on turns it off.
     */
    public static void turnOnSpeaker(Context context) {

        AudioManager audioManager = (AudioManager) context.getSystemService(Service.AUDIO_SERVICE);

        if (audioManager.isSpeakerphoneOn()) {
            audioManager.setSpeakerphoneOn(false);
        } else {
            audioManager.setSpeakerphoneOn(true);

        }

    }

    /**
     * Crops the source to a square of its shorter side and masks it to a circle. A tall image
     * keeps its top square; a wide one keeps the centred square, e.g. 200×100 gives src x from 50
     * to 150, a 100×100 output and radius 50. The input is only read; a new ARGB_8888 bitmap is
     * returned.
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float roundPx;
        float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        if (width <= height) {
            // Integer division happens before the float assignment, so an odd side of 101 gives
            // radius 50.
            roundPx = width / 2;
            left = 0;
            top = 0;
            right = width;
            bottom = width;
            // width and height are overwritten with the square side, which sizes the output bitmap
            // below.
            height = width;
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            left = (width - height) / 2;
            top = 0;
            right = width - left;
            bottom = height;
            width = height;
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }

        Bitmap output = Bitmap.createBitmap(width,
                height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        // Starts from fully transparent pixels so everything outside the circle stays clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Only the alpha of this opaque grey matters; it marks the circle that SRC_IN keeps.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN draws the source bitmap only where the destination already has alpha, that is,
        // inside the circle just drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * Scans every installed package with Pattern.matches, which needs the whole name to match:
     * pkgname followed by any run of non-dot characters. So "a.b" matches "a.b" and "a.bx" but not
     * "a.b.c"; dots in pkgname are not escaped, so each matches any character.
     */
    public static boolean isPackageInstalled(Context context, String pkgname) {
        final String regex = pkgname + "[^\\.]*$";
        final List<PackageInfo> installedPackages = context.getPackageManager()
                .getInstalledPackages(0);
        for (PackageInfo packageInfo : installedPackages) {
            final String packageName = packageInfo.packageName;
            final boolean pkgfound = Pattern.matches(regex, packageName);
            if (pkgfound) {
                return true;
            }
        }
        return false;
    }

    /**
     * Query the call log database for the number of missed calls.
     *
     * @param context Context provided to query.
     * @return the number of new missed calls, or 0 when the query fails.
     */
    public static int getMissedCallogCount(Context context) {
        final String[] projection = new String[]{
                Calls.NEW
        };
        // Placeholders bound from selectionArgs select rows with NEW = 1 and TYPE equal to the
        // missed-call type.
        final String selection = String.format("%s = ? AND %s = ?",
                Calls.NEW, Calls.TYPE);
        final String[] selectionArgs = {
                "1",
                Integer.toString(Calls.MISSED_TYPE)
        };
        Cursor cursor = null;
        try {

            cursor = context.getContentResolver().query(
                            Calls.CONTENT_URI, projection,
                            selection, selectionArgs,
                            null);
            if (cursor == null) {
                return 0;
            }
            // The row count is the answer; no column is read.
            return cursor.getCount();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

    }

    public static boolean checkEmail(String email) {
        boolean valid = false;
        if (!TextUtils.isEmpty(email)) {
            try {
                String check = "^[\\w-]+([.+][\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$";
                Pattern regex = Pattern.compile(check);
                Matcher matcher = regex.matcher(email);
                valid = matcher.matches();
            } catch (Exception e) {
            }
        }
        return valid;
    }

    /**
     * Starts ACTION_SEND typed message/rfc822, so the chooser offers apps that handle email, with
     * one recipient and empty subject and body. Unlike sendSMS, no FLAG_ACTIVITY_NEW_TASK is set.
     */
    public static void sendEmail(Context ctx, String shareEmail) {
        String[] recipients = new String[] { shareEmail };
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        ctx.startActivity(intent);
    }

}
