/*
 * Runs one drag-and-drop gesture from start to finish. startDrag records the source layout, the
 * touch offset and the view size, then posts a prepare message to DragHandler, which snapshots the
 * view into a floating image in DragLayer. handleDragEvent turns each move into enter, leave and
 * move callbacks plus delayed hover, edge-scroll or folder messages. On up or cancel, animateDrop
 * flies the image to its layout and DropAnimationListener delivers onDrop. The controller,
 * DragHandler, DragState and the listener all read and write the same package fields (dragParent,
 * dropTarget, offsets, tempPos, dropPoint) in turn.
 */
package hk.com.dratero.android;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import hk.com.dratero.android.util.AppUtils;
import hk.com.dratero.android.util.LogUtils;

/**
 * Process-wide singleton. clearInstance drops it, so the next getInstance builds a fresh
 * controller with a new handler and a new DragState.
 */
public class DragController {

    private static DragController instance;

    public static int MODE_NONE = 0;
    public static int MODE_DEFAULT = 0x02;
    
    /**
     * Bit in startDrag's dragMode that lengthens the prepare delay from 60 ms to 120 ms.
     */
    public static int FLAG_DELAYED_DRAG = 0x04;

    /**
     * Set by MSG_PREPARE_DRAGGING once the drag image exists. handleDragEvent ignores events until
     * it is true, and cancelDrag only acts while it is false.
     */
    public boolean dragStarted;
    /**
     * Cleared while an edge-scroll request is pending so that no second scroll is queued. It is
     * set again when the pointer leaves the edge or when acceptDrop succeeds.
     */
    public boolean hoverAllowed = true;

    View dragView = null;
    /**
     * Holds the Point created in the constructor. Hover messages store the raw event coordinates
     * in it, and it is passed to every DropTarget callback.
     */
    Object dropPoint;
    
    /**
     * dragParent is the layout that holds dragView. dropTarget is the target under the pointer and
     * stays null until the first move over a target.
     */
    DragParent dragParent;
    DropTarget dropTarget;
    
    DragLayer dragLayer;

    /**
     * Time of the last move of 3 px or more (initially the touch-down), used as the base for the
     * speed calculation.
     */
    long dragStartTime;

    /**
     * Distance from the touch point to the drag view's origin in parent coordinates. It is added
     * to every event position so the image keeps the same grip under the finger.
     */
    int offsetX;
    int offsetY;
    

    private View lastHoverView = null;
    /**
     * Pointer position at the last sampled move; each new event is compared against it to get
     * distance and speed.
     */
    private int downX;
    private int downY;
    
    /**
     * Origin of the layout holding the drag, in DragLayer coordinates, used by fromParentCoords.
     * startDrag seeds it and handleDragEvent refreshes it.
     */
    private int parentLeft;
    private int parentTop;

    /**
     * Floating copy of the view shown in DragLayer. Its tag is 1 at full scale and 0 after
     * updateDragImage swaps in another bitmap.
     */
    ImageView dragImageView = null;
    
    /**
     * Snapshot of the view's drawing cache; updateDragImage(null) restores it.
     */
    private Bitmap dragBitmap = null;

    /**
     * Scratch array shared by startDrag, handleDragEvent, DragHandler and the drop listener. Each
     * caller fills it right before a conversion, so no caller may rely on its contents after
     * another conversion.
     */
    final int[] tempPos = new int[2];
    private Rect hitRect = new Rect();
    
    Handler handler;
    DragState dragState;


    /**
     * The handler and the drag state both keep a reference back to this controller.
     */
    private DragController() {
        this.handler = new DragHandler(this);
        this.dragState = new DragState(this);
        this.dropPoint = new Point();
        dragView = null;
    }

    public static DragController getInstance() {
        if (instance == null) {
            instance = new DragController();
        }
        return instance;
    }
    
    public static void clearInstance(){
    	instance = null;
    }

    public void cancelMessages(int what) {
        handler.removeMessages(what);
    }

    public void setDragLayer(DragLayer dragLayer) {
        this.dragLayer = dragLayer;
    }

    public View getDragView() {
        return dragView;
    }

    /**
     * Casts every hovered view to BubbleTextView. Passing null clears the highlight on the
     * remembered view; a non-null view is highlighted and remembered.
     */
    public void setHoveredView(View v) {
        if (v == null) {
            if (lastHoverView != null) {
                ((BubbleTextView) lastHoverView).clearHighlighted();
            }
        } else {
            ((BubbleTextView) v).setHighlighted();
        }
        lastHoverView = v;
    }

