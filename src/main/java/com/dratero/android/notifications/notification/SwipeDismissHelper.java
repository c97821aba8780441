/*
 * Turns touch events on rows into swipe-to-dismiss gestures along one axis, chosen by orientation.
 * A parent feeds events to onInterceptTouchEvent, which finds the touched row through the
 * callbacks and starts a swipe once movement passes touchSlop. onTouchEvent then drags the row's
 * content. On release it calls animateDismiss or animateReset. Before Honeycomb the drag uses
 * scrollBy and view Animations with a fixed 80 threshold. Later versions use translation, alpha
 * and ObjectAnimator, with velocity from a shared VelocityTracker. The listener classes in this
 * package report animation frames and completion back through the helper.
 */
package com.dratero.android.notifications.notification;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.dratero.android.notifications.IntegerResIds;
import com.dratero.android.notifications.ViewIds;

public class SwipeDismissHelper {

    /**
     * Supplies the touched row and its content, and receives the start, cancel and dismiss events.
     */
    final SwipeCallbacks     callback;

    private final Context               context;
    final private int                   orientation;
    /**
     * Minimum fling speed in dp per second; multiplied by density at release.
     */
    private final float                 flingThreshold    = 100.0f * 1;
    /**
     * Dismiss duration in ms used when no velocity is given.
     */
    private final int                   shortDuration     = 200;
    /**
     * Upper bound in ms for a velocity-derived dismiss duration.
     */
    private final int                   longDuration      = 400;
    /**
     * Velocity cap in dp per second, multiplied by density before computeCurrentVelocity.
     */
    private final int                   maxVelocity       = 2000;
    /**
     * Obtained once and reused; cleared on every down event.
     */
    private final VelocityTracker       velocityTracker;
    private float                       density;
    private float                       touchSlop;
    /**
     * Pointer coordinate on the swipe axis at down, re-based once the slop is crossed.
     */
    private float                       startPosition;
    /**
     * rawStartX and totalDeltaX are used only on the pre-Honeycomb path; 0 in rawStartX means
     * unset.
     */
    private float                       rawStartX;
    private int                         totalDeltaX;
    /**
     * Set only by onInterceptTouchEvent; while false, onTouchEvent returns false at once.
     */
    private boolean                     swiping;
    /**
     * Captured from canDismiss at down; the drag updates alpha only when true.
     */
    private boolean                     canFade;
    /**
     * The view found under the touch when it went down, or null
     */
    View                                currentView;
    /** view whose position is changing during the swipe **/
    private View                        contentView;
    private static LinearInterpolator   interpolator      = new LinearInterpolator();
    /**
     * Read by computeAlpha to offset its comparisons by a fraction of the view's size.
     */
    public static float alphaFactor = (float)0;

    public SwipeDismissHelper(Context context, int orientation, SwipeCallbacks callback,
            float density, float slop) {
        this.context = context;
        this.callback = callback;

        this.orientation = orientation;
        velocityTracker = VelocityTracker.obtain();

        this.density = density;
        touchSlop = slop;
    }

    /**
     * The orientation helpers map the swipe axis to X for HORIZONTAL and to Y for any other value.
     */
    private void setPosition(View view, float delta) {
        if (orientation == LinearLayout.HORIZONTAL) {
            view.setTranslationX(delta);
        } else {
            view.setTranslationY(delta);
        }
    }

    private float getPointerPosition(MotionEvent event) {
        if (orientation == LinearLayout.HORIZONTAL) {
            return event.getX();
        } else {
            return event.getY();
        }
    }

    private float getVelocity(VelocityTracker velTracker) {
        if (orientation == LinearLayout.HORIZONTAL) {
            return velTracker.getXVelocity();
        } else {
            return velTracker.getYVelocity();
        }
    }

    /**
     * The axis across the swipe, used at release so that a fling must be mostly along the swipe.
     */
    private float getCrossVelocity(VelocityTracker velTracker) {
        if (orientation == LinearLayout.HORIZONTAL) {
            return velTracker.getYVelocity();
        } else {
            return velTracker.getXVelocity();
        }
    }

    /**
     * Returns the constant 0.5 for both orientations, so every caller below receives 0.5.
     */
    private float getFadeBase(View view) {
        if (orientation == LinearLayout.HORIZONTAL) {
            return 0.5f;
        } else {
            return 0.5f;
        }
    }

    /**
     * Measured size, which is 0 until the view has been measured.
     */
    private float getSize(View view) {
        if (orientation == LinearLayout.HORIZONTAL) {
            return view.getMeasuredWidth();
        } else {
            return view.getMeasuredHeight();
        }
    }

    private ObjectAnimator createTranslationAnimator(View target, float to) {
        if (orientation == LinearLayout.HORIZONTAL) {
            return ObjectAnimator.ofFloat(target, "translationX", to);
        } else {
            return ObjectAnimator.ofFloat(target, "translationY", to);
        }
    }
    
