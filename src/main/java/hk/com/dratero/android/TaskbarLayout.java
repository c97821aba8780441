/*
 * Shows a paged, horizontally scrolled strip of item icons, rebuilt by reloadItems from the data
 * manager's item list in comparator order, with itemsPerPage icons spread evenly across each
 * scroller-width page. Because onInterceptTouchEvent takes every touch, the children never see
 * touches directly; the launcher calls handleTouchAt or findViewAt, which set selectedView, and
 * then openSelected, removeSelected or startDrag act on that view until clearSelection resets it.
 * pageCount is recomputed with pagesFor after each reload or removal, and drops back to 1 on
 * clearItems.
 */
package hk.com.dratero.android;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.ScaleAnimation;

import hk.com.dratero.android.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;

public class TaskbarLayout extends CellLayout {

	private Launcher launcher;
	private int itemsPerPage;
	private TaskScroller taskScroller;
	private BubbleTextView selectedView;
	private int pageCount;
	/** Height of the strip's row of icons, and of the whole task strip. */
	int barHeight;
	int totalHeight;
	private static final AtomItemComparator sortComparator = new AtomItemComparator();
	public final int animationDuration = 300;
	Handler handler = null;

	public TaskbarLayout(Context context) {
		this(context, null);
	}

	public TaskbarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		pageCount = 1;
		initialize(context);

	}

	private void initialize(Context context) {
		// A single row with room for up to 100 cells, so every icon sits on one line and the pages
		// are reached by scrolling.
		mMaxChildren = 100;
		mCountX = 100;
		mCountY = 1;
		itemsPerPage = LauncherConfig.getInstance(context).taskbarItemsPerPage;
		handler = new TaskbarHandler(this);
		barHeight = IconLayout.gridHeight;
		totalHeight = barHeight;
	}

	public void setTaskScroller(View scroller) {
		taskScroller = (TaskScroller) scroller;
	}

	public void setLauncher(Launcher l) {
		launcher = l;
	}

	@Override
	public void addCell(View child, int index, boolean reorder) {
		super.addCell(child, index, reorder);
		// Long presses and raw touches on each icon are handled by the launcher, not by this
		// layout.
		child.setOnLongClickListener(launcher);
		child.setOnTouchListener(launcher);
	}

	void updateTopOffset() {
		int offset = 0;
		// For example, a height of 850 pixels gives an offset of (850 - 800) / 10 = 5; heights of
		// 800 or less, or 900 or more, add nothing.
		if (launcher != null) { // Set paddingTop for large screen
			int h = launcher.getResources().getDisplayMetrics().heightPixels;
			if (h > 800 && h < 900) {
				offset = (h - 800) / 10;
			}
		}
		paddingTop = offset + (getMeasuredHeight() - childHeight)
				/ 1;
	}

	@Override
	void setConfig(CellMetrics metric) {
		super.setConfig(metric);
		cellSpacingY = childHeight + mPadding;
		// Overrides the per-page count read from LauncherConfig in initialize, so paging follows
		// the launcher's default cell count once a config is applied.
		itemsPerPage = Launcher.defaultCellCount;
		setGridSize(itemsPerPage * 1, itemsPerPage, 1);
		snapChildrenToGrid();
		barHeight = IconLayout.gridHeight;
		totalHeight = barHeight;
	}

	/**
	 * How far the desktop slides up to show the strip.
	 */
	public int getSlideDistance() {
		return totalHeight;
	}

	public int getItemCount() {
		return getCellCount();
	}

	/**
	 * Icons on the page the strip shows now.
	 */
	public int getPageItemCount() {
		int page = 0;
		// The page index is the whole number of scroller widths scrolled past; with scrollX 1440
		// and width 720 this is page 2, so counting starts at item 8 when itemsPerPage is 4. A
		// scroller that is missing or not yet laid out counts as page 0.
		if (taskScroller != null && taskScroller.getWidth() > 0) {
			page = taskScroller.getScrollX() / taskScroller.getWidth();
		}
		int first = page * itemsPerPage;
		int count = 0;
		// Views marked GONE are skipped, so the result can be below itemsPerPage even on a full
		// page.
		for (int i = first; i < first + itemsPerPage && i < getCellCount(); i++) {
			View child = getCellView(i);
			if (child != null && child.getVisibility() != View.GONE) {
				count++;
			}
		}
		return count;
	}

	public void clearItems() {
		// Always removes the current first cell, so the loop ends when the cell count reaches
		// zero.
		while (getCellCount() > 0) {
			removeChildView(getCellView(0));
		}
		pageCount = 1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		// The top offset depends on the height just measured, so it must come after
		// super.onMeasure.
		updateTopOffset();
		snapChildrenToGrid();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		int iconWidth = AppUtils.getIconWidth();
		// The space left after itemsPerPage icons is split into itemsPerPage + 1 equal gaps, and
		// the remainder is split between the two page edges. For example, width 723, 4 items and
		// icon width 150 give remainSpace 123, spacingWidth 24, leftPadding 1 and rightPadding 2.
		int remainSpace = taskScroller.getWidth() - itemsPerPage * iconWidth;
		int spacingWidth = remainSpace / (itemsPerPage + 1);
		int leftPadding = (remainSpace % (itemsPerPage + 1)) / 2;
		int rightPadding = (remainSpace % (itemsPerPage + 1)) - leftPadding;
		// The child is centred inside its icon-width slot, using the childWidth field from the
		// cell metrics.
		int childLeft =  spacingWidth + leftPadding + (iconWidth - childWidth) / 2;
		// r is reused to hold this layout's height, so childTop centres each child vertically.
		r = b - t;

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				final int childWidth = child.getMeasuredWidth();
				final int childHeight = child.getMeasuredHeight();
				final int childTop = (r-childHeight)>>1;
				child.layout(childLeft, childTop, childLeft + childWidth,
						childTop + childHeight);
				childLeft += iconWidth + spacingWidth;
				// After the last icon on a page, the edge paddings and one more gap are added so
				// that the next page starts exactly one scroller width later: 4 × (150 + 24) + 1 +
				// 2 + 24 = 723.
				if ((i + 1) % itemsPerPage == 0) {
					childLeft += leftPadding + rightPadding + spacingWidth;
				}
			}
		}
	}

	public Launcher getLauncher() {
		return launcher;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int pagesFor(int viewCount) {
		int page = 1;
		// Rounds up, with at least one page: 0 views give 1, 8 views with 4 per page give 2, and 9
		// give 3.
		if (viewCount % itemsPerPage == 0) {
			page = viewCount / itemsPerPage;
		} else {
			page = viewCount / itemsPerPage + 1;
		}
		return (page < 1) ? 1 : page;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Always intercepts, so touches reach this layout's own handlers and not the icons.
		return true;
	}

	public void removeWithAnimation(BubbleTextView bubble) {
		bubble.clearAnimation();
		bubble.setWillNotCacheDrawing(false);
		bubble.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
		if (bubble instanceof BubbleTextView) {
			BubbleTextView deleteableBubble = bubble;
			// Shrinks the bubble to nothing about its centre over animationDuration milliseconds;
			// BubbleAnimationListener receives the animation's end.
			ScaleAnimation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f,
					0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			animation.setDuration(animationDuration);
			AnimationListener listener = new BubbleAnimationListener(this,
					bubble);
			animation.setAnimationListener(listener);
			deleteableBubble.stopAnimation();
			deleteableBubble.startAnimation(animation);
		}
	}

	public void openSelected() {
		if (selectedView != null) {
			// The task view is hidden even when launchSelected declines to launch because edit
			// mode is on.
			launcher.hideTaskView();
			launchSelected();
		}
	}

	private boolean launchSelected() {
		if (Launcher.isEditMode() != true) {
			if (selectedView != null) {
				Object tag = selectedView.getTag();
				ItemInfo info = (ItemInfo) tag;
				Intent intent = info.getIntent();
				// The selected icon's on-screen rectangle is passed as the intent's source bounds,
				// which the system may use as the origin of the launch animation.
				Rect bounds = new Rect();
				int location[] = new int[2];
				selectedView.getLocationOnScreen(location);
				bounds.left = location[0];
				bounds.top = location[1];
				bounds.right = location[0] + selectedView.getWidth();
				bounds.bottom = location[1] + selectedView.getHeight();
				intent.setSourceBounds(bounds);
				launcher.startActivitySafely(intent);
				return true;
			}
		}
		return false;
	}

	private static void sortItems(ArrayList<ItemInfo> items) {
		Collections.sort(items, sortComparator);
	}

	public void reloadItems() {

		// If the item list changes during the sort or the loop, the exception stops the reload:
		// cells already added stay, and pageCount keeps its old value.
		try {
			ArrayList<ItemInfo> items = launcher.getDataManager().getItemList();
			sortItems(items);
			int index = 0;
			for (ItemInfo item : items) {
				View view = launcher.createItemViewFromLayout(
						R.layout.favorite_bubble, this,
						(AtomItemInfo) item);
				addCell(view, index, true);
				index++;
			}
			pageCount = pagesFor(index);
		} catch (ConcurrentModificationException e) {
			e.printStackTrace();
		}
	}

	public boolean removeSelected() {
		// Acts only when the emblem is dimmed, and in the shown code handleTouchAt dims it only in
		// edit mode when the touch lands on the emblem.
		if (selectedView != null && selectedView.isEmblemDimmed()) {
			AtomItemInfo info = (AtomItemInfo) selectedView.getTag();
			ComponentName componentName = info.getIntent().getComponent();
			if (componentName != null && componentName.getPackageName() != null) {
				PackageHelper.restartApp(launcher,
						componentName.getPackageName());
			}
			info.resetTaskbarOrder(launcher);
			removeWithAnimation(selectedView);
			// removeWithAnimation only starts an animation, so the child count still includes the
			// removed bubble; hence count - 1.
			int count = getChildCount();
			pageCount = pagesFor(count - 1);
			return true;
		}
		return false;
	}

	public void startDrag() {
		if (selectedView != null) {
			beginDrag();
			Launcher.setEditMode(true);
			taskScroller.setWidgetbarVisiable(false);
		}
	}

	public void stopDrag() {
		endDrag();
		taskScroller.setWidgetbarVisiable(true);
	}

	public boolean handleTouchAt(float x, float y) {
		final BubbleTextView bubble = findViewAt(x, y);
		boolean found = false;
		if (bubble != null) {
			found = true;
			if (Launcher.isEditMode() != true) {
				// Outside edit mode a touch only marks the bubble as hovered for the drag
				// controller.
				DragController.getInstance().setHoveredView(bubble);
			} else {
				// Converts to bubble-local coordinates for the emblem hit test; alpha 128 dims the
				// emblem, and removeSelected checks for that dim.
				float ex = x - bubble.getLeft();
				float ey = y - bubble.getTop();
				if (bubble.isOnEmblem(ex, ey)) {
					bubble.setEmblemLTAlpha(128);
					bubble.invalidate();
				}
			}
		}
		return found;
	}

	public BubbleTextView findViewAt(float x, float y) {
		BubbleTextView ret = null;
		int count = getChildCount();
		// Every child is checked, so when children overlap the last one hit wins. A hit also
		// becomes selectedView, but a miss leaves the old selection in place.
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (x > child.getLeft() && x < child.getRight()) {
				if (y > child.getTop() && y < child.getBottom()) {
					if (child instanceof BubbleTextView) {
						ret = (BubbleTextView) child;
						selectedView = ret;
					}
				}
			}
		}
		return ret;
	}

	public void clearSelection() {
		if (selectedView != null) {
			// Restores the emblem to full alpha, undoing the dim set by handleTouchAt.
			selectedView.setEmblemLTAlpha(255);
			selectedView.invalidate();
			selectedView = null;
		}
	}
}
