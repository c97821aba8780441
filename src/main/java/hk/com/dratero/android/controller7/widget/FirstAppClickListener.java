/*
 * Click handler that slides the panel out and opens the first package in the lock-screen app list
 * from ControllerPrefs.
 */
package hk.com.dratero.android.controller7.widget;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;

import org.ralvoto.uihelper.ShowSettingsClickListener;

class FirstAppClickListener implements View.OnClickListener {

	final ToolsView toolsView;

	FirstAppClickListener(ToolsView toolsView) {
		this.toolsView = toolsView;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> apps = ControllerPrefs.getLockScreenApps(toolsView.context);
		// An empty list does nothing, and the panel stays where it is.
		if (apps.size() != 0) {
			ShowSettingsClickListener.prepareLaunch(toolsView.context);
			toolsView.hidePanel();
			Intent intent = toolsView.packageManager.getLaunchIntentForPackage(apps.get(0));
			// getLaunchIntentForPackage returns null for a package with no launchable activity;
			// the panel is already hidden by then.
			if (intent != null) toolsView.context.startActivity(intent);
		}
	}
}
