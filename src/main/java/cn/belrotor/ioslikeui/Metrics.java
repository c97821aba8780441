package cn.belrotor.ioslikeui;

import cn.belrotor.ioslikeui.graphics.DisplayUtils;

/**
 * Scales a size of the 640 px design to a screen width, as DisplayUtils.toPixels does.
 */
final class Metrics {
	private Metrics() {
	}

	/**
	 * Short side of the screen, from the system metrics (no context is at hand in a static init).
	 */
	static int screenWidth() {
		return DisplayUtils.getMinScreenSize(null);
	}

	static int scale(int screenWidth, int designPixels) {
		return Math.round(designPixels * (float) screenWidth / 640);
	}
}
