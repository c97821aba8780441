package org.ralvoto.uihelper;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import java.lang.reflect.Method;

/**
 * Hands gestures and launches over to the system's own status bar panel: a status bar view that is
 * not in its own window passes its touches here, and a pull down opens the system panel; before an
 * app is launched from a panel, the system panel and dialogs are closed so the app comes to front.
 */
public class ShowSettingsClickListener {

    /** A pull of this many pixels (scaled by density) opens the panel. */
    private static final float PULL_DP = 24f;
    private static float downY = -1f;

    public static void handleTouch(Context context, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float pull = PULL_DP * context.getResources().getDisplayMetrics().density;
                if (downY >= 0 && event.getRawY() - downY > pull) {
                    downY = -1f;
                    callStatusBar(context, "expandNotificationsPanel");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                downY = -1f;
                break;
        }
    }

    public static void prepareLaunch(Context context) {
        callStatusBar(context, "collapsePanels");
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    /** The status bar service's panel calls are not public API; a device without them ignores it. */
    private static void callStatusBar(Context context, String method) {
        try {
            Object service = context.getSystemService("statusbar");
            if (service != null) {
                Method m = service.getClass().getMethod(method);
                m.invoke(service);
            }
        } catch (Exception e) {
        }
    }
}
