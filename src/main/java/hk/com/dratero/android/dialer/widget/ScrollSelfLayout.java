/*
 * RelativeLayout that scrolls its own content smoothly with a Scroller. Each Sliding call moves
 * 200 px right or left, alternating, and smoothScrollTo turns an absolute target into a delta from
 * where the running scroll will end, so smoothScrollBy can start a fresh one-second scroll from
 * that end. computeScroll then applies the Scroller's position on each frame until it finishes.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Scroller;

public class ScrollSelfLayout extends RelativeLayout {
	
	private final Scroller scroller;
	private boolean scrollingBack;
	private int width;

	public ScrollSelfLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ScrollSelfLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		width = 0;
		scroller = new Scroller(context);
	}

	/**
	 * Example: at rest at x 0, the first call targets 200; a second call made while the scroll is
	 * at 100 targets 100 − 200 = −100, a delta of −300 from the final 200.
	 */
	public void Sliding(float progress) {
		Log.d("scroll", "Sliding()....");
		// Kept only for the log line in computeScroll.
		width = (int) progress;
		if (scrollingBack) {
			smoothScrollTo(scroller.getCurrX() - 200, scroller.getCurrY());
		} else {
			smoothScrollTo(scroller.getCurrX()+200, scroller.getCurrY());
		}
		scrollingBack = !scrollingBack;
	}

	public void smoothScrollTo(int fx, int fy) {
		Log.d("scroll", "smoothScrollTo()....");
		// Measured from the final X, not the current one, so a target set mid-scroll still lands
		// exactly.
		int dx = fx - scroller.getFinalX();
		int dy = fy - scroller.getFinalY();
		smoothScrollBy(dx, dy);
	}

	/**
	 * Like {@link View#scrollBy}, but scroll smoothly instead of immediately.
	 * 
	 * @param dx
	 *            the number of pixels to scroll by on the X axis
	 * @param dy
	 *            the number of pixels to scroll by on the Y axis
	 */
	public void smoothScrollBy(int dx, int dy) {
		Log.d("scroll", "smoothScrollBy()....");
		scroller.startScroll(scroller.getFinalX(), scroller.getFinalY(), dx, dy, 1000);
		invalidate();
	}

	@Override
	public void computeScroll() {
		Log.d("scroll", "computeScroll()....");
		if (scroller.computeScrollOffset()) {
			Log.d("scroll", "computeScroll()....  true");
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Requests another frame, which calls back here until the Scroller reports it is done.
			postInvalidate();
		} else {

			Log.d("scroll", "computeScroll()....mWidth=" + width);
		}
		super.computeScroll();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.d("scroll", "onLayout()....");
		super.onLayout(changed, l, t, r, b);
	}
}
