/*
 * Holds four fixed integer drawable resource ids as constants, independent of the generated R
 * class.
 */
package hk.com.dratero.android.theme.manager;

/**
 * Raw drawable resource ids.
 */
public final class DrawableIds {

    public static final int downloadIcon = 2130837963;

    public static final int pullToRefreshArrow = 2130837964;

    public static final int thirdDrawable = 2130838081;

    public static final int fourthDrawable = 2130838185;
}
