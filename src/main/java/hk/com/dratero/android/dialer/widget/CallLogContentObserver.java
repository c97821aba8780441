/*
 * Forwards each change notification, self-caused or not, as an empty message with what 10011 to
 * the handler, which also schedules onChange delivery.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public class CallLogContentObserver extends ContentObserver {
    private final Handler handler;

    public CallLogContentObserver(Context context, Handler handler) {
        super(handler);
        this.handler = handler;
    }

    @Override
    public void onChange(boolean selfChange) {
        handler.sendEmptyMessage(10011);
    }
}
