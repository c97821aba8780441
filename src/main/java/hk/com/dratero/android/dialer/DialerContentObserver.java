/*
 * Makes the host's moreTipIcon visible when observed content changes, then unregisters the host's
 * callLogObserver from the content resolver.
 */
package hk.com.dratero.android.dialer;

import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;
import android.view.View;

class DialerContentObserver extends ContentObserver {
	final DialerMain dialer;

	DialerContentObserver(final DialerMain host, final Handler handler) {
		// Because a Handler is given, onChange is posted to that handler's thread, which is where
		// the view update runs.
		super(handler);
		this.dialer = host;
	}

	@Override
	public void onChange(final boolean selfChange) {
		super.onChange(selfChange);
		Log.i("DialerDebug", " ContentObserver onChange  .......");
		dialer.moreTipIcon.setVisibility(View.VISIBLE);
		// only react to the first change
		dialer.getContentResolver().unregisterContentObserver(dialer.callLogObserver);
	}
}
