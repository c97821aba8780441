package hk.com.dratero.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

/**
 * The icon grid's metrics, shared by the pages, the dock, folders and the settings screens: the
 * screen size, icon size, rows and columns and the gaps between them. initLayout (phone) or
 * initTabletLayout (pad) computes them from the screen, or from the size Workspace measured
 * (setOverrideSize), and from the user's row, column and size settings.
 */
public class IconLayout {

    /** Columns of the widget page's grid. */
    public static final int COLUMN_COUNT = 4;

    public static int defaultGridCount = 4;
    public static int defaultRowCount = 4;
    public static int defaultColumnCount = 4;

    public static int screenWidth;
    public static int screenHeight;
    /** The icon width of the default size, for the settings screens. */
    public static int screenMode;

    /**
     * User settings: 0 rows/columns means the default; size modes 0..3 as IconSizeSettings labels
     * them, largest to smallest, mode 0 the default size.
     */
    public static int iconSizeMode;
    /** Icon size of each size mode, in percent of the default size. */
    private static final int[] SIZE_MODE_PERCENT = {100, 90, 80, 70};

    /** The default icon size scaled to a size mode; a mode outside 0..3 takes its nearest end. */
    public static int sizeOfMode(int defaultSize, int mode) {
        return defaultSize * SIZE_MODE_PERCENT[Math.max(0, Math.min(mode, 3))] / 100;
    }

    public static int iconRow;
    public static int iconColumn;

    /** Rows and columns of a page, and the same as the page grid's cell counts. */
    public static int rowCount = 4;
    public static int columnCount = 4;
    public static int cellCountX = 4;
    public static int cellCountY = 4;
    public static int maxCellsX = 4;
    public static int maxCellsY = 4;

    public static int iconSize = 89;
    public static int iconWidth = 89;
    public static int iconHeight = 89;
    public static int baseIconSize = 89;
    public static int baseWidth = 89;
    /** Half an icon: how far a page's children reach above their cell's centre line. */
    public static int baseOffset = 44;
    /** Width of the icon grid, its columns side by side (FolderLayout insets the folder by it). */
    public static int gridWidth = 480;
    public static int gridHeight = 150;
    /** Space between two rows, and around an icon within its cell. */
    public static int iconGap = 16;
    public static int iconPadding = 8;
    public static int gapSize = 16;
    public static int iconTop = 8;
    /** Height of the label under an icon. */
    public static int labelHeight = 30;
    /** Height of the dock under the pages. */
    public static int reservedHeight = 160;
    public static int verticalMargin = 16;
    public static int deleteButtonRadius = 15;

    private static int topMargin = 40;
    private static int overrideWidth = 0;
    private static int overrideHeight = 0;
    private static boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The size Workspace measured, used by the next init instead of the display's.
     */
    public static void setOverrideSize(int width, int height) {
        overrideWidth = width;
        overrideHeight = height;
    }

    public static void clearOverrideSize() {
        overrideWidth = 0;
        overrideHeight = 0;
    }

    private static void readScreen(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        if (overrideWidth > 0 && overrideHeight > 0) {
            screenWidth = overrideWidth;
            screenHeight = overrideHeight;
        } else {
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
        SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        iconSizeMode = prefs.getInt("icon_size_mode", 0);
        iconRow = prefs.getInt("icon_row", 0);
        iconColumn = prefs.getInt("icon_column", 0);
    }

    /**
     * Phone layout: 4 columns, 4 rows, 5 on tall screens.
     */
    public static void initLayout(Context context) {
        readScreen(context);
        int shortSide = Math.min(screenWidth, screenHeight);
        int longSide = Math.max(screenWidth, screenHeight);
        defaultColumnCount = 4;
        defaultRowCount = (longSide > 900 && shortSide > 500 && longSide * 10 >= shortSide * 17) ? 5 : 4;
        compute(shortSide * 89 / 480, 4);
    }

    /**
     * Pad layout: 5 by 5, smaller icons relative to the screen.
     */
    public static void initTabletLayout(Context context) {
        readScreen(context);
        int shortSide = Math.min(screenWidth, screenHeight);
        defaultColumnCount = 5;
        defaultRowCount = 5;
        compute((int) (shortSide / 6.5f * 0.73f), 5);
    }

    /**
     * Fills in the metrics for the given default icon size and the user's settings.
     */
    private static void compute(int defaultIcon, int gridCount) {
        defaultGridCount = gridCount;
        columnCount = iconColumn > 0 ? iconColumn : defaultColumnCount;
        rowCount = iconRow > 0 ? iconRow : defaultRowCount;
        cellCountX = maxCellsX = columnCount;
        cellCountY = maxCellsY = rowCount;
        screenMode = defaultIcon;

        int size = sizeOfMode(defaultIcon, iconSizeMode);
        // The icons of a row must fit the width with a gap of at least a tenth of an icon.
        int maxSize = screenWidth / columnCount * 10 / 11;
        if (size > maxSize) {
            size = maxSize;
        }
        iconSize = iconWidth = iconHeight = baseIconSize = baseWidth = size;
        baseOffset = size / 2;
        labelHeight = size / 3;
        iconPadding = size / 11;
        deleteButtonRadius = size / 6;
        gridWidth = screenWidth / columnCount * columnCount;
        topMargin = size / 2;
        reservedHeight = size + labelHeight + 2 * iconPadding;
        // The rows share what the dock and the top margin leave.
        int rowsSpace = screenHeight - reservedHeight - topMargin;
        gridHeight = rowsSpace / rowCount;
        int minHeight = size + labelHeight + iconPadding;
        if (gridHeight < minHeight) {
            gridHeight = minHeight;
        }
        iconGap = gridHeight - minHeight;
        gapSize = iconGap;
        iconTop = iconPadding;
        verticalMargin = iconGap / 2 + iconPadding;
        initialized = true;
    }

    /**
     * Height of the dock: the part of the screen below the pages.
     */
    public static int getTopOffset() {
        return reservedHeight;
    }

    /**
     * Height of the rows of icons, from the top of a page.
     */
    public static int getRowsHeight() {
        return topMargin + rowCount * gridHeight;
    }

    /**
     * The metrics of a desktop page (CellLayout.setConfig reads them).
     */
    public static void layoutFirstPanel(CellMetrics config) {
        config.cellWidth = gridWidth / columnCount;
        config.cellHeight = gridHeight;
        config.iconSize = gridWidth / columnCount;
        config.iconTop = iconSize + labelHeight;
        config.paddingX = iconPadding;
        config.paddingY = gridWidth / columnCount - iconSize;
        config.paddingBottom = labelHeight;
        config.offsetX = (screenWidth - gridWidth) / 2;
        config.offsetY = topMargin;
    }

    /**
     * The metrics of a folder's page: the same cells, no top margin.
     */
    public static void fillCellMetrics(CellMetrics config) {
        layoutFirstPanel(config);
        config.offsetY = 0;
    }

    /**
     * Whether count icons of the given width fit one row of the screen, each with a gap of a
     * tenth of an icon.
     */
    public static boolean fitsRow(int count, int width) {
        return count * (width + width / 10) <= Math.min(screenWidth, screenHeight);
    }

    /**
     * Stores the rows and columns that suit a new icon size, for the next start.
     */
    public static void applyIconSize(Context context, int suitableRow, int suitableColumn) {
        SettingsHelper.getInstance(context).getPreferences().edit()
                .putInt("icon_suitable_row", suitableRow)
                .putInt("icon_suitable_column", suitableColumn).commit();
    }
}
