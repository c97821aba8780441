package cn.belrotor.ioslikeui;

import hk.com.dratero.android.R;

public class StringRes {
	public static final int defaultFirstButton = R.string.iphone_dlg_btn_ok_str;
	public static final int defaultThirdButton = R.string.iphone_dlg_btn_cancel_str;
	public static final int firstButtonLabel = R.string.iphone_dlg_btn_ok_str;
	public static final int thirdButtonLabel = R.string.iphone_dlg_btn_cancel_str;
	/** First label of an option list that has no title row. */
	public static final int option_no_title = R.string.no_title;
	/** Label that splits an option list into groups. */
	public static final int option_separator = R.string.transparent_separator;
	public static final int returnButton = R.string.return_button;
}