    /**
     * With alphaFactor 0 and a size of 200: base is 100 and 0.5 >= 0, so the result is 1 - 0.5/100
     * = 0.995. A size of 0 divides by zero, which gives negative infinity, clamped to 0.03. The
     * floor of 0.03 keeps the view from going fully transparent.
     */
    final float computeAlpha(View view) {
        float test = getSize(view);
        float base = test * 0.5f;
        float posibility = getFadeBase(view);
        float increment = 1.0f;
        if (posibility >= test * alphaFactor) {
            increment = 1.0f - (posibility - (test * alphaFactor)) / base;
        } else if (posibility < test * (1.0f - alphaFactor)) {
            increment = 1.0f + ((test * alphaFactor) + posibility) / base;
        }
        return Math.max(0.03f, increment);
    }

    /**
     * Forces the parents of the view to invalidate the area it covers.
     *
     * @param view - the view whose area is invalidated
     */
    public static void invalidateView(View view) {
        // The rect is the view's bounds in its parent's coordinates.
        RectF rect = new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        invalidateParents(view, rect);
    }

    /**
     * Invalidates the given rect in every parent of the view
     *
     * @param view the view whose parents are invalidated
     * @param dirty the rect to tell the parents to redraw
     */
    public static void invalidateParents(View view, RectF dirty) {
        // Walks up while the parent is a View and invalidates the rect in each ancestor. Floor and
        // ceil round outward, so fractional edges stay inside the invalidated area.
        View parent;
        RectF tmp;
        while (view.getParent() != null && view.getParent() instanceof View) {
            parent = (View) view.getParent();

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                // tmp is the same object as dirty. Each mapRect therefore changes the caller's
                // rect, and the next ancestor receives the already mapped one.
                tmp = dirty;
                parent.getMatrix().mapRect(tmp);
                parent.invalidate((int) Math.floor(tmp.left),
                        (int) Math.floor(tmp.top), (int) Math.ceil(tmp.right),
                        (int) Math.ceil(tmp.bottom));
            } else {
                parent.invalidate((int) Math.floor(dirty.left),
                        (int) Math.floor(dirty.top), (int) Math.ceil(dirty.right),
                        (int) Math.ceil(dirty.bottom));
            }
            view = parent;
        }
    }

    /**
     * Intercept all touch events so that we get ACTION_MOVE messages, and are
     * able to determine if it is a swipe.
     *
     * @see android.view.ViewGroup#onInterceptTouchEvent(MotionEvent)
     */
    public boolean onInterceptTouchEvent(MotionEvent event) {
        float deltaX;

        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Any finished or cancelled gesture clears the state, so the next one starts from
                // down.
                swiping = false;
                currentView = null;
                contentView = null;
                break;
            case MotionEvent.ACTION_DOWN:
                swiping = false;
            	// A null result means no row was hit, and the rest of this gesture is not treated
            	// as a swipe.
            	currentView = callback.findTouchedView(event);
                velocityTracker.clear();

                if (currentView != null) {
                    // On newer APIs the content is found by its id; older ones ask the callback.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        contentView = currentView.findViewById(ViewIds.CONTENT);
                    } else {
                        contentView = callback.getContentView(currentView);
                    }
                    canFade = callback.canDismiss(currentView);
                    velocityTracker.addMovement(event);
                    startPosition = getPointerPosition(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentView != null) {
                    velocityTracker.addMovement(event);
                    // Distance on the swipe axis since the down event.
                    deltaX = Math.abs(getPointerPosition(event) - startPosition);
                    // For example, with a slop of 16 and a down at 100, a move to 117 gives 17,
                    // which starts the swipe.
                    if (deltaX > touchSlop) {
                    	callback.onSwipeStarted(currentView);
                        swiping = true;
                        // adjust for the delta that was initially eaten, but is
                        // no longer present
                        startPosition = getPointerPosition(event) - getFadeBase(contentView);
                    }
                }
                break;
        }
        // Becomes true once the slop is crossed, for the caller to return from its own intercept.
        return swiping;
    }

    /**
     * Negative velocity sends the content to -size. Zero or positive velocity sends it to +size,
     * because getFadeBase is never negative or zero. Duration is 200 ms without velocity,
     * otherwise min(400, |target - 0.5| * 1000 / |velocity|). For example, a size of 300 at 1500
     * px/s gives 199 ms, and at 500 px/s it is capped at 400.
     */
    public void animateDismiss(View view, float velocityIn) {
        final View contentView = callback.getContentView(view);

        boolean canDismiss = callback.canDismiss(view);

        float finalDelta;
        if ((velocityIn < 0) || (velocityIn == 0 && getFadeBase(contentView) < 0) || (velocityIn == 0
                && getFadeBase(contentView) == 0 && orientation == LinearLayout.VERTICAL)) {
            finalDelta = -getSize(contentView);
        } else {
            finalDelta = +getSize(contentView);
        }
        int duration = shortDuration;
        if (velocityIn != 0) {
            duration = Math.min(longDuration, (int) (Math.abs(finalDelta - 
                    getFadeBase(contentView)) * 1000 / Math.abs(velocityIn)));
        }

        // Pre-Honeycomb: animates only rows that can be dismissed, hiding the title and any
        // visible clear button, or the row content. Only the ObjectAnimator branch below reports
        // completion through onDismissed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            if (canDismiss) {
                Animation hyperspaceJump = AnimationUtils.loadAnimation(context, 
                        IntegerResIds.DISMISS_ANIMATION);
                hyperspaceJump.setDuration(duration);
                if (view instanceof NotificationRowTitle) {
                    view.startAnimation(hyperspaceJump);
                    view.setVisibility(View.INVISIBLE);
                    NotificationRowTitle title = (NotificationRowTitle)view;
                    if (title.getClearButton() != null 
                            && title.getClearButton().getVisibility() == View.VISIBLE) {
                        title.getClearButton().startAnimation(hyperspaceJump);
                        title.getClearButton().setVisibility(View.INVISIBLE);
                    }
                } else {
                    View rowContent = view.findViewById(ViewIds.CONTENT);
                    rowContent.startAnimation(hyperspaceJump);
                    rowContent.setVisibility(View.INVISIBLE);
                }
            }
        } else if (view instanceof NotificationRowTitle) {
            // On newer APIs titles use the resource animation at its own duration, whether or not
            // canDismiss is true.
            Animation hyperspaceJump = AnimationUtils.loadAnimation(context, 
                    IntegerResIds.DISMISS_ANIMATION);
            view.startAnimation(hyperspaceJump);
            view.setVisibility(View.INVISIBLE);
            NotificationRowTitle title = (NotificationRowTitle)view;
            if (title.getClearButton() != null 
                    && title.getClearButton().getVisibility() == View.VISIBLE) {
                title.getClearButton().startAnimation(hyperspaceJump);
                title.getClearButton().setVisibility(View.INVISIBLE);
            }
        } else {
            final View rowContent = view.findViewById(ViewIds.CONTENT);
            // A hardware layer lets the per-frame translation and alpha changes redraw from a
            // cached layer.
            rowContent.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            ObjectAnimator translationAnimator = createTranslationAnimator(rowContent, finalDelta);
            translationAnimator.setInterpolator(interpolator);
            translationAnimator.setDuration(duration);

            // Calls callback.onDismissed with the row view when the translation ends.
            translationAnimator.addListener(new DismissAnimatorListener(this, view));

            // Fades on every frame only when the row can be dismissed.
            translationAnimator.addUpdateListener(new SwipeUpdateListener(this,
                    canDismiss, rowContent));
            translationAnimator.start();
        }
    }

    /**
     * Slides the callback's content view back to zero translation over 150 ms. While it moves,
     * SwipeResetListener updates alpha when canDismiss is true.
     */
    public void animateReset(View view, float velocityIn) {
        final View contentView = callback.getContentView(view);
        boolean canDismiss = callback.canDismiss(contentView);
        ObjectAnimator translationAnimator = createTranslationAnimator(contentView, 0);
        translationAnimator.setDuration(150);
        translationAnimator.addUpdateListener(new SwipeResetListener(this,
                canDismiss, contentView));
        translationAnimator.start();
    }

    public boolean onTouchEvent(MotionEvent event) {
    	// Ignores events until onInterceptTouchEvent has started a swipe.
    	if (!swiping) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
        	// Rows that cannot be dismissed are not dragged on this path.
        	if (this.currentView != null 
                    && !this.callback.canDismiss(this.currentView)) {
        		return false;
        	}
        	
	        switch (event.getAction()) {
	            case MotionEvent.ACTION_DOWN: {
	                this.rawStartX = event.getRawX();
	                this.totalDeltaX = 0;
	                if (this.currentView != null) {
	                	
	                }
	                break;
	            }
	            case MotionEvent.ACTION_MOVE: 
	            case MotionEvent.ACTION_OUTSIDE: {
	                if (this.rawStartX == 0) {
	                    this.rawStartX = event.getRawX();
	                }
	                if (this.currentView != null) {
	                    // deltaX is start minus current. Only a rightward move gives a negative
	                    // value, which scrolls the content and moves the start point. A leftward
	                    // move is ignored and leaves the start where it was.
	                    int deltaX = (int)(this.rawStartX - event.getRawX());
	                    boolean settled = deltaX < 0;
	                    if (settled) {
	                        this.totalDeltaX += deltaX;
	                        this.currentView.findViewById(
                                    ViewIds.CONTENT).scrollBy(deltaX, 0);
	                        this.rawStartX = event.getRawX();
	                    }
	                }
	                break;
	            }
	            case MotionEvent.ACTION_CANCEL: 
	            case MotionEvent.ACTION_UP: {
	                if (this.currentView != null) {
	                	// Dismiss once the accumulated move passes 80 to the right. For example,
	                	// moves of -50 and then -40 total -90.
	                	boolean panVeer = (this.totalDeltaX < -80);
	                    if (panVeer) {
	                        Animation hyperspaceJump = AnimationUtils.loadAnimation(context, 
                                        IntegerResIds.DISMISS_ANIMATION);
	                        // SwipeSettleListener receives the dismiss animation's events.
	                        hyperspaceJump.setAnimationListener(new SwipeSettleListener(this));
	                        this.currentView.findViewById(
                                        ViewIds.CONTENT).startAnimation(hyperspaceJump);
	                        this.currentView.findViewById(
                                        ViewIds.CONTENT).setVisibility(View.INVISIBLE);
	                    } else {
	                        // The scroll is undone, and the animation starts from the scrolled
	                        // offset back to 0, so the content appears to slide back.
	                        TranslateAnimation previousPosition = new TranslateAnimation(
                                        -this.totalDeltaX, 0.0f, 0.0f, 0.0f);
	                        previousPosition.setDuration(200);
	                        this.currentView.findViewById(
                                        ViewIds.CONTENT).startAnimation(previousPosition);
	                        this.currentView.findViewById(
                                        ViewIds.CONTENT).scrollBy(-this.totalDeltaX, 0);
	                    }
	                }
	                // Resets the legacy state for the next gesture; 0 in rawStartX means unset
	                // again.
	                this.rawStartX = 0;
	                this.totalDeltaX = 0;
	                break;
	            }
	        }
        	
            return true;
        }
        
        // In the modern path every event feeds the tracker, which makes the release velocity
        // available.
        velocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                if (currentView != null) {
                    // Velocity in pixels per second, capped at 2000 dp/s times density. At density
                    // 2 the cap is 4000 and the fling threshold is 200.
                    float maxVel = maxVelocity * density;
                    velocityTracker.computeCurrentVelocity(1000, maxVel);
                    float threshold = flingThreshold * density;
                    float velocity = getVelocity(velocityTracker);
                    float crossVelocity = getCrossVelocity(velocityTracker);
                    // decide to dismiss
                    boolean dismiss = false;
                    boolean farEnough = false;
                    // Because getFadeBase is 0.5, this holds only for sizes under 1.25, so
                    // measured rows rely on a fling.
                    if (Math.abs(getFadeBase(contentView)) > 0.4 * getSize(contentView)) {
                        farEnough = true;
                    }

                    // A fling must beat the threshold and be faster along the swipe axis than
                    // across it.
                    boolean fling = Math.abs(velocity) > threshold
                            && Math.abs(velocity) > Math.abs(crossVelocity);
                    // The direction must agree with the sign of getFadeBase, which is positive.
                    // For example, 300 px/s passes at density 2, while -300 does not.
                    fling = fling && (velocity > 0) == (getFadeBase(contentView) > 0);
                    boolean canDismiss = callback.canDismiss(currentView);
                    if (canDismiss && (fling || farEnough)) {
                        dismiss = true;
                    }
                    if (dismiss) {
                        // Velocity is passed only for a fling; zero makes animateDismiss move the
                        // content positively over 200 ms.
                        animateDismiss(currentView, fling ? velocity : 0);
                    } else {
                        callback.onSwipeCancelled(currentView);
                        // animateReset asks the callback for the content view of this view again.
                        animateReset(contentView, velocity);
                    }
                }
            }
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_OUTSIDE: {
                if (currentView != null) {
                    float delta = getPointerPosition(event) - startPosition;
                    // Rubber band for rows that cannot be dismissed: they move at most 15% of
                    // their size along a sine curve. For a size of 200 and a delta of 100, smax is
                    // 30 and the offset is 30 * sin(pi/4), about 21.2. A delta of 200 or more
                    // gives ±30.
                    if (!callback.canDismiss(currentView)) {
                        float size = getSize(contentView);
                        float smax = 0.15f * size;
                        if (Math.abs(delta) >= size) {
                            delta = delta > 0 ? smax : -smax;
                        } else {
                            delta = (float) (smax * Math.sin(delta / size * Math.PI / 2));
                        }
                    }

                    setPosition(contentView, delta);
                    if (canFade) {
                        contentView.setAlpha(computeAlpha(contentView));
                    }
                    // Redraws the content's old and new area in every ancestor.
                    invalidateView(contentView);
                }
            }
                break;
        }
        // Consumes every event while a swipe is active.
        return true;
    }
}
