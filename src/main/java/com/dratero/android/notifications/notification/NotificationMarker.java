package com.dratero.android.notifications.notification;

/**
 * Empty marker type; it declares no methods.
 */
public interface NotificationMarker {
}
