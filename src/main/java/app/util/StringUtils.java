/*
 * Null-tolerant emptiness check: true for null or zero-length character sequences.
 */
package app.util;

public class StringUtils {
    public static boolean isEmpty(CharSequence str) {
        return null == str || str.length() == 0;
    }
}
