package cn.belrotor.ioslikeui.graphics;

import android.content.Context;

/**
 * Density-independent sizes in pixels.
 */
public class DimensionUtils {
	/**
	 * Rounds to the nearest pixel; e.g. 10 dp at density 1.5 gives 15.
	 */
	public static int dipToPixels(Context context, float dip) {
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
