package com.dratero.android.notifications.notification;

import android.view.MotionEvent;
import android.view.View;

/**
 * Supplied by the host list: finds rows and decides what a swipe may do.
 */
public interface SwipeCallbacks {

  /**
   * False makes a swipe only rubber-band instead of dismissing.
   */
  public boolean canDismiss(View v);

  /** Called when a swipe is starting */
  public void onSwipeStarted(View view);

  /** Called when a swipe is cancelled */
  public void onSwipeCancelled(View view);

  /**
   * Called after the dismiss animator ends, with the row view.
   */
  public void onDismissed(View view);
  
  /** return contentView that should be animated **/
  public View getContentView(View parentView);

  /**
   * Return null when no row is under the touch; the gesture is then ignored.
   */
  public View findTouchedView(MotionEvent motionEvent);
}
