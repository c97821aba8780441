/*
 * Holds the contacts query projection (display name and number) and the T9 key-to-letter regex
 * classes, indexed by digit, with 0 and 1 matching nothing; hasNonLatinChars flags any char above
 * U+00FF.
 */
package hk.com.dratero.android.dialer.contacts;

import android.provider.ContactsContract;

public class T9Utils {
    public static final String[] projection = { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER };
    
    public static String[] t9Letters = { "", "", "[abc]", "[def]", "[ghi]", "[jkl]", "[mno]", "[pqrs]", "[tuv]", "[wxyz]" };

    public static boolean hasNonLatinChars(final String string) {
        if (string == null || "".equals(string)) {
            return false;
        }

        for (int i = 0; i < string.length(); i++) {
            int code = string.charAt(i);
            // The high byte of the char is nonzero only above U+00FF: 'é' (U+00E9) gives 0, '中'
            // (U+4E2D) gives 0x4E, so it returns true.
            long highbit = (code & 0x0000FF00) >> 8;
            if (highbit > 0) {
                return true;
            }
        }
        return false;
    }
}
