/*
 * Gives the status bar height dimension a library-side name outside R.
 */
package cn.belrotor.ioslikeui;

import hk.com.dratero.android.R;

public class DimenIds {
	public static final int status_bar_height = R.dimen.status_bar_height;
}
