package hk.com.dratero.android;

/**
 * Sizes of the page indicator's dots and pills, in pixels.
 */
class LayoutMetrics {

    static int indicatorDotSize = 12;
    static int indicatorDotHeight = 12;
    static int indicatorPillWidth = 24;
    static int indicatorPillSpacing = 8;
}
