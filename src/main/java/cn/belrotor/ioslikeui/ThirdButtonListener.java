/*
 * Click handler for the third button: it calls the config's third-button listener, then dismisses
 * the dialog.
 */
package cn.belrotor.ioslikeui;

import android.view.View;

class ThirdButtonListener implements View.OnClickListener {
	final IosLikeDialog dialog;
	ThirdButtonListener(IosLikeDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		dialog.config.thirdButtonListener.onClick(v);
		dialog.dismiss();
	}
}
