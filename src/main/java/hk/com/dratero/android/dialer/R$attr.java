/*
 * Assigns int IDs to the custom attribute names of this package, under type byte 0x01: handle
 * holds 2130771968, which is 0x7F010000, entry 0. The 43 constants cover entries 0 through 42,
 * each exactly once. The fields sit in alphabetical order, not ID order, so subtract 2130771968
 * from a value to find its entry.
 */
package hk.com.dratero.android.dialer;

public final class R$attr {
    public static final int alias = 2130772004;
    public static final int allowSingleTap = 2130771973;
    public static final int animateOnClick = 2130771974;
    public static final int aspect = 2130772007;
    public static final int bottomOffset = 2130771971;
    public static final int cellHeight = 2130771987;
    public static final int cellValue = 2130772008;
    public static final int cellWidth = 2130771986;
    public static final int className = 2130771994;
    public static final int content = 2130771969;
    public static final int defaultScreen = 2130771979;
    public static final int desktopPaddingH = 2130771985;
    public static final int desktopPaddingV = 2130771984;
    public static final int direction = 2130771978;
    /**
     * Entry 0. content (1), orientation (2), bottomOffset (3) and topOffset (4) follow it by ID,
     * although the fields are scattered through the alphabetical list.
     */
    public static final int handle = 2130771968;
    public static final int icon = 2130772001;
    public static final int ignoreZone = 2130772006;
    public static final int inputable = 2130772010;
    public static final int insetLeft = 2130771975;
    public static final int itemHeight = 2130771982;
    public static final int itemPaddingTop = 2130771983;
    public static final int itemWidth = 2130771981;
    public static final int longAxisCells = 2130771993;
    public static final int longAxisEndPadding = 2130771989;
    public static final int longAxisStartPadding = 2130771988;
    public static final int maxScreen = 2130771980;
    public static final int orientation = 2130771970;
    public static final int packageName = 2130771995;
    public static final int rowHeight = 2130771976;
    public static final int score = 2130772005;
    public static final int screen = 2130771996;
    public static final int shortAxisCells = 2130771992;
    public static final int shortAxisEndPadding = 2130771991;
    public static final int shortAxisStartPadding = 2130771990;
    public static final int spanX = 2130771999;
    public static final int spanY = 2130772000;
    public static final int title = 2130772002;
    public static final int titleRowHeight = 2130771977;
    public static final int topOffset = 2130771972;
    public static final int uri = 2130772003;
    public static final int value = 2130772009;
    /**
     * x and y are entries 29 and 30. They come right after screen at 28 and before spanX and spanY
     * at 31 and 32, so by ID these five form one consecutive run.
     */
    public static final int x = 2130771997;
    public static final int y = 2130771998;
}
