/*
 * Holds an FmLockNotificationView as a WidgetTouchListener and declares no methods of its own.
 */
package com.dratero.android.locker.theme.ios7.widget;

class NotificationTouchListener implements WidgetTouchListener {
    final FmLockNotificationView view;

    NotificationTouchListener(FmLockNotificationView view) {
        this.view = view;
    }
}
