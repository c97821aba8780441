/*
 * Click handler that slides the panel out and opens the first package in the shortcut app list
 * from ControllerPrefs.
 */
package hk.com.dratero.android.controller7.widget;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;

import org.ralvoto.uihelper.ShowSettingsClickListener;

class SecondAppClickListener implements View.OnClickListener {

	final ToolsView toolsView;

	SecondAppClickListener(ToolsView toolsView) {
		this.toolsView = toolsView;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> apps = ControllerPrefs.getShortcutApps(toolsView.context);
		// An empty list does nothing, and the panel stays up.
		if (apps.size() != 0) {
			ShowSettingsClickListener.prepareLaunch(toolsView.context);
			toolsView.hidePanel();
			Intent intent = toolsView.packageManager.getLaunchIntentForPackage(apps.get(0));
			// A package with no launch intent starts nothing, though the panel is already hidden.
			if (intent != null) toolsView.context.startActivity(intent);
		}
	}
}
