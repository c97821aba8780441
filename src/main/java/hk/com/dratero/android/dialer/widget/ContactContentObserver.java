package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

/**
 * Observer when changes took place in the contacts.
 */
public class ContactContentObserver extends ContentObserver {
	private final Handler handler;

	public ContactContentObserver(Context context, Handler handler) {
		// Passing the handler makes onChange run on its thread. The same handler then receives
		// message 10016.
		super(handler);
		this.handler = handler;
	}

	@Override
	public void onChange(boolean selfChanged) {
		Log.i("abc", "----contact data on changed");
		//Notify the caller that a change took place.
		handler.sendEmptyMessage(10016);
	}
}
