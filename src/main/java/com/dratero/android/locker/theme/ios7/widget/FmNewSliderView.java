package com.dratero.android.locker.theme.ios7.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * The knob of a lock-screen notification row, showing the notification's icon. Its slide offset
 * goes back to 0 when a view animation ends, and the listener hears each change.
 */
public class FmNewSliderView extends ImageView {
	private final SliderChangeListener changeListener;
	private WidgetTouchListener scrollListener;
	private WidgetStateListener keyStateListener;
	private PendingIntent pendingIntent;
	private int offset = 0;

	public FmNewSliderView(Context context, SliderChangeListener listener) {
		super(context);
		this.changeListener = listener;
		setScaleType(ScaleType.CENTER_INSIDE);
	}

	public void setOnScrollListener(WidgetTouchListener listener) {
		scrollListener = listener;
	}

	public void setmOnKeyStateChangeListener(WidgetStateListener listener) {
		keyStateListener = listener;
	}

	public void setNotificationIcon(Drawable icon) {
		setImageDrawable(icon);
	}

	public void setPendingIntent(PendingIntent intent) {
		pendingIntent = intent;
	}

	/** True while the knob rests at its start. */
	public boolean isIdle() {
		return offset == 0;
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		reset();
	}

	public void reset() {
		offset = 0;
		invalidate();
		if (changeListener != null) {
			changeListener.onSliderChanged(this, 0, false);
		}
	}
}