    public DragState getDragState() {
        return dragState;
    }

    /**
     * If the current target accepts the view, the view's present parent becomes both dragParent
     * and dropTarget, and hovering is allowed again. direction is the scroll direction from
     * MSG_SCROLL_REQUESTED.
     */
    public boolean acceptDrop(int direction) {
        if (dropTarget != null) {
            if (dropTarget.canAcceptDrop(dragParent, dragView, direction)) {
                // Reads dragView's actual parent instead of trusting dropTarget. If the view has
                // no parent, dragParent stays as it was.
                DragParent targetParent =  (DragParent)dragView.getParent();
                if(targetParent != null){
                	dragParent = targetParent;
                }else{
                	LogUtils.logDebug("Launcher.DragController", "parent of dragView is null!!!");
                }
                // Afterwards the parent and the target are the same layout, so later moves and the
                // drop go to the layout where the view now sits.
                dropTarget = (DropTarget) dragParent;
                dragState.setTarget((View) dragParent);
                hoverAllowed = true;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Points the parent, the target and the state target at one layout without firing enter or
     * leave callbacks.
     */
    public void setDropTarget(CellLayout target){
        dragParent = target;
        dropTarget = target;
        dragState.setTarget((View)dragParent);
    }

    /**
     * 开始拖动
     */
    public void startDrag(View v, DragParent source, int downX, int downY,
            Object state, int dragMode) {
        
        // A drag image that is still present means the last drop animation has not ended
        // (DropAnimationListener clears it), so the new drag is ignored.
        if(dragState.dragImage != null){
            return;
        }
        dragView = v;
        dragParent = source;
        // Cleared so that the first move fires onDragEnter on whatever target lies under the
        // pointer.
        dropTarget = null;
        // Aliases tempPos. mapToLocal fills it with the view's position inside source, and
        // toParentCoords then lifts that point into source's parent.
        final int[] dropPoint = this.tempPos;

        this.downX = downX;
        this.downY = downY;
        dragStartTime = System.currentTimeMillis();

        dragState.setTarget((View) dragParent);
        // The size is stored before any setScale call, so scaled sizes derive from the real view
        // size.
        dragState.setSize(v.getWidth(), v.getHeight());

        source.mapToLocal(v, tempPos);

        toParentCoords((View) source, dropPoint);

        Point pos = dragState.getPosition();
        // Measured against the touch-down point that DragLayer stored as the position, before it is
        // overwritten below. For example, dropPoint 150 and touch point 100 give offsetX 50.
        offsetX = dropPoint[0] - pos.x;
        offsetY = dropPoint[1] - pos.y;

        View sourceLayout = (View) source;
        // Seeds parentLeft/Top for fromParentCoords until handleDragEvent supplies fresh values.
        parentLeft = sourceLayout.getLeft();
        parentTop = sourceLayout.getTop();
        // From here on, the state position is the view origin in parent coordinates, that is, the
        // touch point plus the offset.
        dragState.setPosition(dropPoint[0], dropPoint[1]);
        
        // Only a BubbleTextView gets the prepare message. It arrives after 120 ms when
        // FLAG_DELAYED_DRAG is set, otherwise after 60 ms.
        if(FLAG_DELAYED_DRAG == (FLAG_DELAYED_DRAG & dragMode)){
            Message msg = new Message();
            msg.what = DragHandler.MSG_PREPARE_DRAGGING;
            if (dragView instanceof BubbleTextView) {
                handler.sendMessageDelayed(msg, 120);
            }
        }else{
            Message msg = new Message();
            msg.what = DragHandler.MSG_PREPARE_DRAGGING;
            if (dragView instanceof BubbleTextView) {
                handler.sendMessageDelayed(msg, 60);
            }
        }
    }

    /**
     * Has no effect once dragStarted is true. Before that, it removes the pending prepare message,
     * clears the highlight and resets the flag.
     */
    public void cancelDrag() {
        if (!dragStarted) {
            handler.removeMessages(DragHandler.MSG_PREPARE_DRAGGING);
            setHoveredView(null);
            resetDragging();
        }
    }

    
    /**
     * 将子view的做标转换成他加旧家布局的坐标点
     */
    public void toParentCoords(View v, int[] point) {
        int x = point[0];
        int y = point[1];
        // Shares hitRect with the other conversions. The hit rect gives v's bounds in its parent's
        // coordinates.
        Rect r = hitRect;
        v.getHitRect(r);
        point[0] = (x + r.left) % v.getWidth();
        // v's own scroll offset is subtracted, because child positions inside v are in scrolled
        // content coordinates.
        point[1] = y + r.top - v.getScrollY();
    }

    /**
     * Maps a DragLayer point into v's content. It adds the current parent origin (parentLeft/Top),
     * subtracts v's position in that parent and adds v's scroll. Example: x 200, parentLeft 0 and
     * v left 160 give 40.
     */
    public void fromParentCoords(View v, int[] point) {
        int x = point[0];
        int y = point[1];
        Rect r = hitRect;
        v.getHitRect(r);
        point[0] = x + parentLeft - r.left;
        point[1] = y + parentTop - r.top + v.getScrollY();
    }

    /**
     * Called from MSG_PREPARE_DRAGGING. It copies dragView's drawing cache into dragBitmap, hides
     * the view and adds a tinted ImageView to DragLayer. It returns false when no cache or bitmap
     * can be made.
     */
    boolean prepareDragImage(DragParent dragParent, View dragView) {
    	if(dragView.getTag() instanceof ClockItemInfo){
    		((ClockItemInfo)dragView.getTag()).setAlarmEnabled(true);
    	}
        
        // Caching is forced on and the cache background is made transparent for the snapshot. Both
        // settings are put back on the success path and on the null-cache path.
        boolean originCache = dragView.willNotCacheDrawing();
        dragView.clearAnimation();
        dragView.setWillNotCacheDrawing(false);
        int bkgColor = dragView.getDrawingCacheBackgroundColor();
        dragView.setDrawingCacheBackgroundColor(0);
        if (dragView instanceof BubbleTextView) {
        	
            ((BubbleTextView) dragView).refreshFolderIcon();
            Bitmap cache = dragView.getDrawingCache();
            
            // Without a cache there is nothing to show: the settings are restored and cancelDrag
            // runs.
            if(cache == null) {
                dragView.setWillNotCacheDrawing(originCache);
                dragView.setDrawingCacheBackgroundColor(bkgColor);
                cancelDrag();
                return false;
            }
            
            try {
                dragBitmap = Bitmap.createBitmap(cache, 0, 0, cache.getWidth(),
                        cache.getHeight(), null, true);
                
                // The original view is hidden here; DropAnimationListener makes it visible again.
                dragView.setVisibility(View.GONE);

                if (dragImageView == null) {
                    dragImageView = new ImageView(dragLayer.context);
                }
                if(dragImageView == null){
                	return false;
                }
                dragImageView.setImageBitmap(dragBitmap);
                dragImageView.setColorFilter(BubbleTextView.tintFilter);
                dragImageView.setLayoutParams(new ViewGroup.LayoutParams(
                        cache.getWidth(), cache.getHeight()));
                // Tag 1 marks the full-scale snapshot; animateDrop and the drop listener test for
                // it.
                dragImageView.setTag(1);

                dragLayer.addView(dragImageView);
                // Setting dragImage here is what makes startDrag refuse a second drag until the
                // drop completes.
                dragState.dragImage = (View) dragImageView;

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            catch(OutOfMemoryError e){
                return false;
            }
        }
        dragView.setWillNotCacheDrawing(originCache);
        dragView.setDrawingCacheBackgroundColor(bkgColor);

        dragLayer.startDropAnimation(dragImageView);
        // A scale of 1.1 records the enlarged size of the lifted image; updateDragImage switches
        // between 0.9 and 1.1.
        dragState.setScale(1.1F);
        return true;
    }

    /**
     * Swaps the floating image. A non-null bitmap shows a copy of it at 0.9 scale with tag 0. Null
     * restores the original snapshot at 1.1 with tag 1. Pinned AtomItemInfo items get a grayscale
     * copy in either case.
     */
    public void updateDragImage(Bitmap bm) {
        if (dragView != null) {
            
            if (bm != null) {
            	
                Object tag = dragView.getTag();
                Bitmap finalBitmap = null;
                if (tag instanceof AtomItemInfo) {
                    if(((AtomItemInfo) tag).isPinned()){
                        finalBitmap = AppUtils.grayscaleCopy(bm);
                    }
                }
                if(finalBitmap!=null){
                    dragImageView.setImageBitmap(finalBitmap);
                }else{
                    // getConfig can return null, so ARGB_8888 is used instead to give copy a valid
                    // format. The copy is requested as mutable.
                    Bitmap.Config bitmapConfig = bm.getConfig();
                    Bitmap tempBitmap =
                            bm.copy(bitmapConfig == null ? Bitmap.Config.ARGB_8888 : bitmapConfig,
                                    true);
                    dragImageView.setImageBitmap(tempBitmap);
                }
                dragLayer.animateView(dragImageView, 40, false);
                dragState.setScale(0.9F);
                dragImageView.setTag(Integer.valueOf(0));
            } else {
            	
                Bitmap tempBm = null;
                Object tag = dragView.getTag();
                if(tag instanceof AtomItemInfo){
                    if(((AtomItemInfo)tag).isPinned()){
                        tempBm = AppUtils.grayscaleCopy(dragBitmap);
                    }
                }
                if(tempBm != null){
                    dragImageView.setImageBitmap(tempBm);
                }else{
                    dragImageView.setImageBitmap(dragBitmap);
                }

                dragLayer.animateView(dragImageView, 40, true);
                dragState.setScale(1.1F);
                dragImageView.setTag(Integer.valueOf(1));
            }
        }
    }

    
    
    /**
     * Runs on up or cancel. Tag 1 (still full-scale) sends the image back to dragParent, and tag 0
     * sends it to dropTarget. In both cases the current DragLayer position is first converted into
     * the chosen layout's coordinates.
     */
    private void animateDrop() {
        if (dragImageView != null) {
            Point p = dragState.getPosition();
            final int x1 = p.x;
            final int y1 = p.y;
            
            if(dragView.getTag() instanceof ClockItemInfo){
        		((ClockItemInfo)dragView.getTag()).setAlarmEnabled(false);
        	}
            
            AnimationSet anim;
            // The identity comparison holds because setTag(1) and Integer.valueOf(1) both return
            // the cached Integer for small values.
            if(dragImageView.getTag() == Integer.valueOf(1))
            {
                tempPos[0] = x1;
                tempPos[1] = y1;
                fromParentCoords((View)dragParent, tempPos);
                anim = dragLayer.animateToTarget(dragView,  dragParent, tempPos[0], tempPos[1]);
            }
            else
            {
                tempPos[0] = x1;
                tempPos[1] = y1;
                fromParentCoords((View)dropTarget, tempPos);
                anim = dragLayer.animateToTarget(dragView, (DragParent) dropTarget, tempPos[0], tempPos[1]);
            }
            
            if(dragView instanceof BubbleTextView)
            {
                ((BubbleTextView)dragView).clearPendingRedraw();
            }
            
            if(anim != null)
            {
                // The listener keeps the start position x1, y1 for the drop once the animation
                // ends. Without an animation, no listener is attached.
                anim.setAnimationListener(new DropAnimationListener(this, x1, y1));
            }
        }
    }

    
    private void resetDragging() {
        dragStarted = false;
    }

    /**
     * Edge zones are 30% of the drag view's width minus 2. Example: a view 80 wide gives 22, so in
     * a CellLayout 480 wide, x below 22 gives -1 and x above 458 gives 1. Any other target type
     * gives 0.
     */
    public int getScrollDirection(int x, int y) {
        int slop = dragView.getWidth() * 3 / 10 - 2;
        if (dropTarget instanceof CellLayout) {
            CellLayout cellLayout = (CellLayout) dropTarget;
            int width = cellLayout.getWidth();
            if (x < slop) {
                return -1;
            } else if (x > (width - slop)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Handles each touch event once dragging has started. newDropTarget is the target under the
     * pointer or null, and parentLeft/Top is its container's origin in DragLayer space. isLast
     * selects edge-scroll and hover handling plus onDragMove; otherwise only the idle message is
     * posted.
     */
    public void handleDragEvent(final DropTarget newDropTarget, final MotionEvent ev, int parentLeft, int parentTop,
            boolean isLast) {

        if (!dragStarted || dragView == null) {
            LogUtils.logDebug("Launcher.DragController", "======give up event========");
            return;
        }

        final int action = ev.getAction();
        final int eventX = (int) ev.getX();
        final int eventY = (int) ev.getY();
        
        final int[] dropPoint = this.tempPos;
        
        this.parentLeft = parentLeft;
        this.parentTop = parentTop;

        // This local dropPoint is tempPos, the pointer in newDropTarget's coordinates used for
        // enter and leave. this.dropPoint is the shared Point.
        if (newDropTarget != null) {
            final Rect r = hitRect;
            ((View)newDropTarget).getHitRect(r);
            dropPoint[0] = eventX + this.parentLeft - r.left;
            dropPoint[1] = eventY + this.parentTop - r.top;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                final long hoverTime = System.currentTimeMillis();
                final long sinceHoverTime = hoverTime - this.dragStartTime;
                final int distanceX = Math.abs(eventX - downX);
                final int distanceY = Math.abs(eventY - downY);
                final double distanceSum = Math.sqrt(distanceX * distanceX + distanceY
                        * distanceY);
                int speed = 0;
                if (sinceHoverTime > 0) {
                    // Speed is in pixels per second since the last sampled move. Example: 30 px
                    // over 500 ms gives 60, which is slow enough to hover.
                    speed = (int) (distanceSum / (sinceHoverTime / 1000.0));
                } else {
                    // No elapsed time counts as infinitely fast, so no hover is posted.
                    speed = Integer.MAX_VALUE;
                }
                if (newDropTarget != null) {
                    if (dropTarget == newDropTarget) {
                        Message msg = null;
                        int delay = 0;
                        if (!isLast) {
                            // Fires after 1200 ms unless up or cancel removes it first;
                            // DragHandler then opens or creates a folder at the nearest cell.
                            msg = Message.obtain(handler, DragHandler.MSG_IDLE_MODE_REQUESTED, eventX, eventY);
                            delay = 1200;
                        } else {
                            int dir = getScrollDirection(eventX, eventY);
                            // At an edge, if the target can scroll that way, one scroll request is
                            // queued for 550 ms and hovering is blocked. While it is blocked,
                            // moving off the edge cancels the request and allows hovering again.
                            if ((hoverAllowed)
                                    && (dir != 0)
                                    && newDropTarget.canScrollToward(dragParent,
                                            dragView, dir)) {
                                hoverAllowed = false;
                                msg = Message.obtain(handler, DragHandler.MSG_SCROLL_REQUESTED, dir, 0);
                                delay = 550;
                            } else if (!hoverAllowed) {
                                if (dir == 0) {
                                    cancelMessages(DragHandler.MSG_SCROLL_REQUESTED);
                                    hoverAllowed = true;
                                }
                            } else if (speed < 88) {
                                msg = Message.obtain(handler, DragHandler.MSG_HOVERING, eventX, eventY);
                                delay = 60;
                            }
                        }
                        if (msg != null) {
                            handler.sendMessageDelayed(msg, delay);
                        }

                        // The image origin mapped into dropTarget's coordinates for onDragMove.
                        tempPos[0] = eventX + offsetX;
                        tempPos[1] = eventY + offsetY;
                        fromParentCoords((View)dropTarget, tempPos);
                        if (isLast) {
                            newDropTarget.onDragMove(dragParent, tempPos[0],
                                    tempPos[1], dragView, this.dropPoint);
                        }
                    } else {
                        // The target changed, so the old target gets onDragLeave first and the new
                        // one then gets onDragEnter, both with pointer coordinates local to the
                        // new target.
                        if (dropTarget != null) {
                            dropTarget.onDragLeave(dragParent, dropPoint[0],
                                    dropPoint[1], dragView, this.dropPoint);
                        }
                        newDropTarget.onDragEnter(dragParent, dropPoint[0],
                                dropPoint[1], dragView, this.dropPoint);
                    }
                } else {
                    if (dropTarget != null) {
                        dropTarget.onDragLeave(dragParent, dropPoint[0],
                                dropPoint[1], dragView, this.dropPoint);
                    }
                }

                // Jitter under 3 px on both axes leaves the image, the speed base and the start
                // time untouched.
                if (distanceX >= 3 || distanceY >= 3) {
                    moveDragView(eventX, eventY, (View) dragImageView);
                    downX = eventX;
                    downY = eventY;
                    dragStartTime = hoverTime;
                }
                // A null target keeps the last one, so the drop animation still has a layout to
                // aim at.
                if (newDropTarget != null) {
                    this.dropTarget = newDropTarget;
                }

                break;

            // Up falls through to cancel. Pending hover, scroll and idle messages are dropped
            // before the drop animation so that none of them fires mid-drop.
            case MotionEvent.ACTION_UP:

            case MotionEvent.ACTION_CANCEL:
                handler.removeMessages(DragHandler.MSG_IDLE_MODE_REQUESTED);
                handler.removeMessages(DragHandler.MSG_HOVERING);
                handler.removeMessages(DragHandler.MSG_SCROLL_REQUESTED);
                
                animateDrop();
                resetDragging();
                break;
            default:
                break;
        }
    }

    private void moveDragView(int x, int y, View dragImage) {
        // The position is the image origin in DragLayer coordinates; invalidating the layer
        // redraws the image there.
        dragState.setPosition(x + offsetX, y + offsetY);

        if (dragImage != null) {
            dragImage.requestLayout();
        }
        dragLayer.invalidate();
    }

}
