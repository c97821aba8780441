/*
 * Lets a notification row be dragged horizontally with scrollBy and snaps it back on release or
 * cancel. Dragging past a quarter of the width while the controller reports charging sets the
 * "notification_prcent" preference and hands the row's pending intent to scrollListener. Without
 * charging, dragging past three quarters does the same hand-off and sets pendingClick, so a later
 * release calls notificationListener.onAction. intentSent limits the hand-off to once per gesture
 * and is reset on each down.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.dratero.android.locker.settings2.LockerPrefs;

class ScrollerTouchListener implements OnTouchListener{ 
	final ScrollerSildView scroller;
	private boolean intentSent;

	ScrollerTouchListener(ScrollerSildView scorller){ 
		scroller=scorller; 
	} 

	public boolean onTouch(View v, MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();

			// dragging is cleared on every event; only move events set it again from the
			// controller.
			scroller.dragging = false;

			switch (action){
				case MotionEvent.ACTION_DOWN:{
					// A down stops any running scroll animation, so the new drag starts from the
					// current position.
					if (!scroller.scroller.isFinished()) {
						scroller.scroller.abortAnimation();
					}
					scroller.downX = x;
					intentSent = false;
				}break;

				case MotionEvent.ACTION_UP:{
					boolean pastThreshold = LockerPrefs.getBooleanPref(scroller.getContext(), "notification_prcent", false);

					if (scroller.pendingClick) {
						if (action == MotionEvent.ACTION_CANCEL)
							break;
						scroller.notificationListener.onAction();
					}
					// Both branches scroll back; the preference is cleared only when it was set.
					if(!pastThreshold)
					{
						scroller.scrollTo(0,0);
					} else {
						LockerPrefs.setBooleanPref(scroller.getContext(), "notification_prcent", false);
						scroller.scrollTo(0,0);
					}
					scroller.touchState = 0;
				}break;
				case MotionEvent.ACTION_MOVE:{
					// deltaX and moveX differ only in when the float is truncated.
					int deltaX = (int)(scroller.downX - x);
					int cx = (int)event.getX();
					int moveX = (int)(scroller.downX - cx);
					
					
					if(scroller.controller != null){
						scroller.dragging = scroller.controller.isCharging();
					}
					
					// downX moves with each event, so the deltas are incremental. Example: down at
					// 100 and a move to 130 give moveX -30; scrollBy(-30) leaves scrollX at -30,
					// and the next delta is measured from 130.
					scroller.downX = x;
					LockerPrefs.setIntPref(scroller.getContext(), "down", (int)x);
					// A move to the left (x decreased) is not scrolled, and the event is reported
					// as unhandled.
					if (moveX > 0) {
						return false;
					}
					else {
						// Example with width 400: the quarter threshold is 100 and the
						// three-quarter threshold is 300. scrollX is read before this move's
						// scrollBy, so each check lags by one event.
						if(Math.abs(scroller.getScrollX()) >= scroller.getWidth()/4) {
							if(scroller.dragging){
								LockerPrefs.setBooleanPref(scroller.getContext(), "notification_prcent", true);
								if (scroller.scrollListener != null && !intentSent) {
									intentSent = true;
									scroller.scrollListener.onPendingIntent(scroller.notificationIntent);
								}
								// Returning before scrollBy stops the row moving once the charging
								// threshold is reached.
								return false;
							} 
							else if(Math.abs(scroller.getScrollX()) >= (scroller.getWidth() - scroller.getWidth()/4)){
								scroller.pendingClick = true;
								if (scroller.scrollListener != null && !intentSent) {
									intentSent = true;
									scroller.scrollListener.onPendingIntent(scroller.notificationIntent);
								}
							}
						}
						scroller.scrollBy(deltaX, 0);
						scroller.invalidate();
					}
				}break;
				case MotionEvent.ACTION_CANCEL:{
					boolean pastThreshold = LockerPrefs.getBooleanPref(scroller.getContext(), "notification_prcent", false);
					if(!pastThreshold)
					{
						scroller.scrollTo(0,0);
					} else {
						// Unlike a release, a cancel past the threshold leaves the row where it is
						// and only clears the flag.
						LockerPrefs.setBooleanPref(scroller.getContext(), "notification_prcent", false);
					}
					scroller.touchState = 0;
				}break;
			}
		// Every event not returned early above is reported as handled.
		return true;
	}
}
