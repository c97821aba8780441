/*
 * Lays out a toolbar of icon cells in a Launcher.cellCountX by Launcher.cellCountY grid.
 * canPlaceAt recomputes the horizontal spacing from the measured width and the cell count, and in
 * pad mode the column count follows the number of children. Drag-over either expands a folder
 * under the pointer, reorders cells within this layout, or moves a cell in from another layout.
 * The background is either a blurred crop of a screen bitmap or a stored plain colour.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import cn.belrotor.ioslikeui.graphics.BitmapUtils;
import hk.com.dratero.android.util.AppUtils;
import hk.com.dratero.android.util.LogUtils;

public class ToolbarLayout extends CellLayout {
	public Bitmap blurBackground;

	private int backgroundColor;
	private int presetPaddingY;
	private int presetOffsetX;
	private int presetCellWidth;

	public ToolbarLayout(Context context, CellMetrics metric) {
		super(context, Launcher.cellCountX * Launcher.cellCountY,
				Launcher.cellCountX, Launcher.cellCountY, metric);
	}

	@Override
	public void drawIcons(Canvas canvas, int alpha) {
		Drawable background = getBackground();
		if (background != null) {
			background.draw(canvas);
		}
		super.drawIcons(canvas, alpha);
	}

	@Override
	public void draw(Canvas canvas) {
		// Below API level 14 drawing is clipped by hand to the view's rectangle, shifted by the
		// current scroll and padding.
		final boolean need_clip = Build.VERSION.SDK_INT < 14;
		if (need_clip) {
			final int a = getScrollX() + getPaddingLeft();
			final int b = getScrollY() + getPaddingTop();
			canvas.save();
			canvas.clipRect(a, b, a + getWidth(), b + getHeight());
		}
		super.draw(canvas);
		if (need_clip) {
			canvas.restore();
		}
	}

	@Override
	public void setBackgroundColor(int color) {
		// The colour is remembered so that setBlurBackground(null) can return to it.
		backgroundColor = color;
		super.setBackgroundColor(color);
	}

	public void setBlurBackground(Bitmap bitmap) {
		blurBackground = bitmap;
		if (bitmap != null) {
			// A non-null bitmap becomes the background drawable; null falls back to the last
			// colour given to setBackgroundColor.
			super.setBackgroundDrawable(new BitmapDrawable(bitmap));
		} else {
			super.setBackgroundColor(backgroundColor);
		}
	}

	public void refreshBlur() {
		setBlurBackground(blurBackground);
	}

	@Override
	void setConfig(CellMetrics metric) {
		// The metric's values are saved before super.setConfig so that canPlaceAt can restore them
		// when the cell count equals Launcher.defaultCellCount.
		presetPaddingY = metric.paddingY;
		presetOffsetX = metric.offsetX;
		presetCellWidth = metric.cellWidth;
		super.setConfig(metric);
		setGridSize(Launcher.cellCountX * Launcher.cellCountY,
				Launcher.cellCountX, Launcher.cellCountY);
		if (!sSkipLayout)
			snapChildrenToGrid();
	}

	@Override
	protected boolean canPlaceAt(int width, int height) {
		boolean repaint = false;

		int cellTotalWidth = AppUtils.getIconWidth();
		int childCount = getCellCount();
		// With no cells, spacing is computed for mCountX slots instead.
		if (childCount <= 0) {
			childCount = mCountX;
		}

		int newOffsetX;
		int newCellWidth;
		int newPaddingLeft;

		if (childCount == Launcher.defaultCellCount) {
			// Calculate values for default.
			newOffsetX = presetPaddingY;
			newCellWidth = presetCellWidth;
			newPaddingLeft = presetOffsetX;
		} else {
			// Splits the leftover width into childCount + 1 gaps. For example, width 720, icon
			// width 150, 3 cells and childWidth 120 give spacingWidth 67, newCellWidth 217,
			// newPaddingLeft 82 and newOffsetX 97.
			int remainSpace = width - cellTotalWidth * childCount;
			int spacingWidth = remainSpace / (childCount + 1);
			newCellWidth = spacingWidth + cellTotalWidth - childWidth;
			newCellWidth += childWidth;
			// Align center
			newPaddingLeft = spacingWidth
					+ (cellTotalWidth - childWidth) / 2;
			newOffsetX = newCellWidth - childWidth;
		}

		// Fields are written, and true is returned, only when at least one of the three values
		// changed.
		if (newOffsetX != mOffsetX || newCellWidth != cellSpacingX
				|| newPaddingLeft != paddingLeft) {
			repaint = true;
			mOffsetX = newOffsetX;
			cellSpacingX = newCellWidth;
			paddingLeft = newPaddingLeft;
		}

		return repaint;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size from before this pass is kept, so that a new blurred background is requested
		// only when the size actually changes.
		int w0 = getMeasuredWidth();
		int h0 = getMeasuredHeight();

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Centres the icon row vertically; the value is clamped at 0 when the view is shorter than
		// a child.
		paddingTop = (getMeasuredHeight() - childHeight) / 2;
        if (paddingTop < 0) paddingTop = 0;
		if (Launcher.isBlurEnabled()) {
			int w1 = getMeasuredWidth();
			int h1 = getMeasuredHeight();
			if (w0 != w1 || h0 != h1) {
				new ToolbarBitmapTask(this).execute(getContext());
			}
		}
		if (!sSkipLayout)
			snapChildrenToGrid();
	}

	@Override
	boolean removeChildView(View view) {
		boolean ret = super.removeChildView(view);
		if (ret) {
			// In pad mode the column count always equals the number of children, so the row
			// shrinks and grows with the icons.
			if (LauncherConfig.padMode)
				mCountX = getChildCount();
		}
		return ret;
	}

	@Override
	void addCell(View child, int index, boolean reorder) {
		super.addCell(child, index, reorder);
		if (LauncherConfig.padMode)
			mCountX = getChildCount();
	}

	@Override
	public void mapToLocal(View dragView, int[] xy) {
		super.mapToLocal(dragView, xy);
	}

	@Override
	public Rect getDropRect(DragParent dragSource, View dragInfo, int x, int y,
			boolean originDrop) {
		return super.getDropRect(dragSource, dragInfo, x, y, originDrop);
	}

	@Override
	public void onDrop(DragParent dragSource, int x, int y, View dragInfo,
			Object data) {
		super.onDrop(dragSource, x, y, dragInfo, data);
	}

	@Override
	public void onDragEnter(DragParent dragSource, int x, int y, View dragView,
			Object dragInfo) {

	}

	@Override
	public boolean onDragOver(DragParent dragSource, int x, int y,
			View dragView, Object dragInfo, int dragAction) {

		CellLayout source = (CellLayout) dragSource;

		if (source == null)
			return false;

		// The dragged view's index is looked up in the source layout, which can be a different
		// CellLayout from this one.
		int draggingidx = source.indexOfCell(dragView);

		int overIndex = getNearestIndex(x, y);
		if (-1 == draggingidx) {
			LogUtils.logError("jsmith", "onDragOver: the dragView is not in CellLayout!");
			return false;
		}

		// A nearest index one past the end is pulled back to the last cell.
		if (overIndex == getCellCount()) {
			overIndex = getCellCount() - 1;
		}
		// if position was changed or it's not in the same layout
		if (draggingidx != overIndex || this != dragSource) {

			BubbleTextView v = (BubbleTextView) getCellView(overIndex);
			if (v != null) {
				mHighlightRect.set(v.getLeft(), v.getTop(),
						v.getRight(), v.getBottom());
			}
			// A folder target is considered only when the dragged item is not itself a folder and
			// the pointer is near the centre of the target view, as HitTestUtil judges with
			// margins of a quarter of its width and half its height.
			if (v != null && ((dragView.getTag() instanceof FolderInfo) != true)
					&& (v.getTag() instanceof FolderInfo)
					&& HitTestUtil.isCenterWithin(mHighlightRect, x, y,
								(int) (mHighlightRect.width() / 4f),
								(int) (mHighlightRect.height() / 2f))) {
				final FolderInfo info = (FolderInfo) v
						.getTag();
				// A folder at FolderInfo.capacity, or a hidden one, refuses the drop.
				if (info instanceof FolderInfo
						&& (info.getItemCount() >= FolderInfo.capacity || info
								.isHidden()))
					return false;

				// The folder opens only once; later drag-overs on an open fold just return true.
				// dragInfo is read as a Point and passed on to the workspace.
				if (!v.isFolded()) {
					v.expandFold();
					DragController.getInstance().updateDragImage(((BubbleTextView)dragView).getIconDrawable().getBitmap());
					mHoverView = v;
					sendTouchToWorkspace(((Point) dragInfo).x, ((Point) dragInfo).y);
				}
				return true;
			} else {
				// if dragView and the dragged-over view are in the same
				// CellLayout, the drop position should be swapped.
				if (this == dragSource) {
					// A reorder inside this layout moves the cell and animates the reflow, but
					// still returns false.
					moveChild(draggingidx, overIndex);
					animateReflow();
				} else if (isFull()!= true) {
					// Total switch
					int dropIndex = computeDropCell(x, y);
					transferChild(source, dragView, dropIndex);
					return true;
				}
			}
		}

		return false;
	}

	private int computeDropCell(int x, int y) {
		// In pad mode a column is added first, and spacing is recomputed, so the nearest index
		// reflects the layout with one more slot.
		if (LauncherConfig.padMode)
			mCountX++;

		canPlaceAt(getMeasuredWidth(), getMeasuredHeight());
		return getNearestIndex(x, y);
	}

	@Override
	public void onDragMove(DragParent dragSource, int x, int y,
			View dragHandler, Object dragInfo) {
		super.onDragMove(dragSource, x, y, dragHandler, dragInfo);
	}

	@Override
	public void onDragLeave(DragParent dragSource, int x, int y,
			View dragHandler, Object dragInfo) {
		super.onDragLeave(dragSource, x, y, dragHandler, dragInfo);
	}

	public void setBlurFromBitmap(Bitmap screen) {
		if (!Launcher.isBlurEnabled() || screen == null)
			return;

		int w = getWidth();
		int h = getHeight();
		if (w > 0 && h > 0) {
			int[] location = new int[2];
			this.getLocationOnScreen(location);
			// The crop starts at this view's screen position, pulled back so the w×h region fits
			// inside the screen bitmap. For example, y 1200, screen height 1280 and h 120 give a
			// crop top of 1160.
			Bitmap bitmap = BitmapUtils.cropBitmap(screen,
					Math.min(location[0], screen.getWidth() - w),
					Math.min(location[1], screen.getHeight() - h), w, h);
			if (bitmap == null) {
				setBlurBackground(null);
			} else {
				// The crop is blurred with radius 45 and then shaded before use; a null crop or a
				// zero-sized view falls back to the plain colour.
				setBlurBackground(BitmapUtils.applyShade(BitmapUtils.blurBitmap(
						bitmap, 45), true));
			}
		} else {
			setBlurBackground(null);
		}
	}
}
