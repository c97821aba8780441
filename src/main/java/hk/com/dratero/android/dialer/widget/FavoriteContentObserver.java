package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

/**
 * Observer when changes took place in the favorites.
 */
public class FavoriteContentObserver extends ContentObserver {
	private final Handler handler;

	public FavoriteContentObserver(final Context context, final Handler handler) {
		// Passing the handler makes onChange run on its thread. Whoever owns the handler must
		// handle message code 10001.
		super(handler);
		this.handler = handler;
	}

	@Override
	public void onChange(final boolean selfChange) {
		Log.i("abc", "----favorite data on changed");
		// Notify the caller that a change took place.
		handler.sendEmptyMessage(10001);
	}
}
