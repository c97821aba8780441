/*
 * Click handler that toggles the torch through the shared FlashlightController, only on devices
 * that report a camera flash.
 */
package hk.com.dratero.android.controller7.widget;

import android.view.View;

import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;
import hk.com.dratero.android.controller7.widget.shortcuttool.FlashlightController;

class ShortcutClickListener implements View.OnClickListener {

	final ToolsView toolsView;

	ShortcutClickListener(ToolsView toolsView) {
		this.toolsView = toolsView;
	}

	@Override
	public void onClick(View v) {
		if (ControllerPrefs.hasCameraFlash(toolsView.context)) {
			FlashlightController flashlightController = ControllerPrefs.getShortcutTool();
			if (flashlightController.isTorchOn()) {
				flashlightController.turnOff();
			} else {
				// Turning on passes the ToolsView's hidden preview surface holder to the
				// controller.
				flashlightController.turnOn(toolsView.surfaceHolder);
			}
		}
	}
}
