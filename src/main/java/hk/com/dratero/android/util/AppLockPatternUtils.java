package hk.com.dratero.android.util;

import hk.com.dratero.android.util.LockPatternView.PatternCell;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;

import hk.com.dratero.android.LauncherApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class AppLockPatternUtils {

    // Link to SharedPreferences and ContentResolver of Launcher
    private static Context appContext;
    private static ContentResolver contentResolver;
    private static SharedPreferences sharedPrefs;

    // Lock modes
    private static final int MODE_PATTERN = 0;
    private static final int MODE_PASSWORD = 1;

    // Lock pattern file
    private String gestureKeyPath;
    private String numberKeyPath;
    private String lockDir;

    // Key for storing lock mode type in shared preferences
    private String lockModeKey;

    /**
     * @param context
     *            The Home launcher
     * @param userTag
     *            User id, leave empty string will use default name
     * @param applockKey
     *            Key for storing lock mode in shared preferences, leave empty
     *            string will use default key
     */
    public AppLockPatternUtils(Context context, String userTag,
            String applockKey) {

        if (appContext == null || contentResolver == null
                || sharedPrefs == null) {
            appContext = context;
            contentResolver = context.getContentResolver();
            sharedPrefs = appContext.getSharedPreferences("home_settings",
                    Context.MODE_PRIVATE);
        }

        int lockType = 3;

        lockDir = LauncherApplication.getCachePathManager().getPathForType(lockType);

        // set up the gesture and number key path
        if (userTag == null || userTag.equals("")) {
            gestureKeyPath = lockDir + "gestrue.key";
            numberKeyPath = lockDir + "number.key";
        } else {
            gestureKeyPath = lockDir + userTag + "_gestrue.key";
            numberKeyPath = lockDir + userTag + "_number.key";
        }

        // set up the key for storing lock mode in shared preferences
        if (applockKey == null || applockKey.equals("")) {
            lockModeKey = "applock_mode";
        } else {
            lockModeKey = applockKey;
        }

        // Ensure lock dir is exist
        File file = new File(lockDir);
        if (!file.exists()) {
            try {
                if (!file.mkdirs())
                    LogUtils.logError("LauncherLockPatternUtils",
                            "create folder " + lockDir + " failed");
            } catch (SecurityException e) {
                LogUtils.logError("LauncherLockPatternUtils", "create folder "
                        + lockDir + " failed: " + e.toString());
            }
        }
    }

    public static boolean isExternalStorageMounted() {
        final String state = Environment.getExternalStorageState();
        if (state != null && state.equals(Environment.MEDIA_MOUNTED))
            return true;
        else
            return false;
    }

    public String getLockModeKey() {
        return lockModeKey;
    }

    public int getLockMode() {
        int defaultMode = MODE_PATTERN;
        int lockMode = defaultMode;

        try {
            lockMode = sharedPrefs.getInt(lockModeKey, defaultMode);
        } catch (Exception e) {
            e.printStackTrace();
            lockMode = defaultMode;
            LogUtils.logError("LauncherLockPatternUtils",
                    "get lock mode perfereces error");
        }

        return lockMode;
    }

    /**
     * Check to see if a pattern matches the saved pattern. If no pattern
     * exists, always returns true.
     * 
     * @param pattern
     *            The pattern to check.
     * @return Whether the pattern matchees the stored one.
     */
    public boolean checkPattern(List pattern) {
        boolean result = true;
        try {
            // Read all the bytes from the file
            RandomAccessFile raf = new RandomAccessFile(gestureKeyPath, "r");
            final byte[] stored = new byte[(int) raf.length()];
            int got = raf.read(stored, 0, stored.length);
            raf.close();
            if (got <= 0) {
                return true;
            }
            // Compare the hash from the file with the entered pattern's hash
            result = Arrays.equals(stored, hashPattern(pattern));
        } catch (FileNotFoundException fnfe) {
            // Probably because the file didnt exit. Nothing to do.
        } catch (IOException ioe) {
            // Could not read file.
        }
        return result;
    }

    public boolean checkPassword(String password) {

        try {
            // Read all the bytes from the file
            RandomAccessFile raf = new RandomAccessFile(numberKeyPath, "r");
            final byte[] stored = new byte[(int) raf.length()];
            int got = raf.read(stored, 0, stored.length);
            raf.close();
            if (got <= 0) {
                return false;
            }
            LogUtils.logDebug("LauncherLockPatternUtils", "checkPassword "
                    + Arrays.toString(stored));

            boolean result = Arrays.equals(stored, PasswordHasher.hash(password, new String(stored)).getBytes());
            if (!result) {
                LogUtils.logDebug("LauncherLockPatternUtils",
                        "checkPassword failed try");
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;

    }

    public boolean isPatternSet() {
        // check file exists
        return fileExists(gestureKeyPath);
    }

    public boolean isPasswordSet() {
        // check file exists
        return fileExists(numberKeyPath);
    }

    /**
     * Clear lock pattern or password and disable the functionality.
     * 
     * @param lockModeId
     *            The mode id.
     * @return Whether the lock was cleared and the lock mode saved.
     */
    public boolean clearLock(int lockModeId) {
        boolean result = false;
        if (lockModeId == MODE_PATTERN)
            result = savePattern(null);
        else
            result = savePassword(null);

        return result;
    }

    public boolean savePattern(List pattern) {
        boolean result = false;

        byte[] hash = hashPattern(pattern);

        // Write the hash to file
        try {
            RandomAccessFile raf = new RandomAccessFile(gestureKeyPath, "rw");
            // Write the hash to file
            if (pattern == null)
                raf.setLength(0);
            else
                raf.write(hash, 0, hash.length);
            // Close the stream
            raf.close();

            result = setLockMode(MODE_PATTERN);
        } catch (FileNotFoundException fnfe) {
            LogUtils.logError("LauncherLockPatternUtils",
                    "Unable to save lock pattern to " + gestureKeyPath);
        } catch (IOException ioe) {
            LogUtils.logError("LauncherLockPatternUtils",
                    "Unable to save lock pattern to " + gestureKeyPath);
        }
        return result;
    }

    public boolean savePassword(String password) {
        boolean result = false;

        byte[] hash = hashPassword(password);

        // Write the hash to file
        try {
            RandomAccessFile raf = new RandomAccessFile(numberKeyPath, "rw");
            // Write the hash to file
            if (password == null)
                raf.setLength(0);
            else
                raf.write(hash, 0, hash.length);
            // Close the stream
            raf.close();

            result = setLockMode(MODE_PASSWORD);
        } catch (FileNotFoundException fnfe) {
            LogUtils.logError("LauncherLockPatternUtils",
                    "Unable to save lock pattern to " + numberKeyPath);
        } catch (IOException ioe) {
            LogUtils.logError("LauncherLockPatternUtils",
                    "Unable to save lock pattern to " + numberKeyPath);
        }
        return result;
    }

    /*
     * Hash the password for storage.
     * 
     * @param password the password.
     * 
     * @return the hashed password in a byte array, or null for a null
     * password.
     */
    public byte[] hashPassword(String password) {
        byte[] passwordToHash = null;
        if (password != null) {
            try {
                String hashed = PasswordHasher.hash(password);
                passwordToHash = hashed.getBytes();
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.logError("LauncherLockPatternUtils",
                        "password hashed error");
            }

            LogUtils.logDebug("LauncherLockPatternUtils", "passwordToHash "
                    + Arrays.toString(passwordToHash));
        }

        return passwordToHash;
    }

    public boolean isTactileFeedbackEnabled() {
        return getSecureFlag("lock_pattern_tactile_feedback_enabled");
    }

    /**
     * @return A long in elapsed wall-clock time
     */
    public long getLockoutAttemptDeadline() {
        final long deadline = getSecureLong(
                "lockscreen.lockoutattemptdeadline", 0L);
        final long now = SystemClock.elapsedRealtime();
        if (deadline < now
            || (deadline > (now + 30000))) {
            // timeout exceeds length of timeout window; update to a
            // valid deadline
            return 0L;
        }
        return deadline;
    }

    /**
     * Starts a 30 s lockout after too many wrong tries and returns its deadline (elapsed time).
     */
    public long getLockoutTime() {
        final long deadline = SystemClock.elapsedRealtime() + 30000L;
        try {
            Settings.Secure.putLong(contentResolver, "lockscreen.lockoutattemptdeadline", deadline);
        } catch (SecurityException e) {
            LogUtils.logError("LauncherLockPatternUtils", "lockout deadline not stored");
        }
        return deadline;
    }

    private static boolean fileExists(String path) {
        try {
            RandomAccessFile file = new RandomAccessFile(path, "r");
            file.readByte();
            file.close();
            return true;
        } catch (FileNotFoundException fnfe) {
            return false;
        } catch (IOException ioe) {
            return false;
        }
    }

    private static byte[] hashPattern(List pattern) {
        // Compute the hash
        byte[] hash;
        if (pattern == null) {
            hash = null;
        } else {
            final int size = pattern.size();

            byte[] res = new byte[size];
            for (int i = 0; i < size; i++) {
                PatternCell cell = (PatternCell) pattern.get(i);
                res[i] = (byte) (cell.row() * 3 + cell.column());
            }
            try {
                hash = MessageDigest.getInstance("SHA-1").digest(res);
            } catch (NoSuchAlgorithmException nsa) {
                // keep the raw cell bytes when SHA-1 is unavailable
                hash = res;
            }
        }
        return hash;
    }

    private boolean setLockMode(int nLockMode) {
        boolean result = true;

        if (nLockMode < MODE_PATTERN || nLockMode > MODE_PASSWORD)
            nLockMode = MODE_PATTERN;

        try {
            sharedPrefs.edit().putInt(lockModeKey, nLockMode).commit();
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
            LogUtils.logError("LauncherLockPatternUtils",
                    "save app lock mode error");
        }

        return result;
    }

    private long getSecureLong(String secureSettingKey, long def) {
        return Settings.Secure.getLong(contentResolver, secureSettingKey, def);
    }

    private boolean getSecureFlag(String secureSettingKey) {
        final int mode = Settings.Secure.getInt(contentResolver,
                secureSettingKey, 0);
        return (mode == 1) ? true : false;
    }
}
