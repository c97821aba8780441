/*
 * Turns package install, replace and removal broadcasts into Handler messages carrying the
 * intent's data string: what 8 for added or replaced, 9 for removed. Until setHandler supplies a
 * handler, matching broadcasts are only logged and dropped.
 */
package hk.com.dratero.android.theme.manager.online;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class AppInstalledReceiver extends BroadcastReceiver {
	
	private static final String TAG = "ApkInstallReceiver";
	private Handler handler = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		Log.d(TAG, "onReceive");
		// Any other action, including ACTION_PACKAGE_CHANGED, sends no message.
		if (action.equals(Intent.ACTION_PACKAGE_ADDED)
				|| action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
			if (handler != null) {
				String dataString = intent.getDataString();
				Log.d(TAG , "data=" + dataString);
				// 8: package added or replaced
				Message msg = handler.obtainMessage(8, dataString);
				handler.sendMessage(msg);
			}
		} else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
			if (handler != null) {
				String dataString = intent.getDataString();
				Log.d(TAG , "data=" + dataString);
				// 9: package removed
				Message msg = handler.obtainMessage(9, dataString);
				handler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Can be replaced at any time; passing null stops forwarding.
	 */
	public void setHandler(Handler handler) {
		this.handler = handler;
	}

}
