/*
 * Base class for a horizontal pager: subclasses supply the screens, and this class handles
 * dragging, flinging and snapping, with screen i at scroll offset i * width. onInterceptTouchEvent
 * records the down point and starts a drag once movement passes the touch slop. During the drag,
 * onTouchEvent moves a target scrollPosition that computeScroll eases toward frame by frame. On
 * release a screen is chosen, and scrollToScreen animates there with a Scroller driven by
 * SwipeInterpolator. When that animation finishes, computeScroll works out currentScreen from the
 * final offset and calls onScreenSelected. targetScreen holds -1000 whenever no animated scroll is
 * pending. Workspace.stateFlags bit 8 is set while a gesture is in progress.
 */
package hk.com.dratero.android.garden;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.Toast;

import hk.com.dratero.android.CellLayout;
import hk.com.dratero.android.R;
import hk.com.dratero.android.Workspace;
import hk.com.dratero.android.util.HiddenApiReflector;

/**
 * A container that scrolls to different screens.
 * 
 */
public abstract class ScrollContainer extends ViewGroup {

    /**
     * Scroll duration per screen, in milliseconds
     */
    private static final int DEFAULT_SCROLL_DURATION = 400;
    /**
     * Factor applied to damp the scrolling velocity.
     */
    private static final float SCROLL_DECAY = (float) (0.016 / Math
            .log(0.75f));

    /**
     * REST means idle or tapping; SCROLLING means a drag is in progress or a fling was caught by a
     * new touch.
     */
    private static final int TOUCH_STATE_REST = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    /**
     * Every clamp in this class uses this lower bound. It may be negative, which dispatchDraw
     * handles separately.
     */
    private int minScreen = 0;
    /**
     * Both of these take the value 0 at construction, because setMinScreen can only be called
     * afterwards.
     */
    private int defaultScreen = minScreen;
    private int currentScreen = minScreen;
    private SwipeInterpolator interpolator;
    private Scroller scroller;

    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private int maxFlingVelocity;
    private int touchSlop;
    /**
     * Seconds from System.nanoTime, used as the start of each easing interval in computeScroll.
     */
    private float lastScrollTime;
    /**
     * The offset the drag is heading toward; the actual scroll offset follows it through easing in
     * computeScroll.
     */
    private float scrollPosition;

    /*
     * -1000 means there is no target screen
     */
    private int targetScreen = -1000;

    /**
     * -1 means no pointer is being tracked.
     */
    private int activePointerId = -1;

    private int touchState = TOUCH_STATE_REST;
    /**
     * Cleared on the first move past the slop, so the current screen's long press is cancelled
     * only once per gesture.
     */
    private boolean longPressPossible = true;

    public ScrollContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHapticFeedbackEnabled(false);

