/*
 * Maps the colour names the library's code uses to colour resources of the app's R class.
 */
package cn.belrotor.ioslikeui;

import hk.com.dratero.android.R;

public class ColorRes {
	public static final int divider = R.color.dialog_line_color;
	public static final int leftArrow = R.color.ios_navigation_bar_text_color;
	public static final int rightArrow = R.color.ios_navigation_bar_text_pressed_color;
}
