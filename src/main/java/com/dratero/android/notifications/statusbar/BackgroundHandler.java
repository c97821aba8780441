/*
 * Routes delayed retry messages back to BackgroundController. A message with what 10001 reruns
 * updateBackground with the package carried in obj, but only while the referent controller is
 * still available.
 */
package com.dratero.android.notifications.statusbar;

import android.os.Message;

class BackgroundHandler extends ControllerHandler {
	final BackgroundController controller;
	BackgroundHandler(BackgroundController controller, BackgroundController referent) {
		super(referent);
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message message) {
		BackgroundController backgroundController;
		backgroundController = (BackgroundController) getReferent();
		if(backgroundController != null) {
			switch (message.what) {
				case 10001:
					backgroundController.updateBackground((String)message.obj);
					break;
			}
			// Every message, handled or not, is also passed to the base handler.
			super.handleMessage(message);
		}
	}
}
