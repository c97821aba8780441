/*
 * Contract for layouts that hold dragged views: map a child into local coordinates and report drop
 * rectangles.
 */
package hk.com.dratero.android;

import android.graphics.Rect;
import android.view.View;

public interface DragParent {
    
    /**
     * 本地坐标转换
     */
    public void mapToLocal(View view, int[] xy);
    
    public Rect getDropRect(DragParent source, View dragView, int x, int y, boolean isLocalCoords);
    
}
