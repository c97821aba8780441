/*
 * Worker thread that shows one toast for the font and icon screen. Looper.prepare runs before the
 * toast so this thread has a message queue, and Looper.loop keeps that queue running afterwards.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Context;
import android.os.Looper;

import cn.belrotor.ioslikeui.ToastHelper;

class FontIconToastThread extends Thread {
    final FontAndIconSettings settings;
    final Context context;

    final String message;

    FontIconToastThread(FontAndIconSettings fontSettings, String threadName, Context con, String msg) {
        super(threadName);
        this.settings = fontSettings;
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
