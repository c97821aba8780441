/*
 * Finishes the host activity on a remove-call-screen broadcast only if its finish extra is true; a
 * missing extra defaults to false.
 */
package hk.com.dratero.android.dialer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishCallScreenReceiver extends BroadcastReceiver {
	final DialerMain dialer;

	FinishCallScreenReceiver(final DialerMain host) {
		dialer = host;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		String Action = intent.getAction();
		// The literal comes first, so a null action yields false instead of throwing.
		if ("org.ralvoto.dialer.REMOVE_CALL_SCREEN".equals(Action)
				&& intent.getBooleanExtra("finish", false))
			dialer.finish();
	}
}
