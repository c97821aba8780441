package cn.belrotor.ioslikeui;

/**
 * Pixel sizes shared by the list screens.
 */
public class Dimens {
	/** Height of the line between two rows. */
	public static final int listDividerHeight = 1;
}
