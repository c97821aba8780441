package cn.belrotor.ioslikeui.graphics;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

/**
 * Screen sizes and the two text faces of the iOS-like screens. Sizes in the UI code are given for
 * a 640 px wide portrait screen; toPixels scales such a size to the short side of this screen.
 */
public class DisplayUtils {
	/**
	 * Width of the screen the design sizes were given for.
	 */
	static final int DESIGN_WIDTH = 640;

	private static Typeface lightTypeface;
	private static Typeface regularTypeface;

	private static DisplayMetrics metrics(Context context) {
		return context != null ? context.getResources().getDisplayMetrics()
				: Resources.getSystem().getDisplayMetrics();
	}

	public static int getMinScreenSize(Context context) {
		DisplayMetrics dm = metrics(context);
		return Math.min(dm.widthPixels, dm.heightPixels);
	}

	public static int getMaxScreenSize(Context context) {
		DisplayMetrics dm = metrics(context);
		return Math.max(dm.widthPixels, dm.heightPixels);
	}

	/**
	 * A design size (640 px wide screen) in pixels of this screen; e.g. 88 on a 480 px wide
	 * screen gives 66. A non-zero size never becomes 0.
	 */
	public static int toPixels(Context context, int designPixels) {
		return scale(getMinScreenSize(context), designPixels);
	}

	static int scale(int screenWidth, int designPixels) {
		int px = Math.round(designPixels * (float) screenWidth / DESIGN_WIDTH);
		if (px == 0 && designPixels != 0) {
			px = designPixels > 0 ? 1 : -1;
		}
		return px;
	}

	public static Typeface getLightTypeface(Context context) {
		if (lightTypeface == null) {
			lightTypeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
		}
		return lightTypeface;
	}

	public static Typeface getRegularTypeface(Context context) {
		if (regularTypeface == null) {
			regularTypeface = Typeface.create("sans-serif", Typeface.NORMAL);
		}
		return regularTypeface;
	}
}
