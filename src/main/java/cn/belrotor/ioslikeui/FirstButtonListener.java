/*
 * Click handler for the first button: it runs the configured first-button listener if one is set,
 * then dismisses the dialog.
 */
package cn.belrotor.ioslikeui;

import android.view.View;

class FirstButtonListener implements View.OnClickListener {
	final IosLikeDialog dialog;
	FirstButtonListener(IosLikeDialog dialog)
	{
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		if (dialog.config.firstButtonListener!=null) {
			dialog.config.firstButtonListener.onClick(v);
		}
		dialog.dismiss();
	}

}
