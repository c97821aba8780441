package hk.com.dratero.android.controller7.widget;

import android.os.Message;

import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;

/**
 * Runs slide steps and window resizes for PushView and ignores messages once the referent is gone.
 */
class PushViewHandler extends WeakViewHandler {

	final PushView owner;

	PushViewHandler(PushView owner, PushView activity) {
		super(activity);
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		PushView Ui = (PushView) getReferent();
		if (Ui != null) {
			int headerHeight = 0;
			switch (msg.what) {
			// Collapses to the scaled long-side height and parks the window at y = long side,
			// below the screen.
			case 112:
				if (Ui.getParent() != null) {
					int longSize = (int) (ControllerPrefs.getLongSide(owner.context) * FloatingView.scale);
					Ui.layoutParams.height = longSize;
					Ui.layoutParams.y = ControllerPrefs.getLongSide(Ui.context);
					Ui.panelHeight = longSize;
					Ui.windowManager.updateViewLayout(owner, Ui.layoutParams);
				}
				break;
			case 110:
				if (Ui.getParent() != null) {
					headerHeight = Ui.headerLayout.getHeight();
					// Grows by the header height, capped at long side minus status bar (1920 - 50
					// = 1870), and moves up one step.
					if ((Ui.layoutParams.height + headerHeight) >= (ControllerPrefs.getLongSide(Ui.context) - ControllerPrefs.getStatusBarHeight())) {
						Ui.layoutParams.height = ControllerPrefs.getLongSide(Ui.context) - ControllerPrefs.getStatusBarHeight();
						Ui.panelHeight = Ui.layoutParams.height - Ui.moveStep;
					} else {
						Ui.layoutParams.height += headerHeight;
						Ui.panelHeight += headerHeight - Ui.moveStep;
					}
					Ui.layoutParams.y -= Ui.moveStep;
					Ui.windowManager.updateViewLayout(owner, Ui.layoutParams);
				}
				break;
			case 100010:
				Ui.animateSlide(true);
				break;
			case 100011:
				Ui.animateSlide(false);
				break;
			}
		}
	}
}
