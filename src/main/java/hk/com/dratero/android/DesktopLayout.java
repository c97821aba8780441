/*
 * Home-screen page that lays icons out on a Launcher.columnCount by Launcher.rowCount grid. It
 * handles drags over the page: reordering within it, moving icons between pages, and folding one
 * icon onto another to make a folder. When addCell pushes a view out of a full page, that view is
 * parked in pendingView. removeChildView puts it back into a freed slot, while onDrop and
 * commitPendingView move it to the next page and call shiftFollowingScreens. onDragOver records a
 * folded target in mHoverView, which canScrollToward and canAcceptDrop check before allowing a
 * page change.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import hk.com.dratero.android.cache.ItemManager;
import hk.com.dratero.android.util.AppUtils;
import hk.com.dratero.android.util.LogUtils;
import mobi.ralvoto.launchercommon.appclassifier.AppClassifier;

public class DesktopLayout extends CellLayout {
    /**
     * View evicted from this page by addCell and not yet placed; null when nothing waits. A second
     * eviction overwrites the first.
     */
    private View pendingView = null;

    public DesktopLayout(Context context, CellMetrics metrics) {
        // Total cells are columns times rows, e.g. 4 by 5 gives 20 slots.
        super(context, Launcher.columnCount * Launcher.rowCount, Launcher.columnCount, Launcher.rowCount, metrics);
    }

    @Override
    void setConfig(CellMetrics metrics) {
        super.setConfig(metrics);
        // Re-reads the Launcher's static column and row counts so a changed grid takes effect,
        // then snaps existing children onto the new cells.
        setGridSize(Launcher.columnCount * Launcher.rowCount, Launcher.columnCount, Launcher.rowCount);
        snapChildrenToGrid();
    }

    @Override
    int getNearestIndex(int x, int y) {
        int index;
        // Screen bucket 4 maps x through per-column offsets in ScreenConfig.layoutArray; every
        // other bucket uses CellLayout's own mapping.
        if (4 == ScreenConfig.getScreenBucket()) {
            int cellcount = getCellCount();
            int[] arr = ScreenConfig.layoutArray;
            int width = AppUtils.getIconWidth();
            // Shifts x by half the gap between cell and icon width, e.g. childWidth 80 and icon 48
            // add 16.
            x = x + (childWidth - width) / 2;
            int col = 0;
            int row = 0;
            int t = x;
            // the per-column offsets start at index 12 of the layout array
            for (int i = 0; i < mCountX; i++) {
                // Each pass removes one column's offset plus an icon width. E.g. offsets of 10,
                // width 48 and x 70: 70 leaves 12 (col 1), 12 leaves -46 (col 2), the loop stops,
                // and col-- gives column 1.
                if (t >= arr[i + 12]) {
                    t = t - (arr[i + 12] + width);
                    col++;
                } else {
                    break;
                }
            }
            col--;
            if (col < 0) {
                col = 0;
            }
            // Rows are uniform: paddingTop 20, cellSpacingY 100 and y 250 give row 2, then the row
            // is clamped to 0..mCountY-1.
            row = (y - this.paddingTop) / cellSpacingY;
            if (row < 0) {
                row = 0;
            } else if (row >= mCountY) {
                row = mCountY - 1;
            }
            // Clamped to getCellCount(), which onDragOver treats as the empty slot after the last
            // child.
            index = row * mCountX + col;
            if (index > cellcount) {
                index = cellcount;
            }
        } else {
            index = super.getNearestIndex(x, y);
        }
        return index;
    }

    /*
     * The following two methods keep a view evicted by addCell pending,
     * so it can be placed again later.
     */
    @Override
    public void addCell(View cell, int index, boolean animate) {
        // addChildOrEvict returns the view pushed out by inserting into a full page; it is parked
        // for later placement.
        View evictView = super.addChildOrEvict(cell, index, animate);
        if (evictView != null) {
            // hold the evicted view
            if (pendingView != null) {
            }
            pendingView = evictView;
        }
    }

    @Override
    public boolean removeChildView(View view) {
        boolean ret = false;
        // Removing the parked view only clears pendingView and reports true, without calling
        // super.
        if (view == pendingView) {
            pendingView = null;
            ret = true;
        } else {
            ret = super.removeChildView(view);
            // A real removal frees a slot, so the parked view is appended with addCellAt(v, -1).
            // An empty folder is dropped instead.
            if (pendingView != null) {
                View v = pendingView;
                pendingView = null;
                if (!(v.getTag() instanceof FolderInfo) || ((FolderInfo) v.getTag()).getItemCount() > 0) {
                    super.addCellAt(v, -1);
                }
            }
        }
        return ret;
    }

    @Override
    public boolean canScrollToward(DragParent source, View dragView, int direction) {
        // Page switching is refused while the view in mHoverView is folded.
        return mHoverView == null || !mHoverView.isFolded();
    }

    /*
     * Moves the view to another page when the workspace allows it.
     */
    @Override
    public boolean canAcceptDrop(DragParent source, View dragView, int direction) {
        if (mHoverView != null && mHoverView.isFolded()) {
            return false;
        }

        Workspace workspace = (Workspace) getParent();
        // When the workspace moves to the adjacent page, the dragged view leaves its source, the
        // source reflows, and the view is added to the new page.
        if (workspace.tryScrollAdjacent(this, direction)) {
            dragView.clearAnimation();
            ((CellLayout) source).removeChildView(dragView);
            ((CellLayout) source).animateReflow();

            final int nextScreen = workspace.getTargetPage();
            if (nextScreen == -1) {
                throw new RuntimeException("NextScreen is not exsit!!!");
            }
            final CellLayout nextPage = workspace.getPageAt(nextScreen);
            int count = nextPage.getChildCount();
            // Appends at the end, or into the last slot when the page is full: mMaxChildren 16
            // with 16 children gives index 15.
            nextPage.addCell(dragView, count >= mMaxChildren ? (mMaxChildren - 1) : count, true);
            nextPage.animateReflow();

            return true;
        }
        return false;
    }

    @Override
    public boolean onDragOver(DragParent source, int x, int y, View dragView, Object dragInfo, int operation) {
        if (source == null) {
            return false;
        }
        // Points just outside the page are pulled 2 px inside the nearest edge before being mapped
        // to a cell.
        if (x < 0) {
            x = 2;
        }
        if (x > getWidth()) {
            x = getWidth() - 2;
        }
        CellLayout cellSource = (CellLayout) source;
        int sourceIndex = cellSource.indexOfCell(dragView);
        int targetIndex = getNearestIndex(x, y);
        // Bails out when the dragged view is not in the source layout or the index falls outside
        // 0..mMaxChildren-1.
        if (-1 == sourceIndex || targetIndex >= mMaxChildren || targetIndex < 0) {
            LogUtils.logError("lnx", "onDragOver: the dragView is not in CellLayout!");
            return false;
        }

        // Hovering over the view's own slot on its own page changes nothing.
        if (sourceIndex == targetIndex && this == source) {
            return false;
        }

        LogUtils.logDebug("LAUNCHER", "DragOver append at (" + x + ", " + y + "), dragView width = " + dragView.getWidth() );
        /*
         * if hover on children view, take into account the X axis to determine
         * whether the position should be changed
         */
        if (targetIndex != getCellCount()) {
            BubbleTextView targetView = (BubbleTextView) getCellView(targetIndex);
            if (targetView != null) {
                mBounds.set(targetView.getLeft(), targetView.getTop(), targetView.getRight(), targetView.getBottom());
                // Each value is a quarter of the target's size via >> 2, e.g. 96 px wide gives 24.
                int halfWidth = mBounds.width() >> 2;
                int halfHeight = mBounds.height() >> 2;
                // Applies to non-folder drags in the middle half of the target's height. If the
                // target is the next index and the pointer is in its left quarter, nothing moves
                // yet. The same holds if the target is the previous index and the pointer is in
                // its right quarter. The mDragHint[1] bit with value 2 or 1 lifts the matching
                // check.
                if (!(dragView.getTag() instanceof FolderInfo)
                        && y > mBounds.top + halfHeight
                        && y < mBounds.bottom - halfHeight) {
                    //avoid of cross icon
                    if ((mDragHint[1] & 2) == 0 && sourceIndex + 1 == targetIndex && x > mBounds.left && x < mBounds.left + halfWidth) {
                        LogUtils.logInfo("LAUNCHER", "cross icon, keep go on...");
                        return false;
                    } else if ((mDragHint[1] & 1) == 0 && sourceIndex - 1 == targetIndex && x < mBounds.right && x > mBounds.right - halfWidth) {
                        LogUtils.logInfo("LAUNCHER", "cross icon, keep go on...");
                        return false;
                    }
                }
            }
        }

        // A non-folder drag over a child, as judged by HitTestUtil.isCenterWithin against mBounds,
        // starts a fold rather than a reorder.
        if (!(dragView.getTag() instanceof FolderInfo)
                && targetIndex != getCellCount()
                && HitTestUtil.isCenterWithin(mBounds, x, y, dragView.getWidth() >> 2, dragView.getHeight() >> 1)) {

            final BubbleTextView targetView = (BubbleTextView) getCellView(targetIndex);
            ItemInfo targetItemInfo = (ItemInfo) targetView.getTag();
            // A folder at FolderInfo.capacity or a hidden folder cannot take the item, so no fold
            // starts.
            if (targetItemInfo instanceof FolderInfo
                    && (((FolderInfo) targetItemInfo).getItemCount() >= FolderInfo.capacity || ((FolderInfo) targetItemInfo).isHidden())) {
                return false;
            }

            if (targetView.isFolded()) {
                LogUtils.logInfo("xhmao", "waiting for the open-folder message");
                return false;
            }

            // A folder target expands; a plain icon folds in. onDrop builds a new folder only when
            // its target reports isFolded().
            if (targetItemInfo instanceof FolderInfo) {
                targetView.expandFold();
            } else {
                targetView.foldIn();
            }

            DragController.getInstance().updateDragImage(((BubbleTextView) dragView).getIconDrawable().getBitmap());

            // While mHoverView stays folded, page changes are refused. dragInfo must be a Point
            // here.
            mHoverView = targetView;
            sendTouchToWorkspace(((Point) dragInfo).x, ((Point) dragInfo).y);
            return true;
        } else if (this != source) {
            /*
             * if not hover on children and dragView is not within the
             * CellLayout, follow the current position of dragView
             */
            transferChild(cellSource, dragView, targetIndex);
            return true;
        } else {
            /*
             * if hover on children and dragView is within the CellLayout,
             * simply switch their position base on the return value of
             * getNearestIndex()
             */
            int lastChildIndex = getCellCount();
            // The append slot has no child, so a same-page reorder aimed there goes to the last
            // child instead, e.g. 6 children give index 5.
            if (targetIndex == lastChildIndex) {
                targetIndex = lastChildIndex - 1;
            }

            LogUtils.logInfo("LAUNCHER", "source=" + sourceIndex + ", target=" + targetIndex + ". flag = " + mDragHint[1]);
            // When mDragHint[1] equals 7 the move is taken as is. Otherwise a jump of more than
            // one slot is pulled one step back toward the source. E.g. source 5, target 2 with bit
            // 2 set moves to 3; source 2, target 5 with bit 1 set moves to 4.
            if (mDragHint[1] == 7) {
                moveChild(sourceIndex, targetIndex);
                LogUtils.logInfo("LAUNCHER", "simple postion swap.");
            } else {
                if (targetIndex - sourceIndex < -1 && (mDragHint[1] & 2) != 0 && targetIndex < lastChildIndex) {
                    /*
                     * Avoid of cross; For a row Works; For dragged icon is
                     * from right to left. 
                     */
                    moveChild(sourceIndex, ++targetIndex);
                    LogUtils.logInfo("LAUNCHER", "swap with back one.");
                } else if (targetIndex - sourceIndex > 1 && (mDragHint[1] & 1) != 0 && targetIndex > 0) {
                    moveChild(sourceIndex, --targetIndex);
                    LogUtils.logInfo("LAUNCHER", "swap with front one.");
                } else {
                    moveChild(sourceIndex, targetIndex);
                    LogUtils.logInfo("LAUNCHER", "cross over, simple postion swap.");
                }
            }

            // Reorders are animated, yet this path still ends in the final return false.
            animateReflow();
        }

        return false;
    }

    @Override
    public void onDrop(DragParent source, int x, int y, View dragView, Object dragInfo) {
        CellLayout cellSource = (CellLayout) source;
        int targetIndex = getNearestIndex(x, y);
        final int sourceIndex = cellSource.indexOfCell(dragView);
        if (sourceIndex == -1) {
            throw new RuntimeException("CellLayout does not own the dragView");
        }

        BubbleTextView target = (BubbleTextView) getCellView(targetIndex);
        // A folder is made only for a folded AtomItemInfo target in a different slot. Every other
        // drop, including one onto the empty append slot, goes to CellLayout.onDrop.
        if (target == null || (sourceIndex == targetIndex && cellSource == this) || !(target.getTag() instanceof AtomItemInfo) || !target.isFolded()) {
            //call its parent class
            super.onDrop(source, x, y, dragView, dragInfo);
        } else {
            // The dragged view leaves its source first; a different source page also gets its own
            // reflow.
            cellSource.removeChildView(dragView);
            if(cellSource != this){
                cellSource.animateReflow();
            }

            Workspace workspace = (Workspace) getParent();
            Launcher launcher = workspace.getLauncher();
            AtomItemInfo targetInfo = (AtomItemInfo) target.getTag();
            // The target's item seeds a folder named mFolderName, and the dropped item goes into a
            // free slot. The target view is then retagged with the folder.
            FolderInfo folderInfo = FolderInfo.createFolder(launcher, targetInfo, mFolderName);
            folderInfo.setOpenFlag();
            folderInfo.setDirty(true);

            AtomItemInfo addInfo = (AtomItemInfo) dragView.getTag();
            folderInfo.addItemAtSlot(addInfo);

            target.setTag(folderInfo);

            target.setText(mFolderName);
            target.repealFold();
            ItemManager itemManager = ItemManager.getInstance(null);
            itemManager.applyItemIcon(target, true);

            // The category comes from the target's package if AppClassifier knows it, otherwise
            // from the dropped item's package. It renames the folder only when
            // Launcher.isAlwaysOn() is true.
            AppClassifier appClassify = AppClassifier.getInstance(getContext());
            String cat = null;
            if (targetInfo.getIntent().getComponent() != null &&
                    targetInfo.getIntent().getComponent().getPackageName() != null){
                cat = appClassify.getCategory(targetInfo.getIntent().getComponent().getPackageName());
            }
            if (cat == null && addInfo.getIntent().getComponent() != null &&
                    addInfo.getIntent().getComponent().getPackageName() != null){
                cat = appClassify.getCategory(addInfo.getIntent().getComponent().getPackageName());
            }

            if (Launcher.isAlwaysOn() && cat != null) {
                folderInfo.setTitle(cat);
                target.setText(cat);
            }

            openOrCreateFolder(folderInfo, target);
            LogUtils.logWarning("LAUNCHER", "create a new folder");
        }

        Workspace workspace = (Workspace) getParent();
        // After either drop path, a parked view goes to the page after the source layout and later
        // full pages are shifted. An empty parked folder is only forgotten.
        if (pendingView != null) {
            View v = pendingView;
            pendingView = null;
            if (!(v.getTag() instanceof FolderInfo) || ((FolderInfo) v.getTag()).getItemCount() > 0) {
                v.setVisibility(View.VISIBLE);
                int nextScreen = workspace.indexOfPage(cellSource) + 1;
                workspace.placeViewOnPage(v, nextScreen);

    			shiftFollowingScreens(workspace);
            }
        }

        // Runs after every drop, whether or not a view was parked.
        workspace.ensureTrailingPage();
    }

    /**
     * Places a parked view without a drop. An empty folder is removed from this layout; anything
     * else is shown, put on the next page, and followed by shiftFollowingScreens. Does nothing
     * when no view is parked.
     */
    public void commitPendingView() {
        View v = pendingView;
        if (v != null) {
            pendingView = null;
            Workspace workspace = (Workspace) getParent();
            if (v.getTag() instanceof FolderInfo && ((FolderInfo) v.getTag()).getItemCount() <= 0) {
                removeView(v);
            } else {
                v.setVisibility(View.VISIBLE);
                int nextScreen = workspace.indexOfPage(this) + 1;
                workspace.placeViewOnPage(v, nextScreen);

    			// Shift all the following screens
    			shiftFollowingScreens(workspace);
            }
            workspace.ensureTrailingPage();
        }
    }
    
    /**
     * Shift all the following screens, if they're full.
     */
	private void shiftFollowingScreens(Workspace workspace) {
		// Calls beginDrag on each consecutive full page after this one and then on the first page
		// that is not full; the walk ends when getPageAt returns null. E.g. with pages 3 and 4
		// full and page 5 not, pages 3, 4 and 5 are called.
		int followingScreen = workspace.indexOfPage(this) + 1;
		CellLayout tmpScreen;
		for (tmpScreen = workspace.getPageAt(followingScreen); tmpScreen != null && tmpScreen.isFull(); tmpScreen = workspace
				.getPageAt(++followingScreen)) {
	        tmpScreen.beginDrag();
		}

		// the first screen that is not full
		if (tmpScreen != null)
	        tmpScreen.beginDrag();
	}

    @Override
    public void onDragMove(DragParent source, int x, int y, View dragView, Object dragInfo) {
        super.onDragMove(source, x, y, dragView, dragInfo);
    }

    @Override
    public void onDragLeave(DragParent source, int x, int y, View dragView, Object dragInfo) {
        super.onDragLeave(source, x, y, dragView, dragInfo);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
    }
}
