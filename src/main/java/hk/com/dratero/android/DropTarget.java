/*
 * Callbacks a layout implements to take part in a drag: enter, move and leave as the pointer
 * crosses it, onDragOver for slow hovers, canScrollToward and canAcceptDrop for edge scrolling,
 * and onDrop at the end.
 */
package hk.com.dratero.android;

import android.view.View;

public interface DropTarget {
    
    public void onDrop(DragParent source, int x, int y, View dragView, Object dropPoint);

    public void onDragEnter(DragParent source, int x, int y, View dragView, Object dropPoint);

    public void onDragMove(DragParent source, int x, int y, View dragView, Object dropPoint);

    public void onDragLeave(DragParent source, int x, int y, View dragView, Object dropPoint);

    public boolean canScrollToward(DragParent source, View dragView, int dir);

    public boolean onDragOver(DragParent source, int x, int y, View dragView, Object dropPoint, int msgFlag);

    public boolean canAcceptDrop(DragParent source, View dragView, int direction);

}
