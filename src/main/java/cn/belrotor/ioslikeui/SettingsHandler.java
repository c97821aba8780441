/*
 * Routes message codes 100 to 103 to the matching refresh method of a weakly held settings
 * activity. Other codes, or an activity that has been collected, do nothing.
 */
package cn.belrotor.ioslikeui;

import android.os.Message;
import cn.belrotor.ioslikeui.graphics.WeakHandler;

class SettingsHandler extends WeakHandler {
	SettingsHandler(AbsSettingsActivity activity) {
		super(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		AbsSettingsActivity activity = (AbsSettingsActivity) getReferent();
		if(activity != null) {
			switch (msg.what) {
				case 100:
					activity.refreshNetworkStatus();
					break;
				case 101:
					activity.refreshSimCardStatus();
					break;
				case 102:
					activity.refreshFlyModel();
					break;
				case 103:
					activity.refreshNfcStatus();
					break;
				default:
					break;
			}
		}
	}
}
