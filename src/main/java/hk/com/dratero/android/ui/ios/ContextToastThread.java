/*
 * Worker thread that shows one toast with a fixed context and message. It prepares a Looper before
 * showing the toast and loops afterwards, so the toast gets a message queue on this thread.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Context;
import android.os.Looper;

import cn.belrotor.ioslikeui.ToastHelper;

class ContextToastThread extends Thread {
    final CleanUIWidgetSettings settings;
    final Context context;

    final String message;

    ContextToastThread(CleanUIWidgetSettings widgetSettings, String threadName, Context con, String msg) {
        super(threadName);
        this.settings = widgetSettings;
        context = con;
        message = msg;
    }

    @Override
    public void run() {
        Looper.prepare();
        ToastHelper.show(context, message, false);
        Looper.loop();
    }
}
