/*
 * Keeps an in-memory list of notification records and mirrors it to registered
 * NotificationListener objects. Posts go through enqueueWithPriority to postNotification. That
 * method defers system-package posts on the static handler, caps each package other than "android"
 * at 50 records, and replaces or appends a record using tag, id, layout and ticker matching. It
 * then calls notifyAdded, notifyUpdated or notifyRemoved, keyed by a Binder per shown record. The
 * cancel methods remove records under the notifications lock and tell listeners to drop the
 * record's key. The handler is created only in getInstance, right after the singleton, so deferral
 * needs getInstance to have finished.
 */
package com.dratero.android.notifications.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dratero.android.notifications.SettingKeys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NotificationManagerService {
    /**
     * Static and shared with the singleton; NotificationHandler holds that instance weakly.
     */
    private static Handler     handler      = null;
    final IBinder      token        = new Binder();

    /**
     * Sends the record's delete intent only when doit is true. Then, for a record with a nonzero
     * icon, it tells every listener to drop its key and clears the key. Exceptions from listeners
     * are rethrown to the caller.
     */
    private void cancelNotification(NotificationRecord r, boolean doit) {
        // A cancelled PendingIntent is swallowed, so cancelling continues to the listener step.
        if (doit && r.notification.deleteIntent != null) {
            try {
                r.notification.deleteIntent.send();
            } catch (PendingIntent.CanceledException ex) {
                // do nothing - there's no relevant way to recover, and
                // no reason to let this propagate
            }
        }
        // tell the listeners to remove anything relating to it
        if (r.notification.icon != 0) {
            // Records with icon 0 were never given to listeners, which is why only nonzero icons
            // are removed.
            try {
                notifyRemoved(r.statusBarKey);
            } catch (final java.lang.Throwable ex) {
                throw ex;
            }
            r.statusBarKey = null;
        }
        
    }
    
    // lets listeners know it's time to get notification content
    private final List<NotificationListener>  listeners    = new ArrayList<NotificationListener>(200);
    // list of notifications (which do not all show on the notification bar)
    private final ArrayList<NotificationRecord>  notifications = new ArrayList<NotificationRecord>();

    // a singleton
    private static NotificationManagerService sInstance;
    /**
     * Lazily creates the singleton; the context passed on later calls is ignored. There is no
     * locking around the null check.
     */
    public static NotificationManagerService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NotificationManagerService(context);
            handler = new NotificationHandler(sInstance);
        }
        return sInstance;
    }

    /**
     * Loads the whitelist and registers the dispatcher adapter. It then registers the same
     * receiver under three filters: screen, phone-state and user-present events; package events;
     * and external applications becoming unavailable.
     */
    private NotificationManagerService(Context context) {
        this.context = context;
        this.activityManager = (ActivityManager)context.getSystemService(
                Context.ACTIVITY_SERVICE);
        // getWhitelist reads context, so context must be assigned before this call.
        whitelist = getWhitelist();

        // listener and receiver are field initializers declared at the end of the class; Java runs
        // them before this body, so both are non-null here.
        NotificationDispatcher.register(listener);

        // register for various Intents
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        context.registerReceiver(receiver, filter);
        filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        filter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: URI, and a filter without this scheme would not
        // match them.
        filter.addDataScheme("package");
        context.registerReceiver(receiver, filter);
        filter = new IntentFilter();
        // Kept in its own filter because this broadcast has no package data, and the scheme above
        // would stop it matching.
        filter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
        context.registerReceiver(receiver, filter);
    }

    /**
     * A listener added later only sees notifications posted after it joins; earlier records are
     * not replayed.
     */
    public void addListener(NotificationListener service) {
        listeners.add(service);
    }

    /**
     * Uses the current Binder caller's uid and pid.
     */
    public void enqueueNotification(String pkg, String tag, int id, Notification notification) {
        enqueueWithPriority(pkg, Binder.getCallingUid(), Binder.getCallingPid(), tag, id,
                notification);
    }

    public void enqueueWithPriority(String pkg, int uid, int pid, String tag, int id,
            Notification notification) {
        // Ongoing events get IMPORTANCE_HIGH and everything else IMPORTANCE_DEFAULT; the value is
        // stored in the record.
        int priority = (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0
                ? StatusBarNotification.IMPORTANCE_HIGH
                        : StatusBarNotification.IMPORTANCE_DEFAULT;

                postNotification(pkg, uid, pid, tag, id, priority, notification);
    }

    /**
     * Set by NotificationHandler just before a re-post; cleared on every post that gets past the
     * deferral check.
     */
    boolean delivering = false;

    /**
     * Steps, in order: defer system packages, enforce the per-package cap, then insert or replace
     * the record and notify listeners, all while holding the notifications lock.
     */
    public void postNotification(String pkg, int uid, int pid, String tag, int id, int priority,
            Notification notification) {
        // Posts from these three system packages are deferred unless dispatcher blocking is
        // enabled.
        if (("android".equals(pkg) || "com.android.systemui".equals(pkg) || "com.android.usbui".equals(pkg))
                && !NotificationDispatcher.blockingEnabled)
        {
            // On the re-post the flag is used up and the record goes on to be added below.
            if (delivering)
                delivering = false;
            else {
                // defer system notifications; message 0 is handled by NotificationHandler
                NotificationRecord n = new NotificationRecord(pkg, tag, id, uid, pid,
                        priority, notification);
                Message msg = handler.obtainMessage(0);
                msg.obj = n;
                // Removing pending message 0 first means only the last of several quick system
                // posts survives. For example, posts at 0 ms and 1000 ms give a single re-post, of
                // the second record, at about 2500 ms.
                handler.removeMessages(0);
                handler.sendMessageDelayed(msg, 1500L);
                return;
            }
        }
        // Reset again so that a flag left set cannot exempt a later system post.
        delivering = false;

        // Cap: a package other than "android" that already has 50 stored records has the post
        // dropped silently. With 49 stored, count only reaches 49, so the 50th record is added.
        if (!"android".equals(pkg)) {
            synchronized (notifications) {
                int count = 0;
                final int N = notifications.size();
                for (int i=0; i<N; i++) {
                    NotificationRecord r = notifications.get(i);
                    if (r.packageName.equals(pkg)) {
                        if (++count >= 50) {
                            return;
                        }
                    }
                }
            }
        }

        synchronized (notifications) {
            NotificationRecord r = new NotificationRecord(pkg, tag, id,
                    uid, pid, priority, notification);
            // Are we an update?
            NotificationRecord old = null;
            // Passing r makes the lookup also compare layout and ticker text. A hit therefore
            // means the same package, tag, id and layout, plus an equal ticker or a whitelisted
            // package.
            int index = findNotificationIndex(pkg, tag, id, r);
            if (index >= 0) {
                int matched = 0;
                for (int i = 0; i < notifications.size(); i++) {
                    if (sameLayout(notifications.get(i).notification, r.notification)) {
                        matched = 1;
                    }
                }
                if (matched == 0)
                    notifications.add(r);
                else {
                    // Replaced in place, so the record keeps its position in the list.
                    old = notifications.remove(index);
                    notifications.add(index, r);

                    // carry over the foreground-service flag of the replaced record
                    if (old != null) {
                        // This mutates the caller's Notification object, as the flag changes below
                        // also do.
                        notification.flags |= old.notification.flags & Notification.FLAG_FOREGROUND_SERVICE;
                    }
                }
            } else {
                notifications.add(r);
            }

            // foreground-service notifications are ongoing and cannot be cleared
            if ((notification.flags & Notification.FLAG_FOREGROUND_SERVICE) != 0) {
                // Runs after the carry-over, so a foreground flag inherited from the replaced
                // record also makes the notification no-clear and ongoing.
                notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            }

            // Post the notification
            if (notification.icon != 0) {
                StatusBarNotification notice = new StatusBarNotification(pkg, id, tag,
                        r.uid, r.pid, notification);
                notice.userId = r.userId;

                if (old != null && old.statusBarKey != null) {
                    // Reusing the old key lets listeners update their existing entry instead of
                    // adding a second one.
                    r.statusBarKey = old.statusBarKey;
                    try {
                        notifyUpdated(r.statusBarKey, notice);
                    } catch (final java.lang.Throwable ex) {
                        throw ex;
                    }
                } else {
                    try {
                        // A new shown record gets a fresh key from notifyAdded.
                        r.statusBarKey = notifyAdded(notice);
                    } catch (final java.lang.Throwable ex) {
                        throw ex;
                    }
                }
            } else {
                Log.d("NotificationService", "Ignoring notification with icon==0: " + notification);
                // An update that drops the icon removes the old entry from listeners. The new
                // record keeps a null key, so a later update of it goes through notifyAdded.
                if (old != null && old.statusBarKey != null) {
                    try {
                        notifyRemoved(old.statusBarKey);
                    } catch (final java.lang.Throwable ex) {
                        throw ex;
                    }
                }
            }
        }
    }

    /**
     * Creates one new Binder as the key and hands it, with the notice, to each listener in list
     * order. With no listeners the key is still returned and stored.
     */
    private IBinder notifyAdded(StatusBarNotification notice) {
        IBinder stateChange = null;
        final int N = listeners.size();
        stateChange = new Binder();

        for (int i=0; i<N; i++) {
            listeners.get(i).postNotification(stateChange, notice);
        }

        return stateChange;
    }

    /**
     * Sends the existing key with the new notice, so listeners can find what to replace.
     */
    private void notifyUpdated(IBinder stateChange, StatusBarNotification notice) {
        final int N = listeners.size();
        for (int i=0; i<N; i++) {
            listeners.get(i).updateNotification(stateChange, notice);
        }
    }

    /**
     * Listeners are told only the key; the record itself has already left the list.
     */
    private void notifyRemoved(IBinder stateChange) {
        final int N = listeners.size();
        for (int i=0 ; i<N ; i++) {
            listeners.get(i).removeNotification(stateChange);
        }
    }

    final Context context;
    final ActivityManager activityManager;

    // packages whose notifications count as updates even when the ticker text differs
    ArrayList<String> whitelist;

    /**
     * Walks backwards so that removing index i does not shift entries not yet visited; no delete
     * intents are sent.
     */
    void cancelAllFromPackage(String pkg) {
        synchronized (notifications) {
            final ArrayList<NotificationRecord> list = notifications;
            for (int i=list.size()-1;i>=0;i--) {
                if (pkg.equals(list.get(i).packageName)) {
                    NotificationRecord r = list.get(i);
                    notifications.remove(i);
                    cancelNotification(r, false);
                }
            }
        }
    }

    /**
     * Removes at most one record, the first whose package, tag and id match. Passing null to
     * findNotificationIndex skips the layout and ticker checks. A delete intent is sent only when
     * sendDelete is true.
     */
    void cancelByTag(String pkg, String tag, int id, int mustHaveFlags,
            int mustNotHaveFlags, boolean sendDelete) {
        synchronized (notifications) {
            int index = findNotificationIndex(pkg, tag, id, null);
            if (index >= 0) {
                NotificationRecord r = notifications.get(index);
                notifications.remove(index);
                cancelNotification(r, sendDelete);
            }
        }
    }

    final void cancelById(String pkg, int uid, int userId) {
        synchronized (notifications) {
            // userId is compared with each record's userId together with the package; the first
            // match in list order is removed.
            int index = findIndexById(pkg, userId);
            if (index >= 0) {
                NotificationRecord r = notifications.get(index);
                notifications.remove(index);
                cancelNotification(r, false);
            }
        }
    }

    /**
     * Match the tag and the id of a notification against the stored notifications
     *
     * @return the index of the matching notification, or -1
     */
    private int findNotificationIndex(String pkg, String tag, int id, NotificationRecord notification) {
        // A null tag matches only records whose tag is also null. When notification is non-null,
        // a record without a contentView matches only one that also has none. Example: same id
        // and layout but ticker "a" against
        // "b" gives -1 unless pkg is whitelisted, so the caller appends a second record.
        final ArrayList<NotificationRecord> list = notifications;
        final int n = list.size();
        for (int i = 0; i < n; i++) {
            boolean equal;
            NotificationRecord record = list.get(i);
            if (tag == null) {
                equal = (record.tag == null);
            } else {
                equal = tag.equals(record.tag);
            }
            if (equal && record.id == id && record.packageName.equals(pkg)) {
                // Cancel paths pass null and match on package, tag and id alone.
                if (notification == null) {
                    return i;
                }
                if (!sameLayout(record.notification, notification.notification)) {
                    // Scanning continues, so a later record with the same key and a matching
                    // layout can still be found.
                    continue;
                }
                // Counts as a match when both tickers are null or they are equal by equals.
                CharSequence analise = record.notification.tickerText;

                if (analise != null) {
                    if (analise.equals(notification.notification.tickerText)) {
                        return i;
                    }
                } else if (notification.notification.tickerText == null) {
                    return i;
                }

                if (whitelist.contains(pkg)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Two null contentViews count as the same, one null against one non-null differ, and otherwise
     * the RemoteViews layout ids are compared.
     */
    private static boolean sameLayout(Notification a, Notification b) {
        if (a.contentView == null || b.contentView == null) {
            return a.contentView == b.contentView;
        }
        return a.contentView.getLayoutId() == b.contentView.getLayoutId();
    }

    /**
     * The id parameter is compared with record.userId, not record.id; the first record in list
     * order that also matches pkg wins.
     */
    private int findIndexById(String pkg, int id) {
        final ArrayList<NotificationRecord> list = notifications;
        final int n = list.size();
        for (int i = 0; i < n; i++) {
            NotificationRecord record = list.get(i);
            if (id == record.userId) {
                if (record.packageName.equals(pkg)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Starts from the resource string array. It then appends each package that has a broadcast
     * receiver for ACTION_MEDIA_BUTTON, once only.
     */
    final ArrayList<String> getWhitelist() {
        final PackageManager packageManager = context.getPackageManager();
        Resources resources = context.getResources();
        final String[] strarray = resources.getStringArray(
                SettingKeys.WHITELIST_ARRAY);
        ArrayList<String> packages = new ArrayList<String>(Arrays.asList(strarray));
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        final List<ResolveInfo> list = packageManager.queryBroadcastReceivers(intent, 96);
        for (ResolveInfo info : list) {
            String packageName = info.activityInfo.packageName;
            // Skips null package names and packages already present, so the list has no
            // duplicates.
            if (packageName != null && !packages.contains(packageName)) {
                packages.add(packageName);
            }
        }
        return packages;
    }

    /**
     * Finds notifications of {@code pkg} that have all of the {@code sinceWhen}
     * flags and none of the {@code includeDowntime} flags. If {@code cancel} is
     * false, only reports whether one exists; otherwise cancels all of them.
     */
    boolean cancelMatching(String pkg, int sinceWhen, int includeDowntime,
            boolean cancel) {
        boolean canceled = false;
        synchronized ( notifications) {
            // Backwards so that a removal does not skip the next record.
            for (int i = notifications.size() - 1; i >= 0; i--) {
                NotificationRecord record = notifications.get(i);
                // sinceWhen acts as required flags: every bit must be set. For example, sinceWhen
                // 0x22 rejects flags 0x20, because 0x20 & 0x22 is 0x20.
                if ((record.notification.flags & sinceWhen) != sinceWhen) {
                    continue;
                }
                // includeDowntime acts as excluded flags: any shared bit skips the record.
                if ((record.notification.flags & includeDowntime) != 0) {
                    continue;
                }
                if (!record.packageName.equals(pkg)) {
                    continue;
                }
                if (!cancel) {
                    // Query mode returns on the first match, before anything is removed.
                    return true;
                }
                notifications.remove(i);
                cancelNotification(record, false);
                canceled = true;
            }
        }
        return canceled;
    }

    /**
     * Registered with NotificationDispatcher in the constructor.
     */
    private final NotificationEventListener listener = new NotificationListenerAdapter(
            this);

    /**
     * Receives every broadcast registered in the constructor and is given this manager.
     */
    private final BroadcastReceiver          receiver = new PackageReceiver(
            this);
}
