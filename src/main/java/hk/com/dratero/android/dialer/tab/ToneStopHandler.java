/*
 * Handler for PhoneTab in which message 1 stops the current tone and every other code is ignored.
 * If no ToneGenerator exists, it only logs a warning.
 */
package hk.com.dratero.android.dialer.tab;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ToneStopHandler extends Handler{

	final PhoneTab tab;
	
	ToneStopHandler(PhoneTab phoneTab) {
		super();
		tab = phoneTab;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Holding the shared lock keeps other code that syncs on toneLock from replacing or
			// releasing toneGenerator while stopTone runs.
			synchronized (tab.toneLock) {
				if (tab.toneGenerator == null) {
					Log.w("PhoneTab",
                                            "mToneStopper: mToneGenerator == null");
				} else {
					tab.toneGenerator.stopTone();
				}
			}
			break;
		default:
			break;
		}
	}
}
