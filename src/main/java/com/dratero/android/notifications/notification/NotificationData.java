package com.dratero.android.notifications.notification;

import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The entries of one notification page. refresh() orders them by package, the package with the
 * newest notification first, and newest first within a package, so each package forms one group.
 */
public class NotificationData {
    private final ArrayList<NotificationEntry> entries = new ArrayList<NotificationEntry>();
    private boolean updating;

    public int size() {
        return entries.size();
    }

    public NotificationEntry get(int i) {
        return entries.get(i);
    }

    public void add(NotificationEntry entry) {
        entries.add(entry);
    }

    public NotificationEntry findEntry(IBinder key) {
        for (NotificationEntry entry : entries) {
            if (entry.key == key) {
                return entry;
            }
        }
        return null;
    }

    public NotificationEntry remove(IBinder key) {
        NotificationEntry entry = findEntry(key);
        if (entry != null) {
            entries.remove(entry);
        }
        return entry;
    }

    public void clear() {
        entries.clear();
    }

    public void refresh() {
        final HashMap<String, Long> newest = new HashMap<String, Long>();
        for (NotificationEntry entry : entries) {
            Long t = newest.get(entry.notification.packageName);
            long when = time(entry);
            if (t == null || when > t) {
                newest.put(entry.notification.packageName, when);
            }
        }
        Collections.sort(entries, new Comparator<NotificationEntry>() {
            @Override
            public int compare(NotificationEntry a, NotificationEntry b) {
                String pa = a.notification.packageName;
                String pb = b.notification.packageName;
                if (!pa.equals(pb)) {
                    int c = Long.compare(newest.get(pb), newest.get(pa));
                    return c != 0 ? c : pa.compareTo(pb);
                }
                return Long.compare(time(b), time(a));
            }
        });
    }

    private static long time(NotificationEntry entry) {
        long when = entry.notification.notification.when;
        return when != 0 ? when : entry.notification.postTime;
    }

    /**
     * Marks the start of a change.
     */
    public void beginUpdate() {
        updating = true;
    }

    /**
     * Ends a change: the entries are put in order and the callback is told to show them.
     */
    public void endUpdate(Handler callback) {
        if (updating) {
            updating = false;
            refresh();
            callback.sendEmptyMessage(0);
        }
    }
}
