/*
 * Holds forty-three int constants named after attributes. Each is a compile-time constant that
 * javac inlines into its readers, so a changed value reaches callers only after they are
 * recompiled. The values fill 2130771968 through 2130772010 with no gaps or repeats, and their
 * numeric order differs from the alphabetical order of the names.
 */
package hk.com.dratero.android;

public final class R$attr {
    /**
     * alias comes first alphabetically, yet it is 2130772004, offset 36 from the base 2130771968
     * (32513 times 65536).
     */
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
     * handle holds the base value itself (offset 0), and content, orientation, bottomOffset and
     * topOffset take offsets 1 to 4.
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
    /**
     * The long-axis and short-axis padding pairs occupy offsets 20 through 23, each start padding
     * one below its end padding. shortAxisCells and longAxisCells follow at 24 and 25.
     */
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
    public static final int x = 2130771997;
    public static final int y = 2130771998;
}
