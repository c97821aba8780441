/*
 * Parcelable factory for StatusBarNotification. The untyped Creator methods delegate to typed
 * helpers that build an instance from a Parcel, or allocate a typed array of the requested size.
 */
package com.dratero.android.notifications.notification;

import android.os.Parcel;
import android.os.Parcelable;

final class StatusBarNotificationCreator 
        implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readNotification(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newNotificationArray(size);
    }

    public StatusBarNotification readNotification(Parcel p) {
        return new StatusBarNotification(p);
    }

    public StatusBarNotification[] newNotificationArray(int size) {
        // The slots start null, as newArray requires.
        return new StatusBarNotification[size];
    }

}
