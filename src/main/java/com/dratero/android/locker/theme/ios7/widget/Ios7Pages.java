/*
 * Hosts the lock screen as horizontally scrolled pages: a passcode page at child index 0 and a
 * main page at index 1, laid out side by side and moved with a Scroller. Touches are first
 * screened in onInterceptTouchEvent and then dragged in onTouchEvent. On release, finishScroll
 * either unlocks, restarts the locker animation, or settles on a page through scrollToPage and
 * computeScroll. refreshLockState, run on each time tick, uses the controller's lock and unlock
 * times to decide whether the passcode page is shown (two pages) or hidden (one page). Vertical
 * swipes that begin in the widget touch area show or hide the widget view, and handler message 101
 * is scheduled or cancelled around it.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.dratero.android.locker.LockerController;
import com.dratero.android.locker.LockerIds;
import com.dratero.android.locker.settings2.LockScreenView;
import com.dratero.android.locker.settings2.LockerPrefs;
import com.dratero.android.locker.theme.LockerPageCallback;

public class Ios7Pages extends ViewGroup implements LockerPageCallback, TimeoutResetListener {
    final LockerController locker;
	private final Context context;
    private int currentPage;
    /**
     * When true, isLockedOut stops a pending unlock time from counting toward its flag.
     */
    static public boolean bypassed = false;
    
    //Ios7 Page position 				parameter
    //			^
    //		<-      ->					pageCount = 2
    //			v						currentPage = 1
    //--------------------------------------------------------------------------------
    //    
    //Android	<---    				pageCount = 1
    //						->          currentPage = 0
    private final int pagePasscode  = 0;
    /**
     * Child indices double as page numbers, so a page's scroll x is its index times the width.
     * With the passcode child GONE, onLayout places the main child at x 0, and page 0 is then the
     * main page.
     */
    private final int pageMain      = 1;
        
    /**
     * 0 while idle and 1 once a horizontal drag, or an unfinished scroll, is detected; any nonzero
     * value makes onInterceptTouchEvent claim the gesture.
     */
    private int touchState = 0;  
    private float lastTouchX = 0;       //the layout scrolls by lastTouchX minus the new x
    private ValueListener pageListener = null;
    private int pageCount = 2;
    private final Scroller scroller;
    private final int touchSlop;
    private boolean lockDown = false;
    private final int screenPixelWidth;
    /**
     * How far past the first or last page a drag may push the scroll before further moves are
     * ignored; at 0.4453125 of the screen width this is about 481 px on a 1080 px screen.
     */
    private final float edgeThreshold;
    private int touchStartY = 0;
    /**
     * Ensures one gesture shows or hides the widget at most once; it is reset on each down, up and
     * cancel.
     */
    private boolean swipeTriggered = false;
    /**
     * Delay in milliseconds before handler message 101 is delivered after the widget view is shown
     * or the timeout is reset.
     */
    private final int idleTimeout = 10000;
    private int measuredWidth = 0;
       
    private WidgetTouchArea touchArea;
    private WidgetLineaLayout lineaLayout;
    Ios7PageMain mainPage;
    private Marker widgetCallBack;
    
    //notified of horizontal scroll changes while there is more than one page.
    private RectChangeListener scrollListener = null;    
    private boolean statusLocked = false;
    
    //handle page time out
    Handler handler = new PagesHandler(this);

	private final Rect hitRect = new Rect();    
    /**
     * Set by checkTouchArea on ACTION_DOWN; vertical swipes are checked for the widget only while
     * it is true.
     */
    private boolean touchInArea = false;

    public Ios7Pages(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Ios7Pages(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        scroller = new Scroller(context);
        
        this.context = context;
        locker = LockerController.getInstance(this.context);
        
        // Starts on the main page.
        currentPage = pageMain;
        
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        screenPixelWidth = getResources().getDisplayMetrics().widthPixels;
        edgeThreshold = (float) (0.4453125 * screenPixelWidth);

    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        
        // All three views must exist in the inflated layout, since setCallBack is called on the
        // looked-up lineaLayout without a null check.
        mainPage = (Ios7PageMain)findViewById(LockerIds.ios7_page_main);
        
        touchArea = (WidgetTouchArea)findViewById(LockerIds.widget_touch_area);
        
        lineaLayout = (WidgetLineaLayout)findViewById(LockerIds.widget_linea_layout);
        
        lineaLayout.setCallBack(this);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
     
        // Places the visible children in a row from x 0, each as wide as it measured, so a page
        // starts at the sum of the widths before it. GONE children take no slot, which moves the
        // main page to x 0 when the passcode page is hidden.
        int childTop = 0;
        int childLeft = 0;
        final int count = getChildCount();
        
        for(int i=0; i<count; i++){
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                final int childWidth = child.getMeasuredWidth();
                child.layout(childLeft, childTop, childLeft + childWidth, child.getMeasuredHeight());
                childLeft += childWidth;
            }
        }

    }
    
    /**
     * Measures the children at the exact size and scrolls to the current page.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Both dimensions must be EXACTLY or measuring throws; each child then receives the
        // parent's own specs, so every page is exactly one view in size.
        if (widthMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only canmCurScreen run at EXACTLY mode!");
        }
        
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            throw new IllegalStateException("ScrollLayout only can run at EXACTLY mode!");
        }

        final int count = getChildCount();
        for(int i=0; i<count; i++)
        {
            getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
        }
        
        measuredWidth = width;
        
        // Keeps the current page in view after a size change; for example, page 1 at width 1080
        // scrolls to x 1080.
        scrollTo(currentPage * width, 0);

    }

    /**
     * According to the position of current layout scroll to the destination page.
     */
    public void finishScroll() {
        int screenWidth = getWidth();
        int whichScreen = 0;
        // Dragging the pages right by more than half the width (scroll x below -width/2) unlocks
        // when not locked out. During a lockdown it instead restarts the animation and clears the
        // unlock time; neither case changes page.
        if (!isLockedOut() && getScrollX() < (-screenWidth/2)) {
            locker.onUnlocked();
            return;
        }
        else if (lockDown && getScrollX() < (-screenWidth/2))
        {
            locker.startAnimation();
            locker.clearUnlockTime();
            return;
        }
        
        // From the passcode page the nearest page wins, while from the main page a third of the
        // width is enough. For example, at width 1080 on the main page, scroll x 700 gives
        // (700+360)/1080 = 0 (passcode), while 760 gives 1.
        if (currentPage == pagePasscode) {
            whichScreen = (getScrollX() + (screenWidth/2))/screenWidth;
        }
        else
        {
            whichScreen = (getScrollX() + (screenWidth/3))/screenWidth;
        }

        scrollToPage(whichScreen);
    }

    /**
     * According to the position of current layout scroll to the destination page.
     */
    public void scrollToPage(int whichScreen) {

        //get the valid layout page
    	whichScreen = Math.max(0, Math.min(whichScreen, getPageCount() - 1));

        pageListener.onValueChanged(whichScreen);
        // Returning to the main page while the passcode page exists refreshes the passcode page's
        // emergency control.
        if (pageMain == whichScreen && 2 == getPageCount())
        {
        	{
        		Ios7PasscodePage page = (Ios7PasscodePage)getChildAt(0);
        		page.refreshEmergency();
        	}
        }
        
        // With two pages and the main page not current, an animated scroll starts only when the
        // view is not already at the target, lasting 2 ms per pixel.
        if (pageCount != 1 && currentPage != pageMain)
        {
	        if (getScrollX() != (whichScreen*getWidth())) {
	
	            final int delta = whichScreen*getWidth()-getScrollX();
	            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
	            currentPage = whichScreen;
	
	            invalidate();
	        }
        }
        else
        {
            //Offset of the current scroll from the target page
            float offset = getScrollX() - (whichScreen * getWidth());
            int adj = 0;
            // Within touchSlop of the target, the animation start moves to 1/16 of the screen
            // width left of the target. At width 1080 with zero offset, adj is -67, giving a 67
            // px, 134 ms slide into place instead of no movement.
            if (Math.abs(offset) < touchSlop)
            {
                //start a small distance left of the target so the page slides into place.
                adj = (int)(-0.0625 * screenPixelWidth - offset);
            }
            
            final int delta = whichScreen*getWidth()-getScrollX() - adj;
            scroller.startScroll(getScrollX() + adj, 0, delta, 0, Math.abs(delta) * 2);
            currentPage = whichScreen;

            invalidate();        	
        }
    }
    
    /**
     * Advances the scroller animation and keeps redrawing until it finishes.
     */
	@Override
	public void computeScroll() {

        // Each frame copies the scroller's current position into the scroll and requests another
        // frame until computeScrollOffset reports the animation done.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } 

	}

	/**
	 * According to the touch event scroll to the destination page.
	 */
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		
		final int action = event.getAction();
        final float x = event.getX();
        
        switch (action)
        {
        case MotionEvent.ACTION_DOWN:
            // A new touch stops any settling animation, so the finger takes over from the current
            // position.
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }
            lastTouchX = x;
            break;
            
        case MotionEvent.ACTION_MOVE:
        	int tx = getScrollX();
        	// Two kinds of move are dropped: beyond the last page by more than edgeThreshold, or,
        	// with two pages, before the first page by more than edgeThreshold. lastTouchX is left
        	// unchanged, so the drag resumes from the old point.
        	if (tx > (screenPixelWidth * (pageCount - 1) + edgeThreshold) ||
        	    (pageCount == 2 && tx < -edgeThreshold))
        	{
        	}
        	else 
            {
            	// The scroll follows the finger: a finger moving 20 px left gives deltaX 20 and
            	// raises scroll x by 20.
            	int deltaX = (int) (lastTouchX - x);          
	            lastTouchX = x;
	            scrollBy(deltaX, 0);
            }
            
            //Only when the touch started in the widget area.
            if (touchInArea && !lockDown)
            {                
                int touchY = (int)event.getY();
                // deltaY is start minus current, so a negative value means the finger moved down;
                // a third of the view height in either direction toggles the widget once.
                int deltaY = touchStartY - touchY;
                if (deltaY < 0)
                {
                    //swipe down
                    //triggered when downward height >= 1/3 of the view height.
                    if (Math.abs(deltaY) >= getHeight()/3 && !swipeTriggered)
                    {
                    	showWidget();
                    	swipeTriggered = true;
                    }
                }
                else
                {
                    //swipe up
                    if (Math.abs(deltaY) >= getHeight()/3 && !swipeTriggered)
                    {
                    	hideWidget();
                    	swipeTriggered = true;
                    }
                }
            }

            break;
            
        case MotionEvent.ACTION_UP:

        	// Release settles or unlocks through finishScroll, then broadcasts a scroll action
        	// intent and clears the gesture state.
        	finishScroll();
        	
        	Intent i = new Intent();
        	i.setAction("com.ralvoto.scroll.ACTION");
        	getContext().sendBroadcast(i);
        	
        	touchState = 0;
        	swipeTriggered = false;
        	touchInArea = false;
            break;
            
        case MotionEvent.ACTION_CANCEL:

        	// Cancel sends the same broadcast and resets the state but starts no settling scroll.
        	i = new Intent();
            i.setAction("com.ralvoto.scroll.ACTION");
            getContext().sendBroadcast(i);
      	
        	touchState = 0;
        	swipeTriggered = false;
        	touchInArea = false;
            break;
        }
        
        // Always consumes the event, so later events of the gesture keep arriving here.
        return true;
    }
	
    /**
     * Organizing the events that scroll to the destination page.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        
        /*
         * This method JUST determines whether we want to intercept the motion.
         * If we return true, onMotionEvent will be called and we do the actual
         * scrolling there.
         */
        final int action = event.getAction();
        
        // Once a drag is under way, every further move is taken from the children.
        if (action == MotionEvent.ACTION_MOVE && touchState != 0)
        {
            return true;
        }

		// With the notification_prcent preference off, moves are never intercepted here. A stored
		// nonzero down preference replaces lastTouchX once and is then reset to 0.
		boolean ranging = LockerPrefs.getBooleanPref(getContext(),
				"notification_prcent", false);
		if (action == MotionEvent.ACTION_MOVE && !ranging) {
			int down = LockerPrefs.getIntPref(getContext(), "down", 0);
			if (down != 0)
			{
				lastTouchX = down;
				LockerPrefs.setIntPref(getContext(), "down", 0);
			}
			return false;

		}
        final float x = event.getX();

        switch(action){
        case MotionEvent.ACTION_DOWN:
            //rest this boolean if we detected a ACTION_DOWN.
            swipeTriggered = false;
            checkTouchArea(event);

            lastTouchX = x;
            // If a settling scroll is still running, the gesture is claimed at once.
            touchState = scroller.isFinished() ? 0 : 1;
            break;

        case MotionEvent.ACTION_MOVE:
            final int xDiff = (int) Math.abs(lastTouchX - x);
            // A horizontal move beyond touchSlop from the last x claims the gesture.
            if (xDiff > touchSlop) 
                touchState = 1;
            break;
            
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            touchState = 0;
            touchInArea = false;
            swipeTriggered = false;
            break;          
        }
 
        return touchState != 0;
    }
    
    public void setCurPage(int page) {
        currentPage = page;
    }

    public void setPageListener(ValueListener listener)
    {
        this.pageListener = listener;
    }

	@Override
	public void setLockerController(LockScreenView control) {
	}

	@Override
	public void onStatusText(String oldPackageName, String newPackageName) {
	}

	@Override
	public void addNotification(String packageName, Notification notification) {
		
	}

	@Override
	public void onBatteryChanged() {
	       // Forwarded to the main page only when it is showing: either there is one page, or the
	       // main page is current.
	       if (pageCount == 1|| currentPage == pageMain)
	        {
			Ios7PageMain page = (Ios7PageMain)getChildAt(pageMain);
			page.onBatteryChanged();
		}
		
	}

	@Override
	public void onPause() {
		
		// With two pages, pausing snaps back to the main page at x equal to the shortest screen
		// side and refreshes the emergency control; an open widget is also hidden.
		if (pageCount == 2)
		{
        	{
        		currentPage = pageMain;
        		Ios7PasscodePage page = (Ios7PasscodePage)getChildAt(pagePasscode);
        		page.refreshEmergency();
        		scrollTo(LockerPrefs.getShortestScreenSide(context), 0);
        	}
		}

        if (LockerPrefs.isWidgetOpen(getContext()))
        {
        	hideWidget();
        }
	}

	@Override
	public void onStart() {
		
	}

	@Override
	public void onShowLockStatus() {
	       if (pageCount == 1|| currentPage == pageMain)
	        {
			Ios7PageMain page = (Ios7PageMain)getChildAt(pageMain);
			page.onShowLockStatus();
			handler.removeMessages(101);		

		}
		
	}

	@Override
	public void onStop() {
		
	}

	@Override
    public void onTimeTick()
    {
		// The unlock time is updated before refreshLockState reads it.
		updateLockTime();
        refreshLockState();
        
    }
	
    @Override
    public void hideWidgetArea() {
	}
    
    @Override
    public void onCenterRefresh()
    {
		locker.setLockEnabled(false);
    }
    
	@Override
	public void onVolumeChanged(int old, int now) {
		
		
	}
	
    @Override
    public void onDestroy() {
    	handler.removeMessages(101);		

    }
	
    private void updateLockTime()
    {
    	Long now = System.currentTimeMillis();
        Long timeout = locker.getLockDelay(Long.valueOf(0));
        Long newTimeout = now + timeout;
        // Unless the wallpaper option is on, this moves the last unlock time to now plus the lock
        // delay and enables the lock; a 5000 ms delay puts it 5 s ahead.
        if (!locker.isWallpaperEnabled())
        {
        	locker.setLastUnlockTime(newTimeout);
        	locker.setLockEnabled(true);
        }
    }
    

	public boolean isLockedOut() {

		final Long now = System.currentTimeMillis();
        Long unlockTime = locker.getLastUnlockTime(now);
        
        // Each call made while the unlock time is still ahead starts a new PagesTimeoutTimer for
        // the remaining time, ticking every second.
        if (unlockTime - now > 0)
        {
        	new PagesTimeoutTimer(this, unlockTime - now, 1000L).start();
        }

        // While charging, the result is the negation of (unlock time ahead and not bypassed);
        // otherwise it is false.
        boolean flag = unlockTime - now > 0 && !bypassed;
        return locker.isCharging() ? !flag : false;
	}

    final void refreshLockState()
    {
        final Long now = System.currentTimeMillis();
        final Long lockTime = locker.getLastLockTime(now);
        // Lockdown lasts while the last lock time is in the future.
        lockDown = lockTime - now > 0;
        // Locked out but not in lockdown: the passcode page is shown, two pages are used, and the
        // view scrolls to the main page at the screen width. In every other case the passcode page
        // is hidden and the single remaining page is index 0.
        if (isLockedOut() && !lockDown) {
        	getChildAt(pagePasscode).setVisibility(View.VISIBLE);
            pageCount = 2;
            currentPage = pageMain;
            statusLocked = true;
            {
            	scrollTo(screenPixelWidth, 0);
            }
        } else {
        	getChildAt(pagePasscode).setVisibility(View.GONE);
            pageCount = 1;
            currentPage = pagePasscode;
            statusLocked = false;
        }

        if (lockDown) {
            // During lockdown, a PagesResetTimer counts down the remaining time in 1 s ticks.
            startCountdown(lockTime - now);
            
        }
        
        handler.removeMessages(101);	

            // The local named pageMain shadows the index field, so this.pageMain is the index; the
            // main page's emergency mode follows lockDown on each refresh.
            Ios7PageMain pageMain = (Ios7PageMain)getChildAt(this.pageMain);
            pageMain.setEmergencyMode(lockDown);
        
    }

    /**
     * Sets the listener to call when the x scroll changes.
     * @param l the scroll listener
     */
    public void setOnHorizontalScrollChangedListener(RectChangeListener l) {
        scrollListener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Scroll changes are forwarded only while two pages exist.
        if (scrollListener != null && pageCount > 1)
        {
            scrollListener.onRectChanged(l, t, oldl, oldt);
        }
    }

    public void setStatusToLockDown()
    {
    	refreshLockState();
    }

    private void startCountdown(Long count) 
    {
    	new PagesResetTimer(this, count, 1000L).start();
    }
    

    public boolean isLockDown()
    {
    	return lockDown;
    }

    public int getPageCount()
    {
        return pageCount;
    }	
    
    @Override
    public void resetTimeout()
    {
    	// With widgets present, this restarts the idle delay for message 101; with none, nothing
    	// is scheduled.
    	if (lineaLayout.getChildCount() != 0)
    	{
	    	handler.removeMessages(101);	
	    	handler.sendEmptyMessageDelayed(101, idleTimeout);
    	}
    }

    /**
     * When user swipes down in the widget touch area, show the widget view layout.
     */
    public void showWidget() 
    {    	
    	boolean isWidgetOpen = LockerPrefs.isWidgetOpen(getContext());
    	// Shows the widget only when widgets exist and the widget-open preference is set, then
    	// schedules message 101 after idleTimeout.
    	if (lineaLayout.getChildCount() != 0 && isWidgetOpen)
    	{
	    	mainPage.showWidgetView();	
	    	handler.removeMessages(101);	
	        handler.sendEmptyMessageDelayed(101, idleTimeout);
    	}
    }
    
    /**
     * Hides the widget view layout, e.g. when user swipes up in the widget touch area.
     */
    public void hideWidget() 
    {
    	// Cancels the pending message 101 before hiding.
    	handler.removeMessages(101);	
        mainPage.hideWidgetView();
    }
    
    public void setWidgetCallBackListener(Marker listener) {
        this.widgetCallBack = listener;
      }
    
    @Override
    protected void onDetachedFromWindow() 
    {
        super.onDetachedFromWindow();
        lineaLayout.setVisibility(View.GONE);
    }

    private void checkTouchArea(MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
        	// The hit rectangle uses the touch area's on-screen position and size, and the event's
        	// x and y are tested against it; a hit records the start y for the vertical swipe
        	// check.
        	int[] location = new int[2];
        	touchArea.getLocationOnScreen(location);

        	hitRect.set(location[0], location[1], 
        			location[0] + touchArea.getWidth(), 
        			location[1] + touchArea.getHeight());
            if (hitRect.contains((int)event.getX(), (int)event.getY()))
            {
                touchStartY = (int)event.getY();
                touchInArea = true;
            }
            else
            {
                touchInArea = false;
            }
        }        
    }
    
}
