/*
 * Click handler for the tools panel's camera button: it prepares the launch and slides the panel
 * out through ToolsView.hidePanel, then starts the still-image camera action.
 */
package hk.com.dratero.android.controller7.widget;

import android.content.Intent;
import android.view.View;

import org.ralvoto.uihelper.ShowSettingsClickListener;

class CameraClickListener implements View.OnClickListener {

	final ToolsView toolsView;

	CameraClickListener(ToolsView toolsView) {
		this.toolsView = toolsView;
	}

	@Override
	public void onClick(View v) {
		ShowSettingsClickListener.prepareLaunch(toolsView.context);
		toolsView.hidePanel();
		try {
			Intent intent = new Intent("android.media.action.STILL_IMAGE_CAMERA");
			// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context that is
			// not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			toolsView.context.startActivity(intent);
		} catch (Exception e) {
		}
	}
}
