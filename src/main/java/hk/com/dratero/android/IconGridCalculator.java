package hk.com.dratero.android;

import android.content.Context;

/**
 * The grid an icon size mode gives on this screen (IconSizeSettings): icon width, the label and
 * gaps around it, the columns kept and the rows that fit.
 */
public class IconGridCalculator {

    public int row;
    public int column;
    /** Rows of this icon size that fit above the dock. */
    public int suitableRow;
    public int iconWidth;
    public int iconHeight;
    public int gapX;
    public int gapY;

    /**
     * @param mode a size mode, as IconLayout.sizeOfMode sizes it
     */
    public IconGridCalculator(Context context, int mode, int row, int column) {
        this.row = row;
        this.column = column;
        int base = IconLayout.screenMode > 0 ? IconLayout.screenMode
                : Math.min(IconLayout.screenWidth, IconLayout.screenHeight) * 89 / 480;
        iconWidth = IconLayout.sizeOfMode(base, mode);
        int maxWidth = IconLayout.screenWidth / Math.max(column, 1) * 10 / 11;
        if (iconWidth > maxWidth) {
            iconWidth = maxWidth;
        }
        // iconHeight is the label under the icon; gaps are what the cell leaves around it.
        iconHeight = iconWidth / 3;
        gapX = IconLayout.screenWidth / Math.max(column, 1) - iconWidth;
        gapY = iconWidth / 11;
        int rowHeight = iconWidth + iconHeight + gapY;
        int space = IconLayout.screenHeight - IconLayout.reservedHeight - iconWidth / 2;
        suitableRow = Math.max(1, space / rowHeight);
    }
}
