/*
 * Message handler for PushView. Codes 100010 and 100011, posted by animateSlide, run the next
 * slide-in or slide-out step. Code 110 grows the window by the header height, and 112 resets it to
 * the hidden size. Messages are ignored once getReferent returns null.
 */
package hk.com.dratero.android.controller7.widget;

import android.os.Message;

import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;

class PushViewHandler extends WeakViewHandler {

	final PushView owner;

	PushViewHandler(PushView owner, PushView view) {
		super(view);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		PushView pushView = (PushView) getReferent();
		if (pushView != null) {
			int headerHeight = 0;
			switch (msg.what) {
			case 112:
				if (pushView.getParent() != null) {
					// Restores the height, panelHeight and parked y that init sets.
					int longSize = (int) (ControllerPrefs.getLongSide(owner.context) * FloatingView.scale);
					pushView.layoutParams.height = longSize;
					pushView.layoutParams.y = ControllerPrefs.getLongSide(pushView.context);
					pushView.panelHeight = longSize;
					pushView.windowManager.updateViewLayout(owner, pushView.layoutParams);
				}
				break;
			case 110:
				if (pushView.getParent() != null) {
					headerHeight = pushView.headerLayout.getHeight();
					// Growth is capped at the long side minus the status bar. With 1920, 50,
					// height 1800 and header 100, the sum 1900 reaches 1870, so height becomes
					// 1870 and panelHeight 1870 - moveStep.
					if ((pushView.layoutParams.height + headerHeight) >= (ControllerPrefs.getLongSide(pushView.context) - ControllerPrefs.getStatusBarHeight())) {
						pushView.layoutParams.height = ControllerPrefs.getLongSide(pushView.context) - ControllerPrefs.getStatusBarHeight();
						pushView.panelHeight = pushView.layoutParams.height - pushView.moveStep;
					} else {
						pushView.layoutParams.height += headerHeight;
						pushView.panelHeight += headerHeight - pushView.moveStep;
					}
					pushView.layoutParams.y -= pushView.moveStep;
					pushView.windowManager.updateViewLayout(owner, pushView.layoutParams);
				}
				break;
			case 100010:
				pushView.animateSlide(true);
				break;
			case 100011:
				pushView.animateSlide(false);
				break;
			}
		}
	}
}
