/*
 * Static helpers built on the default SharedPreferences, plus device and UI utilities for the
 * locker. Each typed setter commits synchronously, and each getter returns the supplied default
 * when the key is absent. Feature toggles use keys taken from string resource ids, resolved
 * through context.getString on every access; passcode, sound, widget and similar values use
 * literal keys. The utility part shares static state: one wake lock that acquireWakeLock and
 * releaseWakeLock pair up, and three typefaces loaded from assets once and then cached.
 */
package com.dratero.android.locker.settings2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import com.dratero.android.locker.DimenIds;
import com.dratero.android.locker.LockerStrings;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LockerPrefs {
    // Prefs Keys
    public static final int lockEnabledKey = LockerStrings.lockEnabledKey;
    /**
     * Each key constant is a string resource id, not the key text itself; callers turn it into the
     * stored key with context.getString before reading or writing.
     */
    public static final int vibrateKey = LockerStrings.vibrateKey;
    public static final int sensorKey = LockerStrings.sensorKey;
    public static final int clockKey = LockerStrings.clockKey;
    public static final int dateKey = LockerStrings.dateKey;
    public static final int weatherKey = LockerStrings.weatherKey;
    public static final int batteryKey = LockerStrings.batteryKey;
    public static final int calendarKey = LockerStrings.calendarKey;
    public static final int musicKey = LockerStrings.musicKey;
    public static final int optionKey = LockerStrings.optionKey;
    public static final int alarmKey = LockerStrings.alarmKey;
    public static final int mmsKey = LockerStrings.mmsKey;
    public static final int sleepKey = LockerStrings.sleepKey;
    public static final int ownerNameKey = LockerStrings.ownerNameKey;
    public static final int maxCountKey = LockerStrings.maxCountKey;

    /**
     * The one wake lock shared by acquireWakeLock and releaseWakeLock; null means none is held.
     */
    private static PowerManager.WakeLock wakeLock = null;
    /**
     * Typeface caches, each filled on first request and kept for the life of the process.
     */
    private static Typeface ultraLightFont = null;
    private static Typeface lightFont = null;
    private static Typeface thinFont = null;

    /**
     * Starts true and is never assigned in this class, so isInitialized always returns true.
     */
    private static boolean initialized = true;

    // Pairs of (manufacturer or model pattern, model pattern) that identify tablets
    static String[] deviceMatchers = new String[] { "google", "7|10", "asus",
            "nexus|pad", "htc", "jetstream|twitter", "samsung",
            "tab|8000|8010|5110|5100|6200|3108|869|6800|1000|6210|3100|3110|739|7511|7510|5100",
            "generic", "kindle", "lenovo", "pad|ideatab", "moto", "xoom",
            "acer", "a100", "amazon", "kindle" };

    /**
     * Reads from the default preferences file, so any key written by the setters below is visible
     * here; defaultValue is returned when the key is absent.
     */
    public static boolean getBooleanPref(Context context, String key,
            boolean defaultValue) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Resolves the resource id to its key text, then delegates to the String overload.
     */
    public static boolean getBooleanPref(Context context, int keyId,
            boolean defaultValue) {
        return getBooleanPref(context, context.getString(keyId), defaultValue);
    }

    /**
     * Defaults to false, so toggles read through this overload stay off until written.
     */
    public static boolean getBooleanPref(Context context, int keyId) {
        return getBooleanPref(context, keyId, false);
    }

    /**
     * commit writes synchronously and blocks until the value is stored; its success result is not
     * returned to the caller.
     */
    public static void setBooleanPref(Context context, String key,
            boolean booleanValue) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, booleanValue);
        editor.commit();
    }

    public static String getStringPref(Context context, String key,
            String defaultValue) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        return prefs.getString(key, defaultValue);
    }

    public static void setStringPref(Context context, String key,
            String stringValue) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, stringValue);
        editor.commit();
    }

    /**
     * defValue is unboxed for getLong, so passing a null default throws NullPointerException.
     */
    public static Long getLongPref(Context context, String key, Long defValue) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        return prefs.getLong(key, defValue);
    }

    /**
     * The Long argument is unboxed for putLong, so a null value throws NullPointerException before
     * anything is written.
     */
    public static void setLongPref(Context context, String key, Long longValue) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, longValue);
        editor.commit();
    }
    
    public static int getIntPref(Context context, String key, int defValue) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        return prefs.getInt(key, defValue);
    }

    public static void setIntPref(Context context, String key, int intValue) {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, intValue);
        editor.commit();
    }

    /**
     * Lock enabled defaults to true, unlike most toggles here, which default to false.
     */
    public static boolean isLockEnabled(Context context) {
        return getBooleanPref(context, lockEnabledKey, true);
    }

    public static void setLockEnabled(Context context, boolean enable) {
        setBooleanPref(context, context.getString(lockEnabledKey), enable);
    }

    /**
     * Password settings use literal keys rather than resource ids.
     */
    public static void setPasswordLockEnabled(Context context, boolean enable) {
        setBooleanPref(context, "PasswordLockEnable", enable);
    }
    
    public static boolean isPasswordLockEnabled(Context context) {
        return getBooleanPref(context, "PasswordLockEnable", false);
    }
    
    public static void setPasswordString(Context context, String passWordString) {
        setStringPref(context, "PasswordString", passWordString);
    }
    
    /**
     * Returns an empty string when no password has been stored.
     */
    public static String getPasswordString(Context context) {
        return getStringPref(context, "PasswordString", "");
    }         
    
    /**
     * The set and unlock error counters live under separate keys; both read back as 0 until
     * written.
     */
    public static void setErrorCountSet(Context context, int errCnt) {
        setIntPref(context, "errorcount_set", errCnt);
    }
    
    public static void setErrorCountUnlock(Context context, int errCnt) {
        setIntPref(context, "errorcount_unlock", errCnt);
    }
    
    public static int getErrorCountSet(Context context) {
        return getIntPref(context, "errorcount_set", 0);
    }
    
    public static int getErrorCountUnlock(Context context) {
        return getIntPref(context, "errorcount_unlock", 0);
    }
    
    public static void setActivateTimeUnlock(Context context, long time) {
        setLongPref(context, "activatetime_unlock", time);
    }
    
    /**
     * The caller's default passes through unchanged when nothing is stored.
     */
    public static Long getActivateTimeUnlock(Context context, Long defValue) {
        return getLongPref(context, "activatetime_unlock", defValue);
    }
    
    public static void setPasscodeActivateTime(Context context, long time) {
        setLongPref(context, "PASSCODE_ACTIVATE_TIME", time);
    }
    
    /**
     * Passcode activation time, require-passcode time and the activated flag each use a fixed
     * literal key.
     */
    public static Long getPasscodeActivateTime(Context context, Long defValue) {
        return getLongPref(context, "PASSCODE_ACTIVATE_TIME", defValue);
    }
    
    /**
     * The Long argument is unboxed when stored, so it must not be null.
     */
    public static void setRequirePasscodeTime(Context context, Long time) {
        setLongPref(context, "REQUIRE_PASSCODE_TIME", time);
    }
    
    public static Long getRequirePasscodeTime(Context context, Long defValue) {
        return getLongPref(context, "REQUIRE_PASSCODE_TIME", defValue);
    }
        
    //true为激活 false为未激活
    public static void setPasscodeActivated(Context context, boolean enable) {
        setBooleanPref(context, "PASSCODE_ACTIVATED", enable);
    }
    
    public static boolean isPasscodeActivated(Context context) {
        return getBooleanPref(context, "PASSCODE_ACTIVATED", false);
    }

    /**
     * Vibrate, date, weather, sensor, battery and clock all default to false through the
     * two-argument getter.
     */
    public static boolean isVibrateEnabled(Context context) {
        return getBooleanPref(context, vibrateKey);
    }

    public static void setVibrateEnabled(Context context, boolean enable) {
        setBooleanPref(context, context.getString(vibrateKey), enable);
    }

    public static boolean isDateEnabled(Context context) {
        return getBooleanPref(context, dateKey);
    }

    public static void setDateEnabled(Context context, boolean enable) {
        setBooleanPref(context, context.getString(dateKey), enable);
    }

    public static boolean isWeatherEnabled(Context context) {
        return getBooleanPref(context, weatherKey);
    }

    public static void setWeatherEnabled(Context context, boolean enable) {
        setBooleanPref(context, context.getString(weatherKey), enable);
    }

    public static boolean isSensorEnabled(Context context) {
        return getBooleanPref(context, sensorKey);
    }

    public static void setSensorEnabled(Context context, boolean enable) {
        setBooleanPref(context, context.getString(sensorKey), enable);
    }

    public static boolean isBatteryEnabled(Context context) {
        return getBooleanPref(context, batteryKey);
    }

    public static void setBatteryEnabled(Context context, boolean enable) {
        setBooleanPref(context, context.getString(batteryKey), enable);
    }

    public static boolean isClockEnabled(Context context) {
        return getBooleanPref(context, clockKey);
    }

    public static void setClockEnabled(Context context, boolean enable) {
        setBooleanPref(context, context.getString(clockKey), enable);
    }

    public static void setSleepEnabled(Context context, boolean enable) {
        setBooleanPref(context, context.getString(sleepKey), enable);
    }

    /**
     * Sleep defaults to true; LockerHandler uses this to decide whether beep volume comes from the
     * controller or from the selected index.
     */
    public static boolean isSleepEnabled(Context context) {
        return getBooleanPref(context, sleepKey, true);
    }

    /**
     * Stored under the literal key "0" with default -1; LockerHandler divides the value by 100, so
     * an index of 75 becomes a 0.75 volume.
     */
    public static int getSelectedIndex(Context context) {
        return getIntPref(context, "0", -1);
    }

    public static void setSelectedIndex(Context context, int index) {
        setIntPref(context, "0", index);
    }

    public static void setCalendarEnabled(Context context, boolean enable) {
        setBooleanPref(context, context.getString(calendarKey), enable);
    }

    public static boolean isCalendarEnabled(Context context) {
        return getBooleanPref(context, calendarKey);
    }

    public static void setMusicEnabled(Context context, boolean enable) {
        setBooleanPref(context, context.getString(musicKey), enable);
    }

    public static boolean isMusicEnabled(Context context) {
        return getBooleanPref(context, musicKey);
    }

    public static void setCustomWallpaper(Context context, boolean enable) {
        setBooleanPref(context, "custom_wallpaper", enable);
    }

    /**
     * Custom wallpaper defaults to false.
     */
    public static boolean isCustomWallpaper(Context context) {
        return getBooleanPref(context, "custom_wallpaper", false);
    }

    // ///////////////////////////////////////////////
    // Gadget Settings
    // ///////////////////////////////////////////////
    public static boolean isWidgetOpen(Context context) {
        return getBooleanPref(context, "widget_open", false);
    }

    public static void setWidgetOpen(Context context, boolean enable) {
        setBooleanPref(context, "widget_open", enable);
    }

    /**
     * Returns -1 while no widget id has been stored.
     */
    public static int getWidgetId(Context context) {
        return getIntPref(context, "widget_id", -1);
    }

    public static void setWidgetId(Context context, int widgetId) {
        setIntPref(context, "widget_id", widgetId);
    }

    // ///////////////////////////////////////////////
    // Ring Tone Settings
    // ///////////////////////////////////////////////
    public static void setLockSoundPath(Context context, String filename) {
        setStringPref(context, "lock_sound_path", filename);
    }

    /**
     * Each sound path and URI getter defaults to the four-character text "null", not a Java null,
     * so callers must compare against that text.
     */
    public static String getLockSoundPath(Context context) {
        return getStringPref(context, "lock_sound_path", "null");
    }

    public static void setUnlockSoundPath(Context context, String filename) {
        setStringPref(context, "unlock_sound_path", filename);
    }

    public static String getUnlockSoundPath(Context context) {
        return getStringPref(context, "unlock_sound_path", "null");
    }

    public static void setLockSoundUri(Context context, String uriString) {
        setStringPref(context, "lock_sound_uri", uriString);
    }

    public static String getLockSoundUri(Context context) {
        return getStringPref(context, "lock_sound_uri", "null");
    }

    public static void setUnlockSoundUri(Context context, String uriString) {
        setStringPref(context, "unlock_sound_uri", uriString);
    }

    public static String getUnlockSoundUri(Context context) {
        return getStringPref(context, "unlock_sound_uri", "null");
    }
    
    public static void setChargeSoundPath(Context context, String filename) {
        setStringPref(context, "charge_sound_path", filename);
    }

    public static String getChargeSoundPath(Context context) {
        return getStringPref(context, "charge_sound_path", "null");
    }
    
    public static void setChargeSoundUri(Context context, String uriString) {
        setStringPref(context, "charge_sound_uri", uriString);
    }

    public static String getChargeSoundUri(Context context) {
        return getStringPref(context, "charge_sound_uri", "null");
    }

    // ///////////////////////////////////////////////
    // Sild Lock
    // ///////////////////////////////////////////////
    public static boolean isSlideLockEnabled(Context context) {
        // The key is spelled "sild_lock" in storage; changing the text would leave earlier saved
        // values unread.
        return getBooleanPref(context, "sild_lock", false);
    }

    public static void setSlideLockEnabled(Context context, boolean enable) {
        setBooleanPref(context, "sild_lock", enable);
    }

    // ///////////////////////////////////////////////
    // Defaults and Names
    // ///////////////////////////////////////////////
    public static String getDefaultLockText(Context context) {
        return context.getString(LockerStrings.defaultLockText);
    }

    /**
     * Falls back to the default owner name from string resources when nothing is stored.
     */
    public static String getOwnerName(Context context) {
        return getStringPref(context, context.getString(ownerNameKey),
                context.getString(LockerStrings.defaultOwnerName));
    }

    /**
     * A blank or whitespace-only name is stored as null, which removes the key so getOwnerName
     * returns the default again; a null name throws NullPointerException at trim.
     */
    public static void setOwnerName(Context context, String name) {
        if ("".equals(name.trim()))
            name = null;
        setStringPref(context, context.getString(ownerNameKey), name);
    }

    public static void setDeviceName(Context context, String deviceName) {
        setStringPref(context, "device_name", deviceName);
    }

    /**
     * Defaults to "Phone" when no device name is saved.
     */
    public static String getDeviceName(Context context) {
        return getStringPref(context, "device_name", "Phone");
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * Taking the smaller of width and height gives the same value in portrait and landscape.
     */
    public static int getShortestScreenSide(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;

        return height <= width ? height : width;
    }

    /**
     * The larger of the two sides, likewise independent of orientation.
     */
    public static int getLongestScreenSide(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        return height <= width ? width : height;
    }

    /**
     * Counts how many icon units fit into w and h, using the smaller of the two icon dimensions as
     * the unit; (w + unit) / unit equals w / unit + 1. With a unit of 48 and w = 100, 148 / 48
     * gives 3. A zero-sized unit makes the division throw ArithmeticException.
     */
    public static int[] getScaledDimensions(Context context, int w, int h) {

        Resources resources = context.getResources();

        int smallSize = resources.getDimensionPixelSize(DimenIds.iconSizeSmall), largeSize = resources
                .getDimensionPixelSize(DimenIds.iconSizeLarge);

        int unit;
        if (largeSize <= smallSize)
            unit = largeSize;
        else
            unit = smallSize;

        int[] result = new int[2];
        result[0] = (w + unit) / unit;
        result[1] = (h + unit) / unit;

        return result;
    }

    /**
     * Launches the emergency dialer in a new task kept out of recents; any failure to start it,
     * such as no activity handling the action, is caught and printed.
     */
    public static void openEmergencyDialer(Context context) {
        try {
            Intent intent = new Intent("com.android.phone.EmergencyDialer.DIAL");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acquires only when no lock is held and the screen is off; with the screen on nothing is
     * acquired, and a later release does nothing. The flags turn the screen on at once and keep it
     * on briefly after release.
     */
    public static void acquireWakeLock(Context context) {
        if (wakeLock == null) {
            PowerManager powerManager = (PowerManager) context
                    .getSystemService(Context.POWER_SERVICE);
            if (!powerManager.isScreenOn()) {
                wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE, "AlarmAlertWakeLock");
                wakeLock.acquire();
            }
        }
    }

    /**
     * Releases and clears the shared lock, so the next acquire creates a new one.
     */
    public static void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Starts the still-image camera in a new task; a missing camera activity is caught and
     * printed.
     */
    public static void openCamera(Context context) {
        try {
            Intent intent = new Intent(
                    MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the package of the first activity that resolves the camera intent, or the literal
     * fallback package when none resolve.
     */
    public static String getCameraPackageName(Context context) {
        Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> list = manager.queryIntentActivities(intent, 0);
        String pkgname = "com.android.camera";
        if (list.size() > 0) {
            pkgname = list.get(0).activityInfo.packageName;
        }
        return pkgname;
    }

    /**
     * Loads from the application context's assets so the cached typeface does not depend on the
     * caller's context.
     */
    public static Typeface getUltraLightTypeface(Context context) {
        if (ultraLightFont == null) {
            ultraLightFont = Typeface.createFromAsset(context
                    .getApplicationContext().getAssets(),
                    "HelveticaNeueLTPro-UltLt.otf");
        }
        return ultraLightFont;
    }

    public static Typeface getLightTypeface(Context context) {
        if (lightFont == null) {
            lightFont = Typeface.createFromAsset(context
                    .getApplicationContext().getAssets(),
                    "HelveticaNeueLTStd-Lt-large-less-greater.otf");
        }
        return lightFont;
    }

    public static Typeface getThinTypeface(Context context) {
        if (thinFont == null) {
            thinFont = Typeface.createFromAsset(context
                    .getApplicationContext().getAssets(),
                    "HelveticaNeueLTPro-Th-time.otf");
        }
        return thinFont;
    }

    /**
     * Measures with a fresh Paint using its default typeface, so the width in pixels can differ
     * from text drawn in the custom typefaces above.
     */
    public static float measureTextWidth(String text, float textSize) {
        Paint paint = new Paint();
        float textWidth = 0;
        paint.setTextSize(textSize);
        textWidth = paint.measureText(text);
        return textWidth;
    }

    /**
     * Looks up the platform's status_bar_height dimension in the android package and returns it in
     * pixels.
     */
    public static int getStatusBarHeight() {
        return Resources
                .getSystem()
                .getDimensionPixelSize(
                        Resources.getSystem().getIdentifier("status_bar_height",
                                "dimen", "android"));
    }

    /**
     * Reports a tablet when the manufacturer and model match a known pattern pair, or otherwise
     * when the screen diagonal computed from display metrics exceeds 6.5 inches.
     */
    public static boolean isTablet(Context context) {
        String model = android.os.Build.MODEL;
        String manufacturer = android.os.Build.MANUFACTURER;
        DisplayMetrics metrics1 = new DisplayMetrics();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;

        float widthDpi = metrics.xdpi;
        float heightDpi = metrics.ydpi;
        int densityDpi = metrics.densityDpi;
        // Raising each axis dpi to at least densityDpi stops a low reported xdpi or ydpi from
        // inflating the inch sizes; for example, a 160 xdpi on a 240 density screen is treated as
        // 240.
        if (widthDpi <= densityDpi)
            widthDpi = densityDpi;
        if (heightDpi <= densityDpi)
            heightDpi = densityDpi;
        double widthInches = width / widthDpi;
        double heightInches = height / heightDpi;
        double diagonalInches = Math.sqrt(Math.pow(widthInches, 2.0)
                + Math.pow(heightInches, 2.0));
        // Example: 800x1280 pixels at 213 dpi is about 3.76 by 6.01 inches, a diagonal of about
        // 7.09 inches, so the device counts as a tablet.
        return matchesDevicePattern(manufacturer, model) ? true : (diagonalInches > 6.5 ? true
                : false);
    }

    /**
     * Walks deviceMatchers two entries at a time. The first entry of a pair is searched
     * case-insensitively in both the model and the manufacturer, and only if it matches is the
     * second searched in the model alone. find() accepts a match anywhere in the string, and the
     * patterns are compiled again on every call.
     */
    private static boolean matchesDevicePattern(String manufacturer, String model) {
        boolean matched = false;
        // The i + 1 bound keeps a pair from being read past the end, so an odd trailing entry
        // would be skipped.
        for (int i = 0; i + 1 < deviceMatchers.length; i += 2) {
            Pattern manufacturerPatten = Pattern.compile(deviceMatchers[i],
                    Pattern.CASE_INSENSITIVE);
            Matcher modelMatcher = manufacturerPatten.matcher(model);
            Matcher manufacturerMatcher = manufacturerPatten.matcher(manufacturer);
            if (modelMatcher.find() || manufacturerMatcher.find()) {
                Pattern modelPatten = Pattern.compile(deviceMatchers[i + 1],
                        Pattern.CASE_INSENSITIVE);
                Matcher modelPatternMatcher = modelPatten.matcher(model);
                if (modelPatternMatcher.find()) {
                    return true;
                }
            }
        }
        return false;
    }
}
