package cn.belrotor.ioslikeui;

import android.view.View;

/**
 * The fourth button's callback when none is given: it closes the dialog the config belongs to.
 */
class DefaultFourthButtonListener implements View.OnClickListener {
	final DialogConfig config;

	DefaultFourthButtonListener(DialogConfig config) {
		this.config = config;
	}

	@Override
	public void onClick(View v) {
		if (config.dialog != null) {
			config.dialog.dismiss();
		}
	}
}
