package hk.com.dratero.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewDebug;
import android.view.ViewGroup;

/**
 * Per-child layout information associated with CellLayout.
 */
public class CellLayout$LayoutParams extends ViewGroup.MarginLayoutParams {

    /**
     * 序号位置
     */
    int rank;
    /**
     * Set by markDirty.
     */
    public boolean dirty;
    /**
     * The X position of the cell that the child is currently occupying.
     */
    @ViewDebug.ExportedProperty
    int cellX;

    /**
     * The Y position of the cell that the child is currently occupying.
     */
    @ViewDebug.ExportedProperty
    int cellY;

    /**
     * Consumed by onLayout, which sends one wallpaper drop command and clears it.
     */
    boolean pendingDrop;

    /**
     * Set whenever a reflow moves the child or it is removed.
     */
    public boolean moved;

    public CellLayout$LayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
        moved = false;
    }

    public CellLayout$LayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

    /**
     * Constructs a new LayoutParams with a new rank.
     * @param srank The new rank
     * @param cellx The new cellX, not yet set
     * @param celly The new cellY, not yet set
     */
    public CellLayout$LayoutParams(int srank, int cellx, int celly) {
        // cellx and celly are not stored. The size stays MATCH_PARENT until onMeasure sets the
        // child size.
        super(MATCH_PARENT, MATCH_PARENT);
        rank = srank;
    }

    /**
     * 设置表格序号
     */
    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return this.rank;
    }
}
