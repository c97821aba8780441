/*
 * Turns touch gestures on Ios7MainLayout into movement of its pushLayout. A drag scrolls that view
 * by the drag distance, and a fling clears the layout's intercepting flag and hands the vertical
 * velocity to animateSlide.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MainLayoutGestureListener implements GestureDetector.OnGestureListener {
	final Ios7MainLayout layout;

	MainLayoutGestureListener(final Ios7MainLayout layout) {
		this.layout = layout;
	}

	@Override
    public boolean onDown(MotionEvent e) {
	    // Returning true claims the gesture at the down event, so the detector goes on to report
	    // the scroll and fling that follow.
	    return true;
    }

	@Override
    public void onShowPress(MotionEvent e) {
	    //empty
    }

	@Override
    public boolean onSingleTapUp(MotionEvent e) {
	    return false;
    }

	@Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Distance from the first touch to the current point, positive when dragging up. For
		// example, start y 800 and now 500 gives 300. That is cut to the measured height if
		// larger, and to 0 when the finger is below its start.
		int y = (int) (e1.getY() - e2.getY());
		int h=layout.pushLayout.getMeasuredHeight();
		if (y > h) {
			y=h;
		}else if (y<0) {
			y=0;
		}
		layout.pushLayout.scrollTo(0, y);
	    return true;
    }

	@Override
    public void onLongPress(MotionEvent e) {
	    //empty
    }

	@Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		layout.intercepting = false;
		layout.animateSlide(velocityY < 0, (int) velocityY);
	    return true;
    } 
}
