/*
 * Handler serving MusicButtonReceiver's static state: one message code clears its keyPending flag,
 * another sends the widget_update broadcast once through the stored appContext and then drops it.
 */
package hk.com.dratero.android.music.widget;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class WidgetHandler extends Handler {
    final MusicButtonReceiver receiver;

    WidgetHandler(MusicButtonReceiver r) { receiver = r; }

    @Override
    public void dispatchMessage(Message msg) {
        if (msg.what == 20130708) {
            MusicButtonReceiver.keyPending = false;
        } else if (msg.what == 20130709) {
            if (MusicButtonReceiver.appContext != null) {
                MusicButtonReceiver.appContext.sendBroadcast(new Intent("hk.com.dratero.android.widget.musiccontroller.widget_update"));
                // Clearing appContext makes later messages of this code do nothing until a context
                // is stored again.
                MusicButtonReceiver.appContext = null;
            }
        } else {
            super.dispatchMessage(msg);
        }
    }
}
