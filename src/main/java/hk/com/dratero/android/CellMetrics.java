/*
 * Mutable set of integer cell geometry values for a cell, its icon, padding and offset; instances
 * start from the defaults below and are compared or copied field by field.
 */
package hk.com.dratero.android;

public class CellMetrics {

    public int cellWidth = 80;

    public int cellHeight = 100;

    public int iconSize = 72;

    public int iconTop = 81;

    public int paddingX = 10;

    public int paddingY = 10;

    public int paddingBottom = 10;

    public int offsetX = 0;

    public int offsetY = 0;

    @Override
    public boolean equals(Object object) {
        if(object instanceof CellMetrics) {
            CellMetrics cm = (CellMetrics) object;
            if(cm.cellHeight == cellHeight && cm.cellWidth == cellWidth &&
               cm.iconTop == iconTop && cm.paddingX == paddingX && cm.iconSize == iconSize &&
               cm.paddingY == paddingY && cm.offsetX == offsetX && cm.offsetY == offsetY
               && cm.paddingBottom == paddingBottom) return true;
        }
        return false;
    }

    /**
     * Overwrites all nine fields from cm, so afterwards this instance equals cm.
     */
    public void copyFrom(CellMetrics cm) {
        cellWidth = cm.cellWidth;
        cellHeight = cm.cellHeight;

        iconSize = cm.iconSize;
        iconTop = cm.iconTop;

        paddingX = cm.paddingX;
        paddingY = cm.paddingY;
        paddingBottom = cm.paddingBottom;

        offsetX = cm.offsetX;
        offsetY = cm.offsetY;
    }

}
