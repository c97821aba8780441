package com.dratero.android.notifications.listView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A ListView that can be pulled past its top or bottom edge, following half the finger distance.
 * On release it springs back in growing steps posted to the view.
 */
public class ReboundListView extends ListView implements Runnable {
	private float startY = 0;
	//The amount of pixels it scrolls, if it is 0, it means no movement is
	//finished and the Listview can be scrolled directly.
	private int scrollOffset = 0;
	
	private final int BOUNCE_UP_RATE_MS = 10;
	//the step of the rebound, increased on every frame
	private int bounceStep = BOUNCE_UP_RATE_MS;
	private float pullStartY = 0; // the y axis that start to scroll up or down
	//whether the ListView is scrolling up
	private boolean reboundUp = false;
	
	public ReboundListView(Context context) {
		super(context);
	}

	public ReboundListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReboundListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// An empty list skips the pull logic entirely.
		if (getCount() <= 0)
			return super.onInterceptTouchEvent(ev);
		
		//If not sliding and the slide height is 0, then record the starting position called
		if (ev.getAction() == MotionEvent.ACTION_DOWN && startY == 0 && scrollOffset == 0)
			startY = ev.getY();
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getCount() <= 0)
			return super.onTouchEvent(ev);
		
		boolean handled = true;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			//If not sliding and the slide height is 0, then record the starting position called。
			if (startY == 0 && scrollOffset == 0) {
				startY = ev.getY();
				return handled;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (startY != 0) {
				//If the finger moves when a distance when the value of update
				scrollOffset = (int) (startY - ev.getY());
				try {
					boolean scrollUp = scrollOffset < 0
							&& getFirstVisiblePosition() == 0
							&& getChildAt(0).getTop() == 0;
					boolean scrollDown = scrollOffset > 0
							&& getLastVisiblePosition() == getCount() - 1
							&& getChildAt(getChildCount() - 1).getBottom() == getMeasuredHeight();
					boolean scrollUpOneline = scrollOffset > 0
							&& getLastVisiblePosition() == getCount() - 1 
							&& getFirstVisiblePosition() == 0
							&& getChildAt(0).getTop() == 0;
					
					//If it is the first slide up, or scroll to the bottom slide down 
	                //or slide up one line, then update the slide height(separately).
					if (scrollUp || scrollDown || scrollUpOneline) {
						// The first qualifying move only records pullStartY. The offset then
						// starts from 0 instead of jumping by the distance already moved.
						if (pullStartY == 0) {
							pullStartY = ev.getY(); // record where the pull starts
							return handled;
						}
						// the list follows half of the finger's pull distance
						scrollOffset = (int) ((pullStartY - ev.getY()) / 2);
						scrollTo(0, scrollOffset);
						return handled;
					}
				} catch (Exception e) {
					// getChildAt can return null before children are laid out. All pull state is
					// reset so the next gesture starts clean.
					scrollTo(0, 0);
					scrollOffset = 0;
					pullStartY = 0;
					startY = 0;
					e.printStackTrace();
				}
			}
			pullStartY = 0;
			scrollOffset = 0;
			break;
		case MotionEvent.ACTION_UP:

		case MotionEvent.ACTION_CANCEL:
			//If the slide up or down finished, then start to backflip
			if (scrollOffset != 0) {
				// Steps grow by 1 per frame. An offset of 50 goes 49, 47, 44, 40 and so on, and
				// ends after 10 frames, roughly 90 ms.
				bounceStep = 1; //restart the step rate 
				//transfer the flag of slide up or down
				reboundUp = scrollOffset < 0 ? false : true;
				//And send a message if it is finished.
				post(this);
				// The release is consumed here, so ListView does not also fling.
				return handled;
			}
			//When the slide is finished, the initial slide is 0
			pullStartY = 0;
			startY = 0;
			scrollOffset = 0;
			break;
		default:
			break;
		}
		
		handled = super.onTouchEvent(ev);
		return handled;
	}
	
	/**
	 * After the finger leave the screen, the backflip event is to send message
	 */
	@Override
	public void run() {
 
		scrollOffset += scrollOffset > 0 ? -bounceStep : bounceStep;		
		
		scrollTo(0, scrollOffset);
		
		// Stops as soon as the offset reaches or crosses zero, then snaps to 0 so it cannot
		// overshoot.
		if ((reboundUp && scrollOffset <= 0) || (!reboundUp && scrollOffset >= 0)) {
			scrollTo(0, 0);
			scrollOffset = 0;
			pullStartY = 0;
			startY = 0;
		} else {
			bounceStep++;
			postDelayed(this, BOUNCE_UP_RATE_MS);
		}
	}
}
