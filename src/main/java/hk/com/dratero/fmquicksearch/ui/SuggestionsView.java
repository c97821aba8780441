/*
 * Draws a suggestion list with rounded corners and a left column that shows one icon for each run
 * of adjacent rows in the same group. onSizeChanged builds a rounded-rect path from the view size
 * and cornerRadius, and dispatchDraw clips each frame to that path. Before the children draw,
 * dispatchDraw walks the visible DefaultSuggestionView children and repaints each row's background
 * into the left column. When a new group starts, it draws the finished group's icon, a divider and
 * a one-pixel white line.
 */
package hk.com.dratero.fmquicksearch.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ListView;

import hk.com.dratero.android.util.HiddenApiReflector;

public class SuggestionsView extends ListView {

	/**
	 * Scratch rectangles reused on every draw. They are static, so all instances share them, and
	 * each draw pass sets them before use.
	 */
	private static Rect iconRect = new Rect();
	private static Rect dividerRect = new Rect();
	private static Rect separatorRect = new Rect();
	private static Rect savedBounds = new Rect();
	private static Rect backgroundRect = new Rect();

	/**
	 * Opaque white fill for the one-pixel vertical line at the inner edge of the icon column.
	 */
	private Drawable fillDrawable = new ColorDrawable(0xFFffffff);

	private RectF roundRect = new RectF();
	private Path clipPath = new Path();
	/**
	 * Corner radius in pixels for the clip path; only onSizeChanged reads it.
	 */
	private int cornerRadius = 16;

	public SuggestionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SuggestionsView(Context context) {
		this(context, null);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		setItemsCanFocus(true);
	}

	public int getSelectedPosition() {
		return getSelectedItemPosition();
	}

	/**
	 * The new radius takes effect the next time onSizeChanged rebuilds clipPath.
	 */
	public void setBackgroundRadius(int radius) {
		cornerRadius = radius;
	}

	@Override
	protected boolean isPaddingOffsetRequired() {
		return true;
	}

	@Override
	protected int getLeftPaddingOffset() {
		// The offset is the right padding minus the left padding, both read through
		// HiddenApiReflector.
		return HiddenApiReflector.getPaddingRight(this) - HiddenApiReflector.getPaddingLeft(this);
	}

