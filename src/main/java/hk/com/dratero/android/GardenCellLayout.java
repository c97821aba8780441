/*
 * Grid page of the garden that keeps the base CellLayout's fixed grid but adds one slot for an
 * overflow view. When inserting into a full grid evicts a child, that child is held until a
 * removal frees room or a drop hands it to the next screen of the parent GardenView. Drag
 * callbacks reorder children inside the page, pull a dragged view in from another page while there
 * is room, and discard a view released far enough above or below the page. canAcceptDrop pushes a
 * dragged view onto the next screen when the parent allows a transfer.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import hk.com.dratero.android.garden.GardenView;
import hk.com.dratero.android.util.LogUtils;

public class GardenCellLayout extends CellLayout {

	/**
	 * Initializing this field also assigns Launcher.defaultCountX to Launcher.countX when the
	 * class loads.
	 */
	public static int countX = Launcher.countX= Launcher.defaultCountX;

	private View overflowView = null;

	public GardenCellLayout(Context context) {
		super(context);		
	}

	public GardenCellLayout(Context context, CellMetrics cellMetrics) {
		super(context, Launcher.countX * Launcher.countY, Launcher.countX, Launcher.countY,cellMetrics);
		// Called only for its side effect of resetting mCountX and mCountY; the returned value is
		// ignored.
		canPlaceAt(0, 0);
	}
	
	@Override
	public void setConfig(CellMetrics cellMetrics) {
		super.setConfig(cellMetrics);
		// Children are realigned to the grid after the new metrics are applied.
		snapChildrenToGrid();
	}

	@Override
	public void addCell(View child, int pos, boolean animNecessary) {
		// The base call returns the child pushed out of a full grid, or null. At most one such
		// view is held, and a second eviction before the first is released throws.
		View e = super.addChildOrEvict(child, pos, animNecessary);
		// 如果产生了溢出Item，意味当前Grid已经满了
		if (e != null) {
			if (overflowView != null) {
				throw new RuntimeException("overflow!! GardenCellLayout");
			}
			overflowView = e;
		}
	}
	
	@Override
	public boolean removeChildView(View child) {
		boolean isRemoved = false;
		// The overflow view is not in the grid, so removing it only drops the reference.
		if (child == overflowView) {
			overflowView = null;
			isRemoved = true;
		} else {
			isRemoved = super.removeChildView(child);
			// Removing a grid child frees a slot, so a held overflow view is put back through
			// addCellAt with position -1.
			if (overflowView != null) {
				View value = overflowView;
				overflowView = null;
				super.addCellAt(value, -1);
			}
		}
		return isRemoved;
	}

	@Override
	public boolean onDragOver(DragParent from, int x, int y, View dv,
			Object data, int duration) {

		if (from == null) {
			return false;
		}
		// An x outside the page is pulled 2 px inside, e.g. -10 becomes 2 and width+5 becomes
		// width-2, so getNearestIndex still finds an edge cell.
		if (x < 0) {
			x = 2;
		}
		if (x > getWidth()) {
			x = getWidth() - 2;
		}
		
		CellLayout cellFrom = (CellLayout) from;
		int indexFrom = cellFrom.indexOfCell(dv);
		int indexTo = getNearestIndex(x, y);

		/**
		 * 验证被拖动的View是否在当前CellLayout中，以及目标位置是否有效
		 * */
		if (-1 == indexFrom || indexTo >= mMaxChildren || indexTo < 0) {
			LogUtils.logError("Garden.GardenCellLayout", "onDragOver: the dragView is not in CellLayout!");
			return false;
		}
		/**
		 * 如果原始的TargetLayout和目标TargetLayout相同，且indexFrom与
		 * indexTo相同时，不需要再动作了，返回
		 * */
		if (indexFrom == indexTo && this == from) {
			return false;
		}

		LogUtils.logDebug("Garden.GardenCellLayout", "DragOver append at (" + x + ", "+ y + "), dragView width = " + dv.getWidth());
		if (!(indexFrom == indexTo && this == from)) {
			// 如果是同一页内的滑动排序
			if (this == from) {
				// Within one page the child moves to the hovered index and the rest reflow; this
				// path still returns false.
				moveChild(indexFrom, indexTo);
				animateReflow();	
				LogUtils.logInfo("Garden.GardenCellLayout", "simple postion swap.");
			} else {
				// A view from another page moves in only while this page has a free slot;
				// otherwise nothing changes and false is returned.
				if(!isFull()) {
					transferChild(cellFrom, dv, indexTo);
					return true;
				}
			}
		}
		return false;

	}

	@Override
	public Rect getDropRect(DragParent from, View dv, int x, int y,
			boolean over) {
		return null;
	}

	@Override
	public void onDrop(DragParent from, int x, int y,
			View dv, Object info) {
		if (((CellLayout) from).indexOfCell(dv) == -1) {
			return;
		}
		// With dragged-view height h and page height H, the branch below discards the view when y
		// < -h/2 or y > H + h/2. For example, h=100 and H=600 remove it for y below -50 or above
		// 650; it is taken out, the page reflows, and the parent removes its item.
		GardenView parent = (GardenView) getParent();
		// 验证View拖出来的y值是否超出父容器的范围
		if (((dv.getHeight() >> 1) + y) < 0 || (y - getHeight() - (dv.getHeight() >> 1)) > 0) {
			// 如果被移过来的View超出了父容器的范围，就把这个View删掉
			
			/***1. remove dropped dragView.*/
			removeChildView(dv);
			/***2. reflow.*/
			animateReflow();
			
			((GardenView) getParent()).removeItem((AtomItemInfo) dv.getTag());
			
		} else {
			// After the base drop, any overflow view it produced is made visible and attached to
			// the screen just after the source page's screen in the parent.
			super.onDrop(from, x, y, dv, info);
			// 往父容器添加溢出的Item
			if (overflowView != null) {
				final View value = overflowView;
				overflowView = null;
				value.setVisibility(View.VISIBLE);
				parent.attachToScreen(value, parent.indexOfScreen((CellLayout) from) + 1);
			}
		}
		// The parent refreshes on both paths, including removal.
		parent.refreshLayout();
	}

	@Override
	public void onDragMove(DragParent from, int x, int y,
			View dv, Object info) {
		super.onDragMove(from, x, y, dv, info);
	}

	@Override
	public void onDragLeave(DragParent from, int x, int y,
			View dv, Object info) {
		super.onDragLeave(from, x, y, dv, info);
	}

	@Override
	public boolean canScrollToward(DragParent source, View shortcut, int amount) {
			// Scrolling toward another page during a drag is allowed exactly when the parent
			// GardenView allows dropping.
			return ((GardenView) getParent()).isDropAllowed();
	}

	@Override
	protected boolean canPlaceAt(int x, int y) {
		int countX;
		int countY;
		if (Launcher.isPortrait()) {
			countX = Launcher.defaultCountX;
			countY = Launcher.countY;
		} else {
			countX = Launcher.defaultCountX;
			countY = Launcher.countY;
		}
		// Both orientations give the same counts; every call overwrites the grid size and returns
		// false.
		mCountX = countX;
		mCountY = countY;

		return false;
	}

	@Override
	public boolean canAcceptDrop(DragParent source, View shortcut, int amount) {
		
		GardenView parent = (GardenView) getParent();
		// When the parent allows a transfer for this amount, the dragged view leaves its source
		// page and is appended to the parent's next screen.
		boolean canTransfer = parent.canTransfer(this, amount);
		if (canTransfer) {
			int nextScreen = parent.nextScreenIndex();
			if (nextScreen >= 0) {
				View screen = parent.getScreen(nextScreen);
				if (screen instanceof CellLayout) {
					CellLayout srcCellLayout = (CellLayout) source;
					CellLayout targetCellLayout = (CellLayout) screen;

					// 删除View，动画
					shortcut.clearAnimation();
					srcCellLayout.removeChildView(shortcut);
					srcCellLayout.animateReflow();

					int pos = targetCellLayout.getChildCount();
					// The slot index is capped at the last slot, e.g. 12 for mMaxChildren 13. If
					// that page is also a GardenCellLayout, adding into it when full evicts a
					// child into its overflow slot.
					if(pos >= targetCellLayout.mMaxChildren) {
						pos = targetCellLayout.mMaxChildren -1;
					} 
					targetCellLayout.addCell(shortcut, pos, true);
					targetCellLayout.animateReflow();
					return true;
				}
			}
			// Reached when the parent reports no next screen or that screen is not a CellLayout.
			throw new RuntimeException("NextScreen is not exsit!!!");
		}else{
			return false;
		}
		
	}
}