        // init runs inside the constructor, so a subclass's onScreenSelected is called before that
        // subclass's own field initializers have run.
        init(context);
    }

    public ScrollContainer(Context context) {
        this(context, null);
    }

    public ScrollContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context) {

        interpolator = new SwipeInterpolator();
        // The scroller shares this interpolator, so scrollToScreen can set the fling velocity on
        // it before starting a scroll.
        scroller = new Scroller(context, interpolator);

        currentScreen = defaultScreen;

        onScreenSelected(currentScreen);

        final ViewConfiguration configuration = ViewConfiguration
                .get(getContext());
        // The touch slop is the distance a finger must move before a drag starts; the maximum
        // fling velocity caps the velocity tracker's readings.
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public abstract int getScreenCount();

    /**
     * Return the view at specified index
     * 
     * @param index
     * @return the view at specified index, null if the corresponding view isn't
     *         created
     */
    public abstract View getScreenView(int index);

    /**
     * Return the screen index of the view, or a negative value if the view is
     * not a screen.
     * 
     * @param view
     * @return
     */
    public abstract int getViewIndex(View view);

    /**
     * Notify subclass that the screen identified by <code>index</code> is now
     * current screen
     * 
     * @param index
     */
    protected abstract void onScreenSelected(int index);

    /**
     * Notify subclass that we are going to scroll from the screen with index
     * <code>from</code> to the screen with index <code>to</code>
     * 
     * @param from
     * @param to
     */
    protected void onPageScrolling(final int from, final int to) {
    };

    /**
     * currentScreen is not moved here; the new bound applies at the next clamp.
     */
    public void setMinScreen(int minimum) {
        this.minScreen = minimum;
    }

    public abstract int getLastAllowedScreen();

    /**
     * Positions nothing. Snapping and drawing assume screen i spans i * width to (i + 1) * width,
     * but this method does not arrange that.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /**
     * Remove the view at index. If the index is not greater than
     * currentScreen, currentScreen is decreased accordingly.
     * 
     * @param index
     */
    public void removeScreen(final int index) {
        // Example: removing index 1 while screen 1 is current makes screen 0 current; removing
        // index 3 while screen 1 is current leaves it at 1. Screen 0 stays at 0.
        removeView(getScreenView(index));

        if ((index <= currentScreen) && (currentScreen > 0)) {
            currentScreen--;
        }

        onScreenSelected(currentScreen);
    }

    /**
     * Return the screen index that is currently visible
     * 
     * @return
     */
    public int getCurrentScreen() {
        return currentScreen;
    }

    /**
     * With at most one screen, nothing is done. Otherwise every CellLayout other than the current
     * screen has its icon caches destroyed.
     */
    protected void releaseOtherScreens() {
        final int last = getScreenCount() - 1;

        if (last <= 0) {
            return;
        }

        for (int i = 0; i <= last; i++) {
            if (i != currentScreen) {
                final View screen = getScreenView(i);
                if (screen instanceof CellLayout) {
                    final CellLayout layout = (CellLayout) screen;
                    layout.destroyIconCaches();
                }
            }
        }
    }

    /**
     * Jumps without animation, for example to 4 for a request of 7 with five screens, or to
     * minScreen for a negative request. targetScreen is not changed.
     */
    protected void snapToScreen(final int whichScreen) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }

        currentScreen = Math.max(minScreen, Math.min(whichScreen,
                getScreenCount() - 1));
        onScreenSelected(currentScreen);

        scrollTo(currentScreen * getWidth(), 0);
        invalidate();
    }

    /*
     * toScreen is clipped to min or max screen index
     */
    public int scrollToScreen(final int whichScreen,
            final int velocity, final boolean settle) {
        // onPageScrolling and targetScreen are updated before the width check. With zero width the
        // method returns 0 while targetScreen already holds the clamped screen.
        int screen = Math.max(minScreen, Math.min(whichScreen,
                getScreenCount() - 1));
        onPageScrolling(currentScreen, screen);
        targetScreen = screen;

        final int width = getWidth();
        if (width == 0) {
            return 0;
        }

        // A signed pixel distance: negative moves toward lower screens.
        final int screenDelta = screen * width - getScrollX();

        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }

        // A settling scroll passes the fling velocity to the interpolator; any other scroll resets
        // it.
        if (settle) {
            interpolator.setVelocity(velocity);
        } else {
            interpolator.reset();
        }

        // Integer division floors before multiplying. Example: with width 720, a delta of 1080
        // gives 1 * 400 = 400 ms, while a delta of 700 gives 0 and so gets the 200 ms minimum.
        int durationMs = Math.abs(screenDelta) / width
                * DEFAULT_SCROLL_DURATION;
        if (durationMs < 200) {
            // minimum scroll duration
            durationMs = 200;
        }

        awakenScrollBars(durationMs);
        scroller.startScroll(getScrollX(), 0, screenDelta, 0, durationMs);
        invalidate();

        return screen;
    }

    @Override
    public void computeScroll() {
        // While the animation runs, the offset is written through HiddenApiReflector instead of
        // scrollTo. So scrollPosition and lastScrollTime are updated here, just as the scrollTo
        // override would update them.
        if (scroller.computeScrollOffset()) {
            scrollPosition = scroller.getCurrX();
            HiddenApiReflector.setScrollX(this, (int) scrollPosition);
            lastScrollTime = System.nanoTime() / 1.0e9f;

            HiddenApiReflector.setScrollY(this, scroller.getCurrY());
            postRedraw();
        } else if (targetScreen != -1000) {
            targetScreen = getScrollX() / getWidth();
            currentScreen = Math.max(minScreen, Math.min(
                    targetScreen, getScreenCount() - 1));
            targetScreen = -1000;
            onScreenSelected(currentScreen);
        } else if (touchState == TOUCH_STATE_SCROLLING) {
            // Smoothly scroll towards our target
            final float now = System.nanoTime() / 1e9f;
            // SCROLL_DECAY is 0.016 / ln 0.75, which is negative, so e equals 0.75 raised to the
            // power (elapsed seconds / 0.016). After 16 ms, e is 0.75 and a 100 px gap closes by
            // 75 px; after 32 ms, e is 0.5625.
            final float e = (float) Math.exp((now - lastScrollTime)
                    / SCROLL_DECAY);
            final int currentX = getScrollX();
            final float currentDelta = scrollPosition - currentX;
            final int x = (int) (currentX + e * currentDelta);
            HiddenApiReflector.setScrollX(this, x);
            // Keep generating points as long as we're more than 1px away from
            // the
            // target
            lastScrollTime = now;
            // Redraws, and so further easing steps, continue only while the gap to scrollPosition
            // is more than 1 px.
            if ((currentDelta > 1.0f) || (currentDelta < -1.0f)) {
                postRedraw();
            }
        }
    }

    /**
     * Hook through which every redraw request in this class is made, so subclasses can change how
     * redraws are requested.
     */
    protected void postRedraw() {
        postInvalidate();
    }

    /**
     * Always returns true, so this view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();

        switch (action & MotionEvent.ACTION_MASK) {
        // Aborting leaves the scroller finished while targetScreen stays set, so the next
        // computeScroll settles currentScreen from the part-way offset.
        case MotionEvent.ACTION_DOWN:
            if (!scroller.isFinished()) {
                scroller.abortAnimation();
            }

            downX = x;
            activePointerId = event.getPointerId(0);
            // A fling caught by a new touch tells the subclass that both neighbours of the current
            // screen may come into view.
            if (touchState == TOUCH_STATE_SCROLLING) {
                onPageScrolling(currentScreen - 1,
                        currentScreen + 1);
            }
            break;
        case MotionEvent.ACTION_UP:
            // Clears the gesture bit that onInterceptTouchEvent sets on down.
            Workspace.stateFlags &= ~8;

            // downY is set only in onInterceptTouchEvent; this method never updates it.
            if (touchState == TOUCH_STATE_REST) {
                onTap((int) downX, (int) downY);
            }
            if (touchState == TOUCH_STATE_SCROLLING) {
                final VelocityTracker velocityTracker = this.velocityTracker;
                // The velocity is in pixels per second, limited to the system's maximum fling
                // velocity.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                final int velocityX = (int) velocityTracker
                        .getXVelocity(activePointerId); // in
                                                        // pixels
                                                        // /
                                                        // second

                final int width = getWidth();
                final int scrollX = getScrollX();

                int whichScreen;
                // Above 80 px/s, the finger's displacement since the last move is added before
                // dividing by the width. downX was updated on each move, so that displacement is
                // usually small.
                if (Math.abs(velocityX) > 80) {
                    final int pointerIndex = event
                            .findPointerIndex(activePointerId);
                    if (pointerIndex != -1) {
                        final float x2 = event.getX(pointerIndex);
                        final float scrollDelta = downX - x2;
                        whichScreen = (int) (scrollX + scrollDelta) / width;
                    } else {
                        whichScreen = scrollX / width;

                    }
                } else {
                    whichScreen = scrollX / width;
                }

                // A velocity of zero counts as leftward. Example: with width 720 and scrollX 900,
                // the base screen is 1; a positive velocity keeps it at 1, and a zero or negative
                // one moves it to 2.
                if (velocityX > 0) {
                    if (getScrollX() < 0) {
                        whichScreen--;
                    }
                } else {
                    if (getScrollX() > 0) {
                        whichScreen++;
                    }
                }

                scrollToScreen(whichScreen, velocityX, true);

                // The tracker is recycled only after a drag; after a tap it is kept for the next
                // gesture.
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
            }
            touchState = TOUCH_STATE_REST;
            activePointerId = -1;
            break;
        case MotionEvent.ACTION_MOVE:
            // Moves are acted on only after onInterceptTouchEvent has switched to scrolling.
            if (touchState == TOUCH_STATE_SCROLLING) {
                final int pointerIndex = event
                        .findPointerIndex(activePointerId);
                final float x2 = event.getX(pointerIndex);
                final float scrollDelta = downX - x2;
                downX = x2;
                // A rightward drag moves freely until it reaches minScreen's edge and then moves
                // at half speed. Example with minScreen 0: from scrollPosition 30, a delta of -50
                // stops at 0; the next -50 adds -25.
                if (scrollDelta < 0) {
                    final float remain = (minScreen * getWidth())
                            - scrollPosition;
                    if (remain < 0) {
                        scrollPosition += Math.max(remain, scrollDelta);
                        lastScrollTime = System.nanoTime() / 1e9f;
                    } else {
                        scrollPosition += Math.min(remain, scrollDelta) / 2;
                        lastScrollTime = System.nanoTime() / 1e9f;
                    }
                } else if (scrollDelta > 0) {
                    // The right edge comes from the last child's right side; past that edge, drags
                    // move at half speed, in the same way as the left side.
                    final float remain = getChildAt(getChildCount() - 1).getRight()
                            - scrollPosition - getWidth();
                    if (remain > 0) {
                        scrollPosition += Math.min(remain, scrollDelta);
                        lastScrollTime = System.nanoTime() / 1e9f;
                    } else {
                        scrollPosition += Math.max(remain, scrollDelta) / 2;
                        lastScrollTime = System.nanoTime() / 1e9f;
                    }
                } else {
                    // A move with zero displacement only shows the scroll bars.
                    awakenScrollBars();
                }
                // The redraw leads to computeScroll, whose third branch eases the view toward
                // scrollPosition.
                invalidate();
            }
            break;
        // Cancel resets the touch state without a tap or a snap, and leaves the velocity tracker
        // in place.
        case MotionEvent.ACTION_CANCEL:
            Workspace.stateFlags &= ~8;
            touchState = TOUCH_STATE_REST;
            activePointerId = -1;
            break;
        case MotionEvent.ACTION_POINTER_UP:
            handlePointerUp(event);
            break;
        }
        return true;
    }

    /**
     * Returns true whenever the state is not REST, which takes over the gesture from the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();

        if (action == MotionEvent.ACTION_MOVE
                && (touchState == TOUCH_STATE_SCROLLING)) {
            // we already know that we should be scrolling, so just return
            // true to
            // get onTouchEvent() callbacks
            return true;
        }

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);

        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_MOVE: {
            final int activePointerIndex = ev.findPointerIndex(activePointerId);
            final float x = ev.getX(activePointerIndex);
            final float y = ev.getY(activePointerIndex);
            final int xDiff = (int) Math.abs(x - downX);
            // The value is signed, so only upward finger movement can pass the slop. Vertical
            // movement never starts a drag; it only cancels a long press.
            final int yDiff = (int) (downY - y);
            final int touchSlop = this.touchSlop;
            boolean xMoved = xDiff > touchSlop;
            boolean yMoved = yDiff > touchSlop;

            if (xMoved || yMoved) {
                if (xMoved) {
                    // Scroll if the user moved far enough along the X axis
                    if (isScrollerFinished()) {
                        // A drag starts only when no animated scroll is running.
                        touchState = TOUCH_STATE_SCROLLING;
                        this.downX = x;

                        /*
                         * Initiate drag effect for scrolling
                         */
                        scrollPosition = getScrollX();
                        // scrollPosition was set to the current offset just above, so easing
                        // starts with no gap.
                        lastScrollTime = System.nanoTime() / 1e9f;
                        onPageScrolling(currentScreen - 1,
                                currentScreen + 1);
                    }
                }
                // Any move past the slop, in either direction, cancels the current screen's
                // pending long press.
                if (longPressPossible) {
                    longPressPossible = false;
                    final View currentScreen = getScreenView(this.currentScreen);
                    if (currentScreen != null) {
                        currentScreen.cancelLongPress();
                    }
                }
            }
            break;
        }

        case MotionEvent.ACTION_DOWN: {
            // Bit 8 stays set until an up or cancel reaches onTouchEvent.
            Workspace.stateFlags |= 8;
            final float x = ev.getX();
            final float y = ev.getY();
            // Remember location of down touch
            downX = x;
            downY = y;
            activePointerId = ev.getPointerId(0);
            longPressPossible = true;

            /*
             * If being flinged and user touches the screen, initiate drag;
             * otherwise don't. scroller.isFinished should be false when being
             * flinged.
             */
            touchState = scroller.isFinished() ? TOUCH_STATE_REST
                    : TOUCH_STATE_SCROLLING;
            // A touch during a fling returns true from here, so it is intercepted at once.
            break;
        }

        case MotionEvent.ACTION_CANCEL:
        // Cancel releases like up but reports no tap.
        case MotionEvent.ACTION_UP:
            // Release the drag
            if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP
                    && touchState != TOUCH_STATE_SCROLLING) {
                // A tap is reported only if the gesture never turned into a drag.
                onTap((int) downX, (int) downY);
            }

            // Every up or cancel seen here frees the icon caches of screens that are not current.
            releaseOtherScreens();

            touchState = TOUCH_STATE_REST;
            activePointerId = -1;
            longPressPossible = false;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            break;
        case MotionEvent.ACTION_POINTER_UP:
            handlePointerUp(ev);
            break;
        }

        /*
         * The only time we want to intercept motion events is if we are in the
         * drag mode.
         */
        return touchState != TOUCH_STATE_REST;
    }

    protected void onTap(final int x, final int y) {
    }

    public void handlePointerUp(final MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            // The other of the first two pointers takes over, and the velocity history is cleared
            // so the switch does not produce a jump.
            downX = ev.getX(newPointerIndex);
            downY = ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    /**
     * Draws the two screens on either side of scrollX, or only the current screen when onlyCurrent
     * is true. Indices outside minScreen to total - 1 are skipped.
     */
    protected void drawScreens(final Canvas canvas, final boolean onlyCurrent,
            final long drawingTime) {
        final int total = getScreenCount();

        if (!onlyCurrent) {
            final int width = getWidth();
            final int scrollX = getScrollX();

            int left, right;
            // Division truncates toward zero. Example: scrollX -300 with width 720 gives right 0
            // and left -1; scrollX 900 gives 1 and 2.
            if (scrollX < 0) {
                right = scrollX / width;
                left = right - 1;
            } else {
                left = scrollX / width;
                right = left + 1;
            }

            if ((minScreen <= left) && (left < total)) {
                drawChild(canvas, getScreenView(left), drawingTime);
            }
            if ((minScreen <= right) && (right < total)) {
                drawChild(canvas, getScreenView(right), drawingTime);
            }
        } else if ((minScreen <= currentScreen)
                && (currentScreen < total)) {
            drawChild(canvas, getScreenView(currentScreen), drawingTime);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // If we are scrolling, draw the visible screens,
        // otherwise draw only the current screen
        final boolean fastDraw = touchState != TOUCH_STATE_SCROLLING
                && targetScreen == -1000;
        final long drawTime = getDrawingTime();
        // Offsets to the left of screen 0 are handled by drawScreens only when minScreen allows
        // negative screens.
        if ((getScrollX() < 0) && (minScreen < 0)) {
            drawScreens(canvas, fastDraw, drawTime);
        } else {
            final int total = getScreenCount();

            if (fastDraw) {
                if ((minScreen <= currentScreen)
                        && (currentScreen < total)) {
                    drawChild(canvas, getScreenView(currentScreen),
                            drawTime);
                }
            } else {
                final float scrollX = getScrollX();
                final int width = getWidth();
                // Floating-point division. Example: scrollX 1080 with width 720 gives 1.5, so
                // screens 1 and 2 are drawn; scrollX 1440 gives 2.0, so only screen 2 is drawn.
                final float range = scrollX / width;
                final int leftScreen = (int) range;
                final int rightScreen = leftScreen + 1;

                if ((minScreen <= leftScreen) && (leftScreen < total)) {
                    drawChild(canvas, getScreenView(leftScreen), drawTime);
                }
                if ((minScreen <= range) && (range != leftScreen)
                        && (rightScreen < total)) {
                    drawChild(canvas, getScreenView(rightScreen), drawTime);
                }
            }
        }
    }

    /**
     * Keeping scrollPosition equal to the new offset means the easing in computeScroll has no gap
     * left after a jump.
     */
    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        scrollPosition = x;
        lastScrollTime = System.nanoTime() / 1e9f;
    }

    public int getTouchState() {
        return touchState;
    }

    public boolean isLongPressPossible() {
        return longPressPossible;
    }

    public int getTargetScreen() {
        return targetScreen;
    }

    public boolean isScrollerFinished() {
        return scroller.isFinished();
    }

    /**
     * Wall-clock time of the last max-screen toast; used to show it at most once every 10 seconds.
     */
    private long lastToastTime = 0;

    /**
     * Scroll the container from the screen holding <code>fromView</code> by
     * <code>direction</code> screens
     * 
     * @param fromView
     * @param direction
     * @return true if a scroll was started
     */
    public boolean scrollFromView(View fromView, int direction) {
        int fromIndex = getViewIndex(fromView);
        if (fromIndex < 0) // no screen found
        {
            return false;
        }

        int toScreenIndex = fromIndex + direction;

        // This check comes before the range checks. Example: from screen 3 with direction 1 and
        // last allowed screen 4, the target 4 is refused, and the toast is shown if none appeared
        // in the last 10 s.
        if (toScreenIndex >= getLastAllowedScreen()) {
            if (lastToastTime + 10000 < System.currentTimeMillis()) {
                lastToastTime = System.currentTimeMillis();
                Toast toast = Toast.makeText(getContext(), R.string.maxscreen, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
            return false;
        }

        // only if the target screen is in [ 0, getScreenCount() )
        if (toScreenIndex < 0) {
            return false;
        }

        if (toScreenIndex >= getScreenCount()) {
            return false;
        }

        // Refused while an animated scroll is still running.
        if (!scroller.isFinished()) {
            return false;
        }

        // Refused when a pending scroll already targets the same screen.
        if (targetScreen != -1000 && targetScreen == toScreenIndex) {
            return false;
        }

        scrollToScreen(toScreenIndex, 0, true);

        return true;
    }
}
