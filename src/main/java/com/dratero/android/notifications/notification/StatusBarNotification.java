/*
 * Wraps a posted Notification with the package, id, tag, uid, pid, user and local post time it
 * arrived with, and can write itself to a Parcel. NotificationData sorts by notification.when and
 * falls back to postTime when when is 0.
 */
package com.dratero.android.notifications.notification;

import android.app.Notification;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A posted notification together with the package, id and tag it was posted under. pkg and
 * packageName hold the same package name.
 */
public class StatusBarNotification implements Parcelable {
    /**
     * Neither constant is read by anything in this class.
     */
    public static final int IMPORTANCE_DEFAULT = 0;
    public static final int IMPORTANCE_HIGH = 1;

    public final String pkg;
    public final String packageName;
    public final int id;
    public final String tag;
    public final int uid;
    public final int pid;
    /**
     * The only non-final field. The first constructor leaves it 0, and only the Parcel constructor
     * sets it.
     */
    public int userId;
    public final Notification notification;
    /**
     * Set from the wall clock when the object is built. A copy read from a Parcel keeps the
     * sender's time.
     */
    public final long postTime;

    public StatusBarNotification(String pkg, int id, String tag, int uid, int pid, Notification notification) {
        // Both pkg and notification are required. A null for either throws before any field is
        // set.
        if (pkg == null) throw new NullPointerException();
        if (notification == null) throw new NullPointerException();
        this.pkg = pkg;
        this.packageName = pkg;
        this.id = id;
        this.tag = tag;
        this.uid = uid;
        this.pid = pid;
        this.notification = notification;
        this.postTime = System.currentTimeMillis();
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one side without
     * the other misreads every field that follows.
     */
    public StatusBarNotification(Parcel in) {
        this.pkg = in.readString();
        this.packageName = this.pkg;
        this.id = in.readInt();
        // A flag int comes before the tag: 0 means null, and anything else means a string follows.
        this.tag = in.readInt() != 0 ? in.readString() : null;
        this.uid = in.readInt();
        this.pid = in.readInt();
        this.userId = in.readInt();
        this.postTime = in.readLong();
        // The Notification is read last because writeToParcel writes it last.
        this.notification = new Notification(in);
    }

    public boolean isOngoing() {
        return (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(pkg);
        out.writeInt(id);
        // The presence flag lets a null tag survive the round trip as null.
        if (tag != null) {
            out.writeInt(1);
            out.writeString(tag);
        } else {
            out.writeInt(0);
        }
        out.writeInt(uid);
        out.writeInt(pid);
        out.writeInt(userId);
        out.writeLong(postTime);
        notification.writeToParcel(out, flags);
    }

    /**
     * A raw-typed creator that Parcelable readers use to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new StatusBarNotificationCreator();

    @Override
    public String toString() {
        return "StatusBarNotification(pkg=" + pkg + " id=" + id + " tag=" + tag + " notification=" + notification + ")";
    }
}
