/*
 * Button click handler that forwards every click to the hide-app settings activity's clearData
 * method, whichever view was clicked.
 */
package hk.com.dratero.android.ui.ios;

import android.view.View;

/*package*/class HideAppSettingPrimaryClickListener implements View.OnClickListener {

	final HideAppSettingActivity activity;

	HideAppSettingPrimaryClickListener(HideAppSettingActivity activity) {
		this.activity = activity;
	}

	@Override public void onClick(View v) {
		activity.clearData();
	}
}
