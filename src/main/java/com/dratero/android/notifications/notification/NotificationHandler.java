/*
 * Handler that replays deferred system notifications for the manager. Message 0 carries a
 * NotificationRecord. Handling it sets the manager's delivering flag and then posts the record
 * again, so postNotification lets that one post through instead of deferring it a second time.
 */
package com.dratero.android.notifications.notification;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class NotificationHandler extends Handler {
    /**
     * Held weakly and fetched again for each message.
     */
    WeakReference           managerRef;

    public NotificationHandler(NotificationManagerService handlermanager) {
        managerRef = new WeakReference(handlermanager);
    }

    @Override
    public void handleMessage(Message msg) {
        NotificationManagerService manager = 
                (NotificationManagerService) managerRef.get();
        // Only message code 0 is handled; any other code is ignored.
        switch (msg.what) {
            // a deferred notification to post again
            case 0: {
                NotificationRecord record = (NotificationRecord) msg.obj;
                // Must be set before the call, because postNotification consumes it to skip the
                // 1500 ms deferral.
                manager.delivering = true;
                manager.postNotification(
                        record.packageName,
                        record.uid,
                        record.pid,
                        record.tag,
                        record.id,
                        record.userId,
                        record.notification);
                break;
            }
        }
    }
}
