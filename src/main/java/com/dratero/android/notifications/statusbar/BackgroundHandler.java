package com.dratero.android.notifications.statusbar;

import android.os.Message;

class BackgroundHandler extends ControllerHandler {
	final BackgroundController controller;
	BackgroundHandler(BackgroundController backgroundcontroller, BackgroundController backgroundcontroller1) {
		super(backgroundcontroller1);
		controller = backgroundcontroller;
	}

	@Override
	public void handleMessage(Message message) {
		BackgroundController backgroundcontroller;
		backgroundcontroller = (BackgroundController) getReferent();
		// Once the controller is gone, messages are dropped.
		if(backgroundcontroller != null) {
			switch (message.what) {
				case 10001:
					// Re-runs the update for the package stored in the message; other what codes
					// do nothing here.
					backgroundcontroller.updateBackground((String)message.obj);
					break;
			}
			super.handleMessage(message);
		}
	}
}
