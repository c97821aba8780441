/*
 * Handles two broadcast actions. A remote touch event is passed to the notification centre's
 * status bar when it comes from the screen locker or the notification setting is on. A request to
 * refresh makes RemoteStatusBarUpdater render the status bar again and broadcast it. Both the
 * setting and the refresh go through the same RemoteStatusBarUpdater singleton.
 */
package mobi.ralvoto.statusbar.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;

import com.dratero.android.notifications.NotificationController;
import com.dratero.android.notifications.statusbar.NotificationStatusBar;

import mobi.ralvoto.statusbar.StatusBarTouchListener;

/**
 * BroadcastReceiver for StatusBar
 */
public class RemoteReceiver extends BroadcastReceiver {

    private StatusBarTouchListener statusBar;
    private MotionEvent touchEvent;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("dev", "BroadcastReceiver onReceive... action=" + intent.getAction());

        String action = intent.getAction();
        if (action.equals("mobi.ralvoto.launcher.plugin.notifications.RECIVER_REMOTE_TOUCHEVENT")) {
            String fromPackage = intent.getStringExtra("org.ralvoto.extra.PACKAGE_NAME");
            // True only when the package extra is present and starts with the screen locker
            // prefix. It skips the enabled check and is also passed on to handleStatusBarTouch.
            boolean fromBackscreen = fromPackage != null && fromPackage.startsWith("mobi.ralvoto.launcher.plugin.screenlocker");
            // 如果不是从后屏传过来的 controlCenter event，则先检查 statusBar 是否打开
            if (fromBackscreen || RemoteStatusBarUpdater.getInstance(context).isNotificationEnabled()) {
                // The MotionEvent comes out of the intent's parcelable extra, so it is null when
                // the sender put none; the null check below then drops the event.
                touchEvent = intent.getParcelableExtra("TouchEvent");
                Log.d("dev", "BroadcastReceiver onReceive... mEvent=" + touchEvent);
                // the notification centre's status bar, once it has been built
                NotificationStatusBar centreBar = NotificationController.getInstance(context).getStatusBarController();
                // When the centre bar has not built its view yet, statusBar becomes null and the
                // touch is ignored rather than passed to a bar with no view.
                statusBar = centreBar.getStatusBarView() != null ? centreBar : null;
                if (touchEvent != null && statusBar != null) {
                    statusBar.handleStatusBarTouch(touchEvent, true, fromBackscreen);
                }
            } else {
                Log.w("reciveRemoteTouchevent", "---returned because ours statusbar is closed");
            }

        } else if (action.equals("mobi.ralvoto.launcher.plugin.notifications.CALL_UPDATE_STATUSBAR")) {
            // Forces an update with immediate set to true; the string is only a label passed
            // through to updateStatusBar.
            RemoteStatusBarUpdater.getInstance(context).updateStatusBar(true, "ACTION_CALL_UPDATE_STATUSBAR");
        }
    }
}
