/*
 * Full-screen frame that hosts the drag image for DragController and registers itself with the
 * controller when built. onLayout centres the drag image on the drag position.
 * onInterceptTouchEvent records the press point and cancels a drag on release or on a large move.
 * The animate methods build AnimationSets from one shared pool of scale and alpha animations.
 * animateToTarget asks the drop target for a rectangle and slides, scales and fades the image
 * toward it.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

public class DragLayer extends FrameLayout {
    /**
     * Replaced by each animate call, so it holds the set started last.
     */
    private AnimationSet animationSet;
    /**
     * These instances are created once and reused by every animate call, which resets their
     * duration and fill before adding them to a new set.
     */
    private ScaleAnimation scaleInAnimation;
    private ScaleAnimation scaleOutAnimation;
    private ScaleAnimation scaleToDeleteAnimation;
    private AlphaAnimation alphaInAnimation;
    private AlphaAnimation alphaOutAnimation;
    private ScaleAnimation scaleDownAnimation;
    
    /**
     * Press point of the last ACTION_DOWN taken while no drag image existed; move distances are
     * measured from here.
     */
    private int downX,downY;
    
    DragController dragController = DragController.getInstance();
    private final int[] location = new int[2];
    public Context context;
    
    private boolean blockTouch = false;

    public DragLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragController.setDragLayer(this);
        this.context = context;
        initAnimations();
    }

    private void initAnimations() {
        // Every scale pivots on the view's centre. Pickup grows 0.9 to 1.1 while fading 1.0 to
        // 0.8, and drop shrinks 1.1 to 0.9 while fading back. scaleDown goes 1.0 to 0.9, and the
        // delete scale shrinks to a quarter.
        scaleInAnimation = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f, Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF,
                (float) 0.5);
        alphaOutAnimation = new AlphaAnimation(1.0f, 0.8f);
        scaleInAnimation.setInterpolator(new AccelerateInterpolator());
        alphaOutAnimation.setInterpolator(new AccelerateInterpolator());

        alphaInAnimation = new AlphaAnimation(0.8f, 1.0f);
        scaleOutAnimation = new ScaleAnimation(1.1f, 0.9f, 1.1f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleDownAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f,
        		Animation.RELATIVE_TO_SELF, 0.5f);

        scaleToDeleteAnimation = new ScaleAnimation(1.0f, 0.25f, 1.0f, 0.25f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int count = getChildCount();
        DragState state = dragController.getDragState();
        // super lays out all children first. The drag image is then re-laid at its scaled size
        // around the drag position: (200, 300) with 80 by 60 gives (160, 270, 240, 330).
        super.onLayout(changed, left, top, right, bottom);

        for (int i = 0; i < count; ++i) {
            final View child = getChildAt(i);
            if(state.dragImage == child){
            	Point point = state.getPosition();
            	int width = state.getScaledWidth();
            	int height = state.getScaledHeight();
            	child.layout(point.x - width / 2, point.y - height / 2, point.x + width / 2, point.y + height / 2);
            }
        }
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
    	switch(ev.getAction()){
    		case MotionEvent.ACTION_DOWN:
    	    	DragState state = dragController.getDragState();
    	    	// The position is reset only while no drag image exists, so a press during a drag
    	    	// leaves the image in place.
    	    	if(state.dragImage == null){
    	    		state.setPosition((int)ev.getX(), (int)ev.getY());
    	    		downX = (int)ev.getX();
    	    		downY = (int)ev.getY();
    	    	}
    	    	break;
    		case MotionEvent.ACTION_UP:
    			dragController.cancelDrag();
    			break;
    		case MotionEvent.ACTION_MOVE:
    			// A move of 20 px or more on either axis cancels the drag, e.g. down at (100, 100)
    			// and move to (100, 121).
    			if(Math.abs(ev.getX() - downX) >= 20.0f || Math.abs(ev.getY() - downY) >= 20.0f)
    				dragController.cancelDrag();
    			break;
    	}
    	// Always false: the layer watches the gesture but never takes it from its children.
    	return false;
    }

    /**
     * Pickup effect lasting 100 ms that keeps its end state and raises the view above its
     * siblings.
     */
    public void startDropAnimation(View view) {
        animationSet = new AnimationSet(false);
        animationSet.setDuration(100);
        animationSet.setFillAfter(true);

        alphaOutAnimation.setDuration(100);
        alphaOutAnimation.setFillAfter(true);
        animationSet.addAnimation(alphaOutAnimation);

        scaleInAnimation.setDuration(100);
        scaleInAnimation.setFillAfter(true);
        animationSet.addAnimation(scaleInAnimation);

        view.startAnimation(animationSet);
        view.bringToFront();
    }

    /**
     * in selects scale 0.9 to 1.1, otherwise 1.0 to 0.9. Both fade to 0.8 over the given duration
     * and keep the end state.
     */
    public void animateView(View view, int duration, boolean in) {
        if (in) {
            animationSet = new AnimationSet(false);
            animationSet.setDuration(duration);
            animationSet.setFillAfter(true);

            alphaOutAnimation.setDuration(duration);
            alphaOutAnimation.setFillAfter(true);
            animationSet.addAnimation(alphaOutAnimation);

            scaleInAnimation.setDuration(duration);
            scaleInAnimation.setFillAfter(true);
            animationSet.addAnimation(scaleInAnimation);

            view.startAnimation(animationSet);
        } else {
            animationSet = new AnimationSet(false);
            animationSet.setDuration(duration);
            animationSet.setFillAfter(true);

            alphaOutAnimation.setDuration(duration);
            alphaOutAnimation.setFillAfter(true);
            animationSet.addAnimation(alphaOutAnimation);

            scaleDownAnimation.setDuration(duration);
            scaleDownAnimation.setFillAfter(true);
            animationSet.addAnimation(scaleDownAnimation);

            view.startAnimation(animationSet);
        }
    }

    /**
     * Animate the dragged view to the target position.
     * 
     * @return the animation started on the dragged image, or null if nothing is dragged.
     */
    public AnimationSet animateToTarget(View draggedView, DragParent dragTarget, int x, int y) {
    	DragState dragState = dragController.getDragState();
    	View dragView = dragState.dragImage;
        if (dragView == null) {
            return null;
        }
        animationSet = new AnimationSet(false);
        animationSet.setDuration(300);
        animationSet.setFillAfter(true);
        Point point = dragState.getPosition();
        Rect rect = dragTarget.getDropRect(dragTarget, draggedView, x, y, true);

        // A null rect means no destination, so the empty set runs for 0 ms.
        if (rect == null) {// no destination.
            animationSet.setDuration(0);
            dragView.startAnimation(animationSet);
        } else {
        	// rect.right picks the case. A value of 0 keeps the current drag position at the
        	// image's size. A value of -1 is deletion: left moves half a width before the reported
        	// left, e.g. point.x 300, width 100 and left 280 give 230. Any other rect is passed
        	// through dragController.toParentCoords.
        	if(rect.right == 0)
        		rect.set(point.x, point.y, point.x + dragView.getWidth(), point.y + dragView.getHeight());
        	else if(rect.right == -1){
        		//for delete
        		rect.set(point.x - draggedView.getWidth() / 2 - (point.x - rect.left),
                        point.y - draggedView.getHeight() / 2 - (point.y - rect.top), -1, -1);
        	}
        	else{
	            location[0] = rect.left;
	            location[1] = rect.top;
	            dragController.toParentCoords((View) dragTarget, location);
	            rect.left = location[0];
	            rect.top = location[1];
        	}

            // Deletion shrinks to a quarter instead of settling from 1.1 to 0.9.
            if(rect.right != -1){
	            scaleOutAnimation.setDuration(300);
	            scaleOutAnimation.setFillAfter(true);
	            animationSet.addAnimation(scaleOutAnimation);
            }
            else{
            	scaleToDeleteAnimation.setDuration(300);
            	scaleToDeleteAnimation.setFillAfter(true);
            	animationSet.addAnimation(scaleToDeleteAnimation);
            }
            alphaInAnimation.setDuration(300);
            alphaInAnimation.setFillAfter(true);
            animationSet.addAnimation(alphaInAnimation);
            // draggedView must be non-null whenever a rect is returned, because its size offsets the
            // translation.
            DragTranslateAnimation translateAnim = new DragTranslateAnimation(this, dragView, 0, point.x
                    - draggedView.getWidth() / 2 - rect.left, 0, point.y - draggedView.getHeight() / 2 - rect.top);
            // All parts run 300 ms and keep their end state. The translation ends at the drag
            // position minus half the dragged view's size minus the rect corner, e.g. 300 - 50 -
            // 230 = 20.
            translateAnim.setDuration(300);
            translateAnim.setFillAfter(true);
            animationSet.addAnimation(translateAnim);

            dragView.startAnimation(animationSet);
        }
        // The same instance is stored in animationSet.
        return animationSet;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
    	// While blockTouch is set, touches reach neither this layer nor its children.
    	if (blockTouch) {
    		return false;
    	}
    	return super.dispatchTouchEvent(ev);
    }
}
