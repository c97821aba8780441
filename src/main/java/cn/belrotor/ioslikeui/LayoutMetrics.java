package cn.belrotor.ioslikeui;

/**
 * Text sizes and margins of the sectioned settings pages, in pixels of this screen.
 */
public class LayoutMetrics {
	public static int itemTextSize;
	public static int titleTextSize;
	public static int horizontalMargin;
	public static int sectionTopMargin;
	public static int titleTopMargin;
	/** Extra space above the first section of a page. */
	public static int topInset;
	/** Extra space above the first group of a list. */
	public static int topOffset;

	static {
		int width = Metrics.screenWidth();
		itemTextSize = Metrics.scale(width, 32);
		titleTextSize = Metrics.scale(width, 26);
		horizontalMargin = Metrics.scale(width, 30);
		sectionTopMargin = Metrics.scale(width, 70);
		titleTopMargin = Metrics.scale(width, 14);
		topInset = Metrics.scale(width, 30);
		topOffset = Metrics.scale(width, 30);
	}
}
