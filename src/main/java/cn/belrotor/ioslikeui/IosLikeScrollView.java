package cn.belrotor.ioslikeui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that bounces like iOS: dragged past its top or bottom, its content follows the
 * finger at half speed, and on release ScrollHandler walks the content back in steps.
 */
public class IosLikeScrollView extends ScrollView {
	/** Offset of the content beyond the edge: negative past the top, positive past the bottom. */
	int scrollOffset;
	/** Pixels the offset moves back per step; same sign as the offset. */
	int scrollStep;
	boolean autoScrolling;
	/** The child whose content is shifted by the bounce. */
	View scrollContent;

	private final ScrollHandler handler = new ScrollHandler(this);
	private float lastY;
	private boolean tracking;

	public IosLikeScrollView(Context context) {
		this(context, null);
	}

	public IosLikeScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOverScrollMode(OVER_SCROLL_NEVER);
		setVerticalFadingEdgeEnabled(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			scrollContent = getChildAt(0);
		}
	}

	@Override
	public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		scrollContent = child;
	}

	private boolean atTop() {
		return getScrollY() <= 0;
	}

	private boolean atBottom() {
		return scrollContent == null || getScrollY() + getHeight() >= scrollContent.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				autoScrolling = false;
				lastY = ev.getY();
				tracking = true;
				break;
			case MotionEvent.ACTION_MOVE: {
				float y = ev.getY();
				if (!tracking) {
					lastY = y;
					tracking = true;
				}
				int dy = (int) (lastY - y);
				lastY = y;
				// Past an edge, or already bouncing: the content moves at half the finger speed.
				if (scrollContent != null && (scrollOffset != 0 || (dy < 0 && atTop()) || (dy > 0 && atBottom()))) {
					int offset = scrollOffset + dy / 2;
					// The bounce ends where the drag crosses back over the edge.
					if ((scrollOffset < 0 && offset > 0) || (scrollOffset > 0 && offset < 0)) {
						offset = 0;
					}
					scrollOffset = offset;
					scrollContent.scrollTo(0, scrollOffset);
					return true;
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				tracking = false;
				if (scrollOffset != 0) {
					// The drag ends here without a fling; the scroll view only drops its drag state.
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.onTouchEvent(cancel);
					cancel.recycle();
					startBounceBack();
					return true;
				}
				break;
			default:
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Moves the content back to its edge in about ten steps of 5 ms.
	 */
	void startBounceBack() {
		scrollStep = scrollOffset / 10;
		if (scrollStep == 0) {
			scrollStep = scrollOffset > 0 ? 1 : -1;
		}
		autoScrolling = true;
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
	}
}