	/**
	 * A ColorDrawable keeps its own bounds and is limited to bounds by a canvas clip. Any other
	 * drawable is moved to bounds for one draw, then put back to the bounds copied into
	 * savedBounds.
	 */
	private void drawClippedDrawable(Canvas canvas, Drawable drawable, Rect bounds) {
		if (drawable instanceof ColorDrawable) {
			canvas.save();
			canvas.clipRect(bounds);
			drawable.draw(canvas);
			canvas.restore();
		} else {
			Rect saved = savedBounds;
			drawable.copyBounds(saved);
			drawable.setBounds(bounds);
			drawable.draw(canvas);
			drawable.setBounds(saved);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (clipPath == null || roundRect == null)
			return;
		clipPath.reset();
		// The path covers the whole view and is rounded by cornerRadius on both axes.
		roundRect.set(0, 0, getWidth(), getHeight());
		clipPath.addRoundRect(roundRect, cornerRadius, cornerRadius, Path.Direction.CCW);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int clipCount = 0;
		if (clipPath != null) {
			clipCount = canvas.save();
			try {
				// If path clipping throws UnsupportedOperationException, drawing goes on without
				// rounded corners.
				canvas.clipPath(clipPath);
			} catch (UnsupportedOperationException e) {
			}
		}
		int listCount = getChildCount();

		if (listCount > 0) {
			int dividerHeight = getDividerHeight();
			Drawable drawable = getDivider();

			int count = canvas.save();

			int scrollY = getScrollY();
			int top = scrollY + getPaddingTop();
			int bottom = scrollY + getHeight() - getPaddingBottom();

			Rect iconRect = SuggestionsView.iconRect;
			Rect dividerRect = SuggestionsView.dividerRect;
			Rect lineRect = SuggestionsView.separatorRect;
			Rect backgroundRect = SuggestionsView.backgroundRect;

			int groupSiblings = 0;
			int groupTop = 0;
			int padding = 0;
			Drawable groupIcon = null;
			Drawable background;
			DefaultSuggestionView previous = null;

			int paddingRight = HiddenApiReflector.getPaddingRight(this);
			int paddingLeft = HiddenApiReflector.getPaddingLeft(this);

			lineRect.left = dividerRect.left = paddingRight;
			lineRect.right = dividerRect.right = paddingLeft;
			// After these lines, dividerRect spans paddingRight to paddingLeft, and lineRect is
			// the single pixel column just left of paddingLeft.
			lineRect.left = paddingLeft - 1;
			lineRect.right = paddingLeft;

			int h = getHeight();
			int paddingTop = getPaddingTop();
			int paddingBottom = getPaddingBottom();
			int childBottom = 0;
			for (int i = 0; i < listCount; i++) {
				// Every child must be a DefaultSuggestionView, or this cast throws.
				DefaultSuggestionView view = (DefaultSuggestionView) getChildAt(i);
				int childTop = scrollY + view.getTop();
				childBottom = scrollY + view.getBottom();
				// Sizes come from the first child. For a 64 px row, padding is 12 and the icon is
				// 48; with paddingLeft 80, the icon spans x 16 to 64. The canvas is then clipped
				// to the left padding column inside the vertical padding.
				if (groupSiblings == 0) {
					padding = view.getHeight() * 3 / 16;
					groupSiblings = view.getHeight() * 12 / 16;
					backgroundRect.left = 0;
					backgroundRect.right = 2 * groupSiblings;
					iconRect.left = (paddingLeft - groupSiblings) / 2;
					iconRect.right = iconRect.left + groupSiblings;
					canvas.clipRect(0, paddingTop, paddingLeft, h - paddingBottom);
				}
				// A row wholly below the visible area ends the loop; a row wholly above it is
				// skipped.
				if (childTop >= bottom) {
					break;
				}
				if (childBottom <= top) {
					continue;
				}

				backgroundRect.top = childTop;
				backgroundRect.bottom = childBottom + dividerHeight;
				background = view.getBackground();
				if (background != null) {
					canvas.save();
					canvas.clipRect(backgroundRect);
					background.draw(canvas);
					canvas.restore();
				}

				// A row in the same group as the one before adds no icon. The group's icon is
				// drawn once, when the next group starts or after the loop.
				if (previous != null && view.sharesGroupWith(previous)) {
					previous = view;
					continue;
				}

				if (groupIcon != null) {
					// The icon sticks to the visible top while its group scrolls, but is pushed up
					// so its padded box ends at the next group's top. For example, groupTop -30,
					// top 0, childTop 50, icon 48 and padding 12 give alignIconTop 50 - 72 = -22.
					int alignIconTop = Math.max(groupTop, top);
					if (alignIconTop + groupSiblings + padding + padding > childTop) {
						alignIconTop = childTop - groupSiblings - padding - padding;
					}
					iconRect.top = alignIconTop + padding;
					iconRect.bottom = alignIconTop + padding + groupSiblings;
					dividerRect.top = childTop - dividerHeight;
					dividerRect.bottom = childTop;
					lineRect.top = alignIconTop;
					lineRect.bottom = childTop;
					drawClippedDrawable(canvas, groupIcon, iconRect);
					drawClippedDrawable(canvas, drawable, dividerRect);
					drawClippedDrawable(canvas, fillDrawable, lineRect);
				}
				groupIcon = view.getGroupIcon();
				groupTop = childTop;
				previous = view;
			}

			// draw last group icon
			if (groupIcon != null) {
				// The last group ends at the bottom of the last row visited, so its divider is
				// drawn below that row instead of above.
				int alignIconTop = Math.max(groupTop, top);
				if (alignIconTop + groupSiblings + padding + padding > childBottom) {
					alignIconTop = childBottom - groupSiblings - padding - padding;
				}
				iconRect.top = alignIconTop + padding;
				iconRect.bottom = alignIconTop + padding + groupSiblings;
				dividerRect.top = childBottom;
				dividerRect.bottom = childBottom + dividerHeight;
				lineRect.top = alignIconTop;
				lineRect.bottom = childBottom;
				drawClippedDrawable(canvas, groupIcon, iconRect);
				drawClippedDrawable(canvas, drawable, dividerRect);
				drawClippedDrawable(canvas, fillDrawable, lineRect);
			}

			// Removes the left-column clip so the children draw over the full view.
			if (count != 0) {
				canvas.restoreToCount(count);
			}
		}

		// draw all children
		super.dispatchDraw(canvas);

		// remove the round corner clip
		if (clipPath != null) {
			// Pops the rounded-corner clip saved before any drawing.
			canvas.restoreToCount(clipCount);
		}
	}
}
