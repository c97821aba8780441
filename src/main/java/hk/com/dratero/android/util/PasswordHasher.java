package hk.com.dratero.android.util;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * The stored form of an app-lock password: "pbkdf2:", a random salt in hex, ":" and the PBKDF2
 * (HMAC-SHA1, 10000 rounds) of the password with that salt, in hex. A password stored in the
 * earlier form, the SHA-1 and the MD5 of it in hex one after the other, is still checked as such.
 */
public class PasswordHasher {

    private static final String PREFIX = "pbkdf2:";

    public static String hash(String password) throws Exception {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        return hash(password, PREFIX + toHex(salt));
    }

    /**
     * The password in the form of the stored one, with the stored one's salt; equal to it only
     * for the right password.
     */
    public static String hash(String password, String stored) throws Exception {
        byte[] bytes = password.getBytes("UTF-8");
        if (!stored.startsWith(PREFIX)) {
            return toHex(MessageDigest.getInstance("SHA-1").digest(bytes))
                    + toHex(MessageDigest.getInstance("MD5").digest(bytes));
        }
        String salt = stored.substring(PREFIX.length(), PREFIX.length() + 32);
        PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt.getBytes("UTF-8"), 10000, 160);
        return PREFIX + salt + ":" + toHex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded());
    }

    private static String toHex(byte[] digest) {
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
