/*
 * Splits its width between a left keypad pane and a right pane, animating between a normal state
 * where the left pane fills the width and the right pane is gone, and a scaled state where the
 * right pane takes up to 44% of the width. toScale and toNormal set the target status first, then
 * restart one shared 200 ms animation whose FakeAnimation writes each frame's progress into
 * scaleFactor and calls doAnim to resize both panes. A wide horizontal drag stolen from the
 * children triggers the same switches, and a StatusListener hears when a transition begins.
 * onFinishInflate must run before any switch, since it builds the animation and finds both panes.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.LayoutMetrics;

public class ScaleLayout extends RelativeLayout {
	/**
	 * Notified from toScale and toNormal; it may be null, which both callers check.
	 */
	StatusListener statusListener;
	public static enum Status { NORMAL_STATUS, SCALE_STATUS }
	/**
	 * Holds the target status as soon as a switch starts, not when the animation ends, so doAnim
	 * always grows toward it.
	 */
	public Status mCurrentStatus;
	private Status previousStatus;
	private int downX;
	private int touchSlop;
	private boolean dragging;
	
	/**
	 * Fraction of the total width the right pane reaches in the scaled state, e.g. 440 px of 1000.
	 */
	private final float scaleRatio = 0.44f;
	private boolean canTouchScale;
	private Animation animation = null;
	public ScaleLayout(Context context) {
		super(context);
	}
	public ScaleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ScaleLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mCurrentStatus = Status.NORMAL_STATUS;
		animation = new FakeAnimation(this);
		animation.setDuration(200);
		animation.setAnimationListener(new ScaleAnimationListener(this));
		// Both pane lookups expect these ids among the inflated children; doAnim uses them without
		// null checks.
		leftLayout = (Ios7KeyPad)findViewById(R.id.dialpad_left_layout);
		rightLayout = findViewById(R.id.dialpad_right_layout);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}
	public void changeStatus(){
		if(mCurrentStatus == Status.NORMAL_STATUS){
			toScale();
		} else{
			toNormal();
		}
	}
	public Status getCurrentStatus(){
		return mCurrentStatus;
	}
	public void toScale(){
		if(mCurrentStatus != Status.SCALE_STATUS){
			previousStatus = mCurrentStatus;
			mCurrentStatus = Status.SCALE_STATUS;
			// Clearing first restarts the shared animation from zero when a switch interrupts one
			// still running.
			clearAnimation();
			startAnimation(animation);
			
			if (statusListener != null) {
				statusListener.statusStartChange(previousStatus, mCurrentStatus);
			}
		}
	}
	public void toNormal(){
		if(mCurrentStatus != Status.NORMAL_STATUS){
			previousStatus = mCurrentStatus;
			mCurrentStatus = Status.NORMAL_STATUS;
			clearAnimation();
			startAnimation(animation);
			
			if (statusListener != null) {
				statusListener.statusStartChange(previousStatus, mCurrentStatus);
			}
		}
	}
	/**
	 * Recomputes pane widths from scaleFactor, which runs from 0 to 1. With width 1000 and
	 * maxWidth 440: in the scaled state 0.5 gives a right pane of 220 and a left of 780; in the
	 * normal state the right pane is 440 − 440·factor, so 0.5 also gives 220, and exactly 1 hides
	 * it with the left at full width.
	 */
	public void doAnim(){
		int totalWidth = getWidth();
		int maxWidth = (int) (getWidth() * scaleRatio);
		int rightWidth = 0;
		int leftWidth = 0;
		RelativeLayout.LayoutParams rlpRight = (LayoutParams) rightLayout.getLayoutParams();
		RelativeLayout.LayoutParams rlpLeft = (LayoutParams) leftLayout.getLayoutParams();
		if(mCurrentStatus == Status.NORMAL_STATUS){
			// Exact equality holds only on the final frame, so this branch finishes the return to
			// normal.
			if(1 == scaleFactor){
				rightLayout.setVisibility(View.GONE);
				leftWidth = getWidth();
				rlpLeft.width=leftWidth;
			} else{
				rightWidth = (int) (maxWidth - maxWidth * scaleFactor);
				leftWidth = totalWidth - rightWidth;
				rlpLeft.width=leftWidth;
				rlpRight.width=rightWidth;
			}
		} else{
			if(1 == scaleFactor){
				rightWidth = maxWidth;
			} else {
				rightWidth = (int) (maxWidth * scaleFactor);
			}
			leftWidth = totalWidth - rightWidth;
			rlpLeft.width=leftWidth;
			rlpRight.width=rightWidth;
		}
		// Passes the left pane's share of the width, e.g. 780 / 1000 = 0.78.
		leftLayout.setScreenWidhtRadio(1.0f * leftWidth / totalWidth);
		leftLayout.setLayoutParams(rlpLeft);
		rlpRight.setMargins(0, leftLayout.getTopMargin(), 0, 0);
		// Right pane height matches the keypad: four top margins, four circle widths and the call
		// button height.
		rlpRight.height = leftLayout.getTopMargin() * 4 + leftLayout.getCircleWidth() * 4 + LayoutMetrics.getCallButtonHeight(getContext());
		rightLayout.setLayoutParams(rlpRight);
		// Keeps the right pane shown throughout scaling and during a return to normal until its
		// last frame.
		if (mCurrentStatus != Status.NORMAL_STATUS || 1 != scaleFactor) {
			rightLayout.setVisibility(View.VISIBLE);
		}
		invalidate();
	}
	private Ios7KeyPad leftLayout = null;
	private View rightLayout = null;
	float scaleFactor=1;
	
	// Feeds the animation progress into doAnim() to resize the two panes.
	public static class FakeAnimation extends Animation {
		final ScaleLayout owner;
		
		public FakeAnimation(ScaleLayout owner) {
			this.owner = owner;
		}
		
		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			owner.scaleFactor  = interpolatedTime;
			owner.doAnim();
		}
	}
	public interface StatusListener {
		void statusStartChange(Status from, Status to);
		
		void statusChanged(Status current);
	}
	public void setCanTouchScale(boolean canTouchScale) {
		this.canTouchScale = canTouchScale;
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int x = (int) ev.getX();
		boolean result = false;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = x;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			downX = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			int offsetX = Math.abs(x - downX);
			// A move counts as a drag only beyond five times the system touch slop horizontally;
			// returning true takes the rest of the gesture from the children.
			if (offsetX > touchSlop * 5) {
				dragging = true;
				result =  true;
			} 
			break;
		default:
			break;
		}
		if (!result) {
			result = super.onInterceptTouchEvent(ev);
		}
		return result;
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();
		boolean result = true;
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			if (dragging) {
				// Negative means leftward from the down point, which scales; rightward returns to
				// normal. Without canTouchScale, only the return from the scaled state is allowed.
				int tempX = x - downX;
				boolean scale = tempX < 0;
				if (canTouchScale) {
					if (scale) {
						toScale();
					} else {
						toNormal();
					}
				} else if (mCurrentStatus == Status.SCALE_STATUS && !scale) {
					toNormal();
				}
			}
			// Cleared after the first handled move, so one intercepted gesture switches at most
			// once.
			dragging = false;
			break;
		default:
			// Events other than moves, such as a down not intercepted, get RelativeLayout's
			// default handling.
			result = super.onTouchEvent(event);
			break;
		}
		return result;
	}
	public void setStatusListener(StatusListener l) {
		this.statusListener = l;
	}
}
