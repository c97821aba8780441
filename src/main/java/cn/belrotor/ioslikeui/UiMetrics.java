package cn.belrotor.ioslikeui;

/**
 * Heights of the navigation bar and of a single item row, in pixels of this screen.
 */
public class UiMetrics {
	public static int barHeight;
	public static int itemHeight;

	static {
		int width = Metrics.screenWidth();
		barHeight = Metrics.scale(width, 88);
		itemHeight = Metrics.scale(width, 88);
	}
}
