/*
 * Static shortcuts that build and show common alerts through IosLikeDialogBuilder. Each alert has
 * a centered message, no icon, and one or two buttons.
 */
package cn.belrotor.ioslikeui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public class Alerts {
	
	public static void init(Context context) {
		
	}
	
	public static void showTextAlert(Context context, String message, String title, View.OnClickListener firstListener, View.OnClickListener thirdListener) {
		// Not cancelable. A null listener leaves that button with the builder's default listener,
		// because the builder stores only non-null listeners.
		new IosLikeDialogBuilder(context).setTitleText(title).setMessage(message).setMessageGravity(Gravity.CENTER).setIconVisible(false)
			.setFirstButton(StringRes.firstButtonLabel, firstListener).setThirdButton(StringRes.thirdButtonLabel, thirdListener)
			.setCancelable(false).showDialog();
	}
	
	public static void showResourceAlert(Context context, int titleResId, int messageResId) {
		// Single first button. Passing null keeps the default first-button listener, and the
		// builder's default cancelable value of false applies.
		new IosLikeDialogBuilder(context).setTitleResId(titleResId).setMessageResId(messageResId).setMessageGravity(Gravity.CENTER).setIconVisible(false)
		.setFirstButton(StringRes.firstButtonLabel, null).showDialog();
	}

}
