package com.dratero.android.locker.theme.ios7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.dratero.android.locker.LockerStrings;
import com.dratero.android.locker.settings2.LockerPrefs;

/**
 * The "slide to unlock" hint of the main page. HighlightRenderer draws the text and sweeps the
 * theme's highlight across it while the animation runs.
 */
public class FmHighlightTextView extends TextView {
	final Context appContext;
	boolean animating = false;
	int textAreaWidth;
	private final HighlightRenderer renderer;
	private final Runnable redrawTask = new HighlightRedrawTask(this);

	public FmHighlightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		appContext = context.getApplicationContext();
		setText(LockerStrings.slideToUnlock);
		textAreaWidth = LockerPrefs.getShortestScreenSide(context);
		renderer = new HighlightRenderer(this, getTextSize());
	}

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Sizes the text from the shortest screen side (a 1080 px side gives 47 px) and centres it over
	 * the whole width.
	 */
	public void initLayout() {
		int side = LockerPrefs.getShortestScreenSide(getContext());
		float textSize = (float) (0.04375 * side);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		textAreaWidth = side;
		renderer.setTextSize(textSize);
		renderer.updateBounds();
		invalidate();
	}

	public void setEmergency(boolean emergency) {
		setText(emergency ? LockerStrings.slideForEmergency : LockerStrings.slideToUnlock);
		renderer.updateBounds();
		invalidate();
	}

	public void startAnimation() {
		if (!animating) {
			animating = true;
			invalidate();
		}
	}

	public void stopAnimation() {
		animating = false;
		removeCallbacks(redrawTask);
		invalidate();
	}

	/** One sweep is over: the text may have changed meanwhile. */
	void onHighlightCycle() {
		renderer.updateBounds();
	}

	void scheduleRedraw(long delay) {
		removeCallbacks(redrawTask);
		postDelayed(redrawTask, delay);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(redrawTask);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		renderer.draw(canvas);
	}
}
