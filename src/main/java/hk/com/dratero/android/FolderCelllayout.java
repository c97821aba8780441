/*
 * A folder page grid sized from the launcher's folder column and cell settings. It reorders
 * children while a drag moves within the page and takes in views dragged from other pages. When
 * adding to the grid displaces a view, that view is held in pendingView, one at most. It is put
 * back when a child is removed, or inserted into the parent FolderLayout after a drop.
 * canAcceptDrop moves the dragged view to the next page and, when moving forward, pulls that
 * page's first cell back to fill the gap.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import cn.belrotor.lib.Logger;

public class FolderCelllayout extends CellLayout {
	private static final String TAG = FolderCelllayout.class.getSimpleName();
	private View pendingView = null;

	public FolderCelllayout(Context context, CellMetrics config) {
		super(context, Launcher.folderColumns * Launcher.folderCellSize,
				Launcher.folderColumns, Launcher.folderCellSize, config);

		canPlaceAt(0, 0);
	}

	@Override
	public void setConfig(CellMetrics config) {
		super.setConfig(config);
		// Children are realigned because the new metrics can change where each cell sits.
		snapChildrenToGrid();
	}

	@Override
	public void addCell(View child, int index, boolean relayout) {
		// A non-null return is kept as the overflow view; only one can be held, so a second
		// displacement throws.
		View embededInView = addChildOrEvict(child, index, relayout);

		if (embededInView != null) {
			if (pendingView != null) {
				throw new RuntimeException("overflow!! DesktopLayout");
			}

			pendingView = embededInView;
		}
	}

	@Override
	public boolean removeChildView(View childView) {
		boolean existed = false;

		// The held overflow view is not in the grid, so removing it only drops the reference.
		if (childView == pendingView) {
			pendingView = null;
			existed = true;
		} else {
			existed = super.removeChildView(childView);

			if (pendingView != null) {
				View notifiedDroppedView = pendingView;
				pendingView = null;
				// A real child just freed a slot, so the held view goes back into the grid with
				// index -1 and pendingView is empty again.
				super.addCellAt(notifiedDroppedView, -1);
			}
		}

		return existed;
	}

	@Override
	public void mapToLocal(View dragView, int[] coord) {
		super.mapToLocal(dragView, coord);
		ViewGroup parent = (ViewGroup) getParent();

		// offset by the parent's scroll position
		if (parent != null) {
			coord[0] -= parent.getScrollX();
			coord[1] -= parent.getScrollY();
		}
	}

	@Override
	public boolean onDragOver(DragParent dragSource, int x, int y,
			View dragView, Object info, int direction) {
		boolean callConsumed = false;

		if (dragSource != null) {
			// x is clamped 2 px inside either edge so getNearestIndex picks an edge column; with
			// width 300, x = 310 becomes 298 and x = -5 becomes 2.
			if (x < 0) {
				x = 2;
			}

			if (x > getWidth()) {
				x = getWidth() - 2;
			}

			final CellLayout source = (CellLayout) dragSource;
			final int originIndex = source.indexOfCell(dragView);
			final int newIndex = getNearestIndex(x, y);

			// An unknown origin or an out-of-range target only logs, and the call reports false.
			if (-1 == originIndex || newIndex >= mMaxChildren || newIndex < 0) {
				Logger.error(TAG,
						"onDragOver: the dragView is not in CellLayout!");
			} else if (originIndex != newIndex || this != dragSource) {
				Logger.debug(TAG, "DragOver append at (" + x + ", " + y
						+ "), dragView width = " + dragView.getWidth());

				if (this == dragSource) {
					moveChild(originIndex, newIndex);
					animateReflow();
					Logger.info(TAG, "simple postion swap.");
				} else {
					final FolderLayout folderLayout = (FolderLayout) getParent();
					// A view from outside this folder is handed to the FolderLayout, whose result
					// is returned; a page of the same folder transfers directly.
					if (null != folderLayout
							&& source.getParent() != folderLayout) {
						callConsumed = folderLayout.moveIntoFolder(
								this, source, dragView, newIndex);
					} else {
						transferChild(source, dragView, newIndex);
						callConsumed = true;
					}
				}
			}
		}

		return callConsumed;
	}

	@Override
	public Rect getDropRect(DragParent dragSource, View drop, int x, int y,
			boolean mimic) {
		// Always null, so this grid offers no drop rectangle.
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top offset is set before measuring; with iconTop 10, iconWidth 60 and offsetX 5 it
		// is (10 - (30 - 5)) * 2 = -30.
		mOffsetTop = (IconLayout.iconTop - (IconLayout.iconWidth / 2 - getOffsetX())) * 2;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onDrop(DragParent dragSource, int x, int y, View dragView,
			Object info) {
		CellLayout source = (CellLayout) dragSource;
		final int index = source.indexOfCell(dragView);

		if (-1 != index) {
			FolderLayout folderLayout = (FolderLayout) getParent();
			// A drop more than half the view's height above or below the grid sends it to the
			// desktop; height 400 and h 40 give y = -50 (−10 < 0) and y = 445 (5 > 0) as desktop
			// drops.
			int h = dragView.getHeight() >> 1;

			if (y + h < 0 || y - getHeight() - h > 0) {
				folderLayout.moveViewToDesktop(dragView);
				folderLayout.dismissLauncher();
			} else {
				super.onDrop(dragSource, x, y, dragView, info);
				if (folderLayout != null) {
					folderLayout.refreshItemPositions();
				}

				// An overflow view left after the drop is made visible and inserted into the
				// FolderLayout right after the source page.
				if (pendingView != null) {
					View v = pendingView;
					pendingView = null;
					v.setVisibility(View.VISIBLE);
					if (v instanceof BubbleTextView) {
						((BubbleTextView) v).startWobble(0);
					}
					folderLayout.insertViewAt(v,
							folderLayout.getViewIndex(source) + 1);
				}
			}
		}
	}

	@Override
	public boolean canScrollToward(DragParent dragParent, View dragView,
			int direction) {
		// Scrolling to another page during a drag waits until the folder's scroller has stopped.
		return ((FolderLayout)getParent()).isScrollerFinished();
	}

	@Override
	public boolean canAcceptDrop(DragParent dragParent, View dragView,
			int direction) {
		FolderLayout folderLayout = (FolderLayout) getParent();
		// Once the folder accepts a move in this direction, the next page must exist and be a
		// CellLayout, or this throws.
		if (folderLayout.acceptsFrom(this, direction)) {
			final int nextScreen = folderLayout.getNextScreen();
			if (nextScreen >= 0) {
				View nextScreenView = folderLayout.getScreenView(nextScreen);

				if (nextScreenView instanceof CellLayout) {
					final CellLayout source = (CellLayout) dragParent;
					final CellLayout next = (CellLayout) nextScreenView;

					dragView.clearAnimation();
					source.removeChildView(dragView);

					// Only when moving forward into a source with room does the next page's first
					// cell move back, keeping earlier pages filled.
					if (!source.isFull()
							&& nextScreen > folderLayout
									.getViewIndex(source)) {
						if (next.getCellCount() > 0) {
							View introvertView = next.getCellView(0);
							next.removeChildView(introvertView);
							source.addCell(introvertView, -1, false);
						}
					}

					source.animateReflow();

					int childCount = next.getChildCount();
					// The insert index is capped at the last slot; with mMaxChildren 9 and 9
					// children the view goes in at 8.
					if (childCount >= next.mMaxChildren) {
						childCount = next.mMaxChildren - 1;
					}

					next.addCell(dragView, childCount, true);
					next.animateReflow();

					return true;
				}
			}

			throw new RuntimeException("NextScreen is not exsit!!!");
		}

		return false;
	}
}
