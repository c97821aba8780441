/*
 * Context-menu info record carrying a cell's grid x and y, page, cell index, long-press flag and
 * target view.
 */
package hk.com.dratero.android;

import android.view.ContextMenu;
import android.view.View;

public final class CellContextInfo implements ContextMenu.ContextMenuInfo {

    int cellX;

    int cellY;

    int page;

    int cellIndex;

    boolean longPressed;

    View targetView;

    @Override
    public String toString() {
        return "";
    }

}
