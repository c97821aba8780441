/*
 * Configuration-change receiver registered by PushView in init. When the device turns from
 * landscape to portrait, it slides the panel back in if the panel's window y sits above the hidden
 * position, then records the new orientation in owner.lastOrientation.
 */
package hk.com.dratero.android.controller7.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;

class ConfigReceiver extends BroadcastReceiver {

	final PushView owner;

	ConfigReceiver(PushView owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_CONFIGURATION_CHANGED.equals(intent.getAction())) {
			try {
				Configuration newConfig = context.getResources().getConfiguration();
				if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
						&& owner.lastOrientation == Configuration.ORIENTATION_LANDSCAPE) {
					// A y below the long side means the panel was at least partly raised, since y
					// equal to the long side is where it is parked when hidden.
					if (owner.layoutParams.y < ControllerPrefs.getLongSide(context)) owner.setShown(true);
				}
				owner.lastOrientation = newConfig.orientation;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
