package com.dratero.android.locker.theme.ios7.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.dratero.android.locker.settings2.LockScreenView;

/**
 * RelativeLayout that takes over horizontal drags for its Scroller. The drag itself is handled by
 * ScrollerTouchListener.
 */
public class ScrollerSildView extends RelativeLayout {

	public boolean swiped;
	public boolean laidOut;
	public boolean locked;
	Scroller scroller;
	PendingIntentListener scrollListener;
	ActionListener notificationListener;
	private float lastX = 0;
	private int touchSlop;
	float downX;
	int touchState = 0;
	LockScreenView controller = null;
	boolean dragging = false;
	boolean pendingClick = false;
	PendingIntent notificationIntent;
	private final String tag = "ScrollerSildView";
	private ScrollResetReceiver receiver;

	public void setController(LockScreenView c) {
		controller = c;
	}

	public void setNotificationSildLisenter(ActionListener listener) {
		notificationListener = listener;
	}

	public void setNotificationPendingIntent(PendingIntent intent) {
		notificationIntent = intent;
	}

	public ScrollerSildView(Context context) {
		super(context);
	}

	public ScrollerSildView(Context context, AttributeSet aset) {
		super(context, aset);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initScroller();
	}

	public void initScroller() {
		scroller = new Scroller(getContext());
		// touchSlop is the system minimum movement before a touch counts as a drag.
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		setOnTouchListener(new ScrollerTouchListener(this));
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The null check covers a detach without an earlier attach.
		if (receiver != null) {
			getContext().unregisterReceiver(receiver);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Each attach registers a new receiver for the scroll action, and onDetachedFromWindow
		// unregisters it.
		receiver = new ScrollResetReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralvoto.scroll.ACTION");
		getContext().registerReceiver(receiver, filter);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// laidOut goes back to false on every layout pass.
		laidOut = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		/*
		 * This method JUST determines whether we want to intercept the motion. If we return true, onTouchEvent will be called and we do the actual
		 * scrolling there.
		 */
		final int action = ev.getAction();
		// Once touchState is non-zero, every move is taken without checking the distance again.
		if ((action == MotionEvent.ACTION_MOVE) && (touchState != 0)) {
			// We've scrolled enough to know it's not a click.
			// So just return true -- we're stealing it.
			return true;
		}

		final float x = ev.getX();

		switch (action) {
			case MotionEvent.ACTION_MOVE:
				// Only horizontal distance from the down point counts. Past the slop, the gesture
				// becomes a drag.
				final int xDiff = (int) Math.abs(downX - x);
				if (xDiff > touchSlop) {
					touchState = 1;
				}
				break;
			case MotionEvent.ACTION_DOWN:
				downX = x;
				lastX = x;

				// If scroller finishes its scroll, there is no pending
				// scrolling operation --> Allow the children to handle the
				// event. If there is a pending scrolling operation, we
				// DON'T want any of our children to do an Action Down.
				touchState = scroller.isFinished() ? 0 : 1;
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Up or cancel clears the state, so the next gesture reaches the children first.
				touchState = 0;
				break;
		}
		return touchState != 0;
	}

	public void setOnScrollItemListener(PendingIntentListener listener) {
		scrollListener = listener;
	}

}
