package cn.belrotor.ioslikeui;

import android.content.DialogInterface;

/**
 * Places the buttons once the shown dialog has been laid out, since layoutButtons needs the
 * button bar's measured size.
 */
class DialogShowListener implements DialogInterface.OnShowListener, Runnable {
	final IosLikeDialog dialog;

	DialogShowListener(IosLikeDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onShow(DialogInterface d) {
		if (dialog.rootView != null) {
			dialog.rootView.post(this);
		}
	}

	@Override
	public void run() {
		dialog.layoutButtons();
	}
}
