package hk.com.dratero.android.util;

import java.security.MessageDigest;

/**
 * The stored form of an app-lock password: the SHA-1 and the MD5 of it, in hex, one after the
 * other.
 */
public class PasswordHasher {

    public static String hash(String password) throws Exception {
        byte[] bytes = password.getBytes("UTF-8");
        return toHex(MessageDigest.getInstance("SHA-1").digest(bytes))
                + toHex(MessageDigest.getInstance("MD5").digest(bytes));
    }

    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
