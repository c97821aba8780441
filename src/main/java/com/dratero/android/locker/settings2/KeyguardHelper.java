/*
 * Static helpers around the system keyguard, plus lookups for the preferred home activity, an
 * app's details screen and a ringtone's display title. Keyguard state lives in static fields
 * shared by all callers: initKeyguard creates the manager and one lock, disableKeyguard and
 * reenableKeyguard toggle that lock through the keyguardDisabled flag, and
 * disableKeyguardIfEnabled instead swaps in a fresh lock under lockObject. disableKeyguard calls
 * initKeyguard first so that it has a lock to disable.
 */
package com.dratero.android.locker.settings2;

import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore.Audio.Media;

import java.util.ArrayList;

@SuppressWarnings( { "unused" })
public class KeyguardHelper {
    // Created once by initKeyguard and replaced by disableKeyguardIfEnabled; all callers share the
    // same instance.
    public static KeyguardManager.KeyguardLock keyguardLock;

    public static KeyguardManager keyguardManager;

    // Output buffers for getPreferredActivities, created lazily, reused on every call and cleared
    // afterwards.
    private static ArrayList preferredFilters;

    private static ArrayList preferredComponents;

    private static IntentFilter homeFilter;

    private static String appDetailsAction = "android.settings.APPLICATION_DETAILS_SETTINGS";

    // True only between a disableKeyguard and the matching reenableKeyguard, so repeated calls
    // neither disable nor re-enable twice.
    public static boolean keyguardDisabled = false;

    public static boolean keyguardFlag = false;

    // Guards the release-and-replace of keyguardLock in disableKeyguardIfEnabled.
    private static Object lockObject = new Object();

    // Fills the shared buffers with all preferred activities and returns the first whose filter
    // has the MAIN action and HOME category, reading the two lists in parallel by index. Returns
    // null when no home preference is found, and also when there are no preferred activities at
    // all.
    public static ComponentName getHomeComponent(Context context) {
        ComponentName homeComponent = null;
        PackageManager pm = context.getPackageManager();
        if (preferredFilters == null) {
            preferredFilters = new ArrayList<IntentFilter>();
        }
        if (preferredComponents == null) {
            preferredComponents = new ArrayList<ComponentName>();
        }
        if (homeFilter == null) {
            homeFilter = new IntentFilter();
            homeFilter.addAction(Intent.ACTION_MAIN);
            homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
            homeFilter.addCategory(Intent.CATEGORY_HOME);
        }
        pm.getPreferredActivities(preferredFilters, preferredComponents, null);
        int activityNumber = preferredComponents.size();

        for (int i = 0; i < preferredComponents.size(); i++) {
            IntentFilter filter = (IntentFilter) preferredFilters.get(i);
            if (filter.hasAction(Intent.ACTION_MAIN)
                    && filter.hasCategory(Intent.CATEGORY_HOME)) {
                homeComponent = (ComponentName) preferredComponents.get(i);
                break;
            }
        }
        // Clearing stops stale entries from the shared buffers reaching the next call.
        preferredComponents.clear();
        preferredFilters.clear();
        if (activityNumber == 0) {
            return null;
        }
        return homeComponent;
    }

    public static void openAppDetails(Context context, String packageName) {
        final String PKG_URI_KEY_2_2 = "pkg";
        final String PKG_URI_KEY_2_3 = "com.android.settings.ApplicationPkgName";
        // On API 8 the extra carrying the package uses a different name from other releases before
        // API 9.
        final String key = (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO) ? PKG_URI_KEY_2_2
                : PKG_URI_KEY_2_3;
        final Intent intent = new Intent();
        Uri packageUri = null;
        // From API 9 the public details-settings action with a package: URI is used; below that an
        // explicit settings component is launched with the package in an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(appDetailsAction);
            packageUri = Uri.fromParts("package", packageName, null);
            intent.setData(packageUri);
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent
                    .setClassName("com.android.settings",
                            "com.android.settings.InstalledAppDetails");
            intent.putExtra(key, packageName);
        }
        context.startActivity(intent);
    }

    public static void disableKeyguard(Context context) {
        initKeyguard(context);
        // The flag check means a second call has no effect until reenableKeyguard runs.
        if (!keyguardDisabled) {
            keyguardLock.disableKeyguard();
            keyguardDisabled = true;
        }
    }

    public static void reenableKeyguard() {
        if (keyguardManager != null && keyguardLock != null) {
            if (keyguardDisabled) {
                keyguardLock.reenableKeyguard();
                keyguardDisabled = false;
            }
        }
    }

    public static void initKeyguard(Context context) {
        // Does nothing unless both fields are still null.
        if ((keyguardManager == null) && (keyguardLock == null)) {
            keyguardManager = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);
            keyguardLock = keyguardManager.newKeyguardLock("jiao");
        }
    }

    // Treats the last URI segment as a media id, e.g. .../audio/media/42 gives "42", and looks it
    // up among external audio rows sorted by title key, returning that row's TITLE on a match. If
    // the rows run out without a match, or the cursor is null or empty, the Ringtone title is used
    // instead; if that lookup throws, the bare segment is returned.
    public static String getRingtoneTitle(Context context, Uri uri) {
        String uriString = uri.toString();
        int start = uriString.lastIndexOf("/");
        String path = uriString.substring(start + 1);
        String name = path;
        Cursor cursor = context.getContentResolver().query(
                Media.EXTERNAL_CONTENT_URI, null, null, null, "title_key");
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            for (int i = 0, len = cursor.getCount(); i < len; i++) {
                String id = cursor
                        .getString(cursor.getColumnIndex(Media._ID));
                if (name.equals(id)) {
                    name = cursor.getString(cursor
                            .getColumnIndex(Media.TITLE));
                    break;
                } else if (i < len - 1) {
                    cursor.moveToNext();
                } else {
                    Ringtone ringtone = RingtoneManager.getRingtone(context,
                            uri);
                    if (ringtone != null) {
                        name = ringtone.getTitle(context);
                    }
                    break;
                }
            }
            cursor.close();
            return name;
        }
        if (cursor != null) {
            cursor.close();
        }
        try {
            Ringtone ringtone = RingtoneManager.getRingtone(context, uri);
            name = ringtone.getTitle(context);
            return name;
        } catch (Exception e) {
        }
        return path;
    }

    // Once the lock setting is on, re-enables any existing lock, then creates and disables a new
    // one; keyguardDisabled is left unchanged.
    public static void disableKeyguardIfEnabled(Context context) {
        // Nothing to do while the locker is disabled
        if (!LockerPrefs.isLockEnabled(context))
            return;
        if (keyguardManager == null) {
            keyguardManager = (KeyguardManager) context
                    .getSystemService(Context.KEYGUARD_SERVICE);
        }
        synchronized (lockObject) {
            if (keyguardLock != null) {
                keyguardLock.reenableKeyguard();
                keyguardLock = null;
            }
            keyguardLock = keyguardManager.newKeyguardLock("jiao");
            keyguardLock.disableKeyguard();
        }
    }
}
