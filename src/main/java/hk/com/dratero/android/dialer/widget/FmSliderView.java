/*
 * Image view showing a white arrow thumb that is drawn shifted by a slide offset, with listeners
 * for sliding and triggering. initView sizes the padding from the screen width and sets the arrow
 * bitmap. onDraw translates the drawable by the left padding plus the offset and centers it
 * vertically. reset, which also runs when a view animation ends, returns the offset to zero and
 * reports direction 0 to the slide listener.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import cn.belrotor.ioslikeui.graphics.ShapeDrawables;

public class FmSliderView extends ImageView {

	private int offset;
	/**
	 * Overwritten in initView with a value based on the screen width.
	 */
	private int thumbPadding = 10;

	private boolean triggered = false;

	private final String logTag = "FmSliderView";

	private int scaleWidth = 0;

	public interface OnTriggerListener {
		void onTrigger();
	}

	public interface OnSlide {
		void onSlide(FmSliderView v, int dir);
	}

	private OnSlide slideListener;

	private OnTriggerListener triggerListener;

	private Bitmap thumbBitmap;

	public FmSliderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	public FmSliderView(Context context, OnSlide listener) {
		super(context);

		this.slideListener = listener;

		initView();
	}

	private void initView() {

		// Example: a screen 1080 px wide gives 101 px of left padding, and 50 px on the right
		// after halving.
		thumbPadding = (int) (0.09375 * getResources().getDisplayMetrics().widthPixels);

		thumbBitmap = ShapeDrawables.createArrow(
				this.getContext(), Color.WHITE);
		setImageBitmap(thumbBitmap);

		setPadding(thumbPadding, 0, thumbPadding / 2, 0);

	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		reset();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable mDrawable = getDrawable();

		int left = getPaddingLeft();
		int top = getPaddingTop();

		if (mDrawable != null) {
			int selfLeft = 0;
			int startLeft = 0;

			if (offset > 0) {
				// A positive offset places the drawable at offset minus half the measured width,
				// so the thumb centers on the offset; offset 300 with width 200 gives 200.
				selfLeft = startLeft + (offset - getMeasuredWidth() / 2);

			}

			// Half the difference between the laid-out height and the measured height centers the
			// drawable vertically.
			int bottom = (getHeight() - getMeasuredHeight()) / 2;

			int saveCount = canvas.getSaveCount();
			canvas.save();
			// Shift by the padding and the current slide offset.
			canvas.translate((left + selfLeft), top + bottom);

			mDrawable.draw(canvas);
			// Restoring to the saved count undoes the translation, so later drawing is not
			// shifted.
			canvas.restoreToCount(saveCount);
		}
	}

	public void setOnTriggerListener(OnTriggerListener listener) {
		triggerListener = listener;
	}

	public void reset() {

		Log.v(logTag, "reset ==========================");

		offset = 0;
		invalidate();

		// Only the two-argument constructor sets slideListener, so a view inflated from XML
		// reports nothing here.
		if (slideListener != null) {
			slideListener.onSlide(this, 0);
		}
	}

	public void setScaleWidth(int scaleWidth) {
		this.scaleWidth = scaleWidth;
	}

}
