/*
 * Passes dip-to-pixel conversion straight to DimensionUtils.dipToPixels, which rounds to the
 * nearest pixel.
 */
package cn.belrotor.ioslikeui.util;

import android.content.Context;

import cn.belrotor.ioslikeui.graphics.DimensionUtils;

public class DimenUtils {
	public static int dipToPx(Context context, float dip) {
		return DimensionUtils.dipToPixels(context, dip);
	}
}
