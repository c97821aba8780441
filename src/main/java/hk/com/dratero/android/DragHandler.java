/*
 * Handles DragController's delayed messages: preparing the floating image, hover checks against
 * the drop target, edge scrolling, and opening a folder after a long hold. It reaches the
 * controller through getReferent; when that yields null, the message only goes to the superclass.
 * Each case reads and writes the controller's package fields (dropTarget, dragParent, offsets,
 * tempPos, dropPoint) directly.
 */
package hk.com.dratero.android;

import android.graphics.Point;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import cn.belrotor.ioslikeui.graphics.WeakHandler;

class DragHandler extends WeakHandler {
    
    // Message what argument
    /**
     * Start dragging state.
     * Extra: NONE.
     */
    static final int MSG_PREPARE_DRAGGING = 102;
    /**
     * Dragging view moving slowly over the current drop target.
     */
    static final int MSG_HOVERING = 100;
    /**
     * Dragging view held near an edge of the drop target; arg1 gives the direction.
     */
    static final int MSG_SCROLL_REQUESTED = 103;
    /**
     * After a long time, when you still haven't dropped it.
     */
    static final int MSG_IDLE_MODE_REQUESTED = 101;

    public DragHandler(DragController controller) {
        super(controller);
    }

    @Override
    public void handleMessage(Message msg) {
        DragController controller = (DragController) getReferent();
        if (controller == null) {
            super.handleMessage(msg);
            return;
        }
        // msgFlag stays -1 except for hovers, where the message code is passed on to onDragOver.
        int msgFlag = -1;
        switch (msg.what) {
            case MSG_HOVERING: {
                msgFlag = msg.what;
                // Removes hover messages still queued, so a burst of slow moves results in a
                // single onDragOver.
                controller.handler.removeMessages(msg.what);
                if (controller.dropTarget != null) {
                    int eventX = msg.arg1;
                    int eventY = msg.arg2;
                    ((Point) controller.dropPoint).x = eventX;
                    ((Point) controller.dropPoint).y = eventY;
                    
                    // From here on, eventX/Y are the image origin (pointer plus offset) in
                    // DragLayer space.
                    eventX += controller.offsetX;
                    eventY += controller.offsetY;
                    controller.tempPos[0] = eventX;
                    controller.tempPos[1] = eventY;
                    controller.fromParentCoords((View)controller.dropTarget, controller.tempPos);

                    // On true, dragParent becomes dragView's current parent (if it has one), and
                    // the state's position and target are updated.
                    if (controller.dropTarget.onDragOver(controller.dragParent,
                            controller.tempPos[0],
                            controller.tempPos[1],
                            controller.dragView, controller.dropPoint, msgFlag)) {
                        if (controller.dragParent != controller.dropTarget && controller.dropTarget != null) {
                            controller.tempPos[0] = eventX;
                            controller.tempPos[1] = eventY;
                            controller.fromParentCoords((View)controller.dragParent, controller.tempPos);
                        }
                        DragParent temp = (DragParent) controller.dragView.getParent();
                        if(temp != null){
                            controller.dragParent = temp;
                        }
                        controller.dragState.setPosition(eventX, eventY);
                        controller.dragState.setTarget((View) controller.dragParent);
                    }
                }
                break;
            }
            case MSG_IDLE_MODE_REQUESTED: {
                final int eventX = msg.arg1;
                final int eventY = msg.arg2;

                // Casts the target to CellLayout and expects its nearest cell to hold a
                // BubbleTextView tagged with an ItemInfo.
                final CellLayout cellLayout = (CellLayout) controller.dropTarget;
                final int[] dropPoint = new int[] { eventX + controller.offsetX,
                        controller.offsetY + eventY };
                // Only a ToolbarLayout gets its point converted; other layouts receive DragLayer
                // coordinates.
                if(cellLayout instanceof ToolbarLayout){
                    controller.fromParentCoords((View)controller.dropTarget, dropPoint);
                }
                final int index = cellLayout.getNearestIndex(dropPoint[0],
                        dropPoint[1]);
                BubbleTextView v = (BubbleTextView) cellLayout.getCellView(index);
                final ItemInfo item = (ItemInfo) v.getTag();
                v.startPulse((Animation.AnimationListener) null);
                cellLayout.clearHighlight();
                cellLayout.openOrCreateFolder(item, v);
            }
                break;
            case MSG_PREPARE_DRAGGING:
                // The flag goes up before the image is built and comes back down if
                // prepareDragImage fails.
                controller.dragStarted = true;
                if (!controller.prepareDragImage(controller.dragParent,
                        controller.dragView)) {
                    controller.dragStarted = false;
                }
                break;
            case MSG_SCROLL_REQUESTED:
                // arg1 carries the -1 or 1 direction from getScrollDirection.
                controller.acceptDrop(msg.arg1);
                break;
        }
        // Every message, handled here or not, is also passed to WeakHandler.
        super.handleMessage(msg);
    }
}
