package hk.com.dratero.android;

import android.view.ContextMenu;
import android.view.View;

/**
 * Passed around as ContextMenuInfo for a cell. toString reports only the view class and position,
 * not the span or dirty state.
 */
public final class CellInfo implements ContextMenu.ContextMenuInfo {

    /**
     * The child view for this cell.
     */
    View view;

    /**
     * The column in which the cell is located.
     */
    int cellX;

    /**
     * The row in which the cell is located.
     */
    int cellY;

    int spanX;

    int spanY;

    boolean dirty;

    boolean valid;

    @Override
    public String toString() {
        return "Cell[view=" + (view == null ? "null" : view.getClass()) + ", x=" + cellX + ", y=" + cellY + "]";
    }

}
