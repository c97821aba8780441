/*
 * Click handler for the fourth button: it calls the config's fourth-button listener, then
 * dismisses the dialog.
 */
package cn.belrotor.ioslikeui;

import android.view.View;

class FourthButtonListener implements View.OnClickListener {
	final IosLikeDialog dialog;
	FourthButtonListener(IosLikeDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v)
	{
		dialog.config.fourthButtonListener.onClick(v);
		dialog.dismiss();
	}
}
