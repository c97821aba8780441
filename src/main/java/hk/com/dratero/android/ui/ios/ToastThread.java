/*
 * Worker thread that shows the locker hint toast in the activity's context. It prepares its own
 * Looper before the toast and keeps looping after it.
 */
package hk.com.dratero.android.ui.ios;

import android.os.Looper;

import cn.belrotor.ioslikeui.ToastHelper;

import hk.com.dratero.android.R;

class ToastThread extends Thread {

    final AdvanceSettingsActivity activity;

    ToastThread(AdvanceSettingsActivity activity, String threadName) {
        super(threadName);
        this.activity = activity;
    }

    @Override
    public void run() {
        Looper.prepare();
        String message = "";
        // If looking up the string throws, the toast still shows, with an empty message.
        try {
            message = activity.activityContext.getResources().getString(R.string.locker_toast_hint_message);
        } catch (Exception e) {
        }
        ToastHelper.show(activity.activityContext, message, false);
        Looper.loop();
    }
}
