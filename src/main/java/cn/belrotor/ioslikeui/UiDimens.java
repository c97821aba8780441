package cn.belrotor.ioslikeui;

/**
 * Pixel sizes of the grouped rows of the settings screens, scaled from the 640 px design to this
 * screen's short side.
 */
public class UiDimens {
	/** Height of one row. */
	public static int rowHeight;
	/** Space between two groups of rows. */
	public static int groupSpacing;
	/** Text size of a row title, in pixels. */
	public static int textSize;
	/** Space above the first group of a screen. */
	public static int listTopMargin;

	static {
		init();
	}

	static void init() {
		int width = Metrics.screenWidth();
		rowHeight = Metrics.scale(width, 88);
		groupSpacing = Metrics.scale(width, 70);
		textSize = Metrics.scale(width, 32);
		listTopMargin = Metrics.scale(width, 30);
	}
}
