/*
 * Names the dialog theme and the sheet window animation style taken from the app's resources.
 */
package cn.belrotor.ioslikeui;

import hk.com.dratero.android.R;

public class StyleRes {
	public static final int dialogTheme = R.style.IPhoneDialogIoslikeUi;
	public static final int sheetAnimation = R.style.IPhoneAlertDialogWindowAnim;
}
