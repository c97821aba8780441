/*
 * Click handler for the second button: it calls the config's second-button listener, then
 * dismisses the dialog.
 */
package cn.belrotor.ioslikeui;

import android.view.View;

class SecondButtonListener implements View.OnClickListener {
	final IosLikeDialog dialog;
	SecondButtonListener(IosLikeDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v)
	{
		dialog.config.secondButtonListener.onClick(v);
		dialog.dismiss();
	}
}
