/*
 * Completes a drop once the animation ends. It removes the floating image, shows the original view
 * again and calls onDrop on the chosen target. It then clears dragView, dragParent and the state's
 * dragImage, which lets startDrag accept the next drag. endX and endY are the DragLayer position
 * taken when animateDrop began.
 */
package hk.com.dratero.android;

import android.view.View;
import android.view.animation.Animation;

class DropAnimationListener implements Animation.AnimationListener {
    final DragController controller;
    
    final int endX;
    final int endY;
    
    
    DropAnimationListener(DragController controller, int x, int y)
    {
        this.controller = controller;
        this.endX = x;
        this.endY = y;
    }
	
	public void onAnimationEnd(Animation animation) {
		controller.dragLayer.removeView(controller.dragImageView);
        controller.dragView.setVisibility(View.VISIBLE);
        
        
        // Determine the drop point and send it to the drop target.
        controller.tempPos[0] = endX;
        controller.tempPos[1] = endY;
        // Coordinates local to dragParent, used by the first branch.
        controller.fromParentCoords((View) controller.dragParent, controller.tempPos);
        
        // If the pointer's target differs from the state's target and the image is still
        // full-scale, the state's target (last set by a hover or by acceptDrop) gets the drop in
        // dragParent coordinates. Otherwise dropTarget receives coordinates local to itself.
        if((View)controller.dropTarget != controller.dragState.getTarget()
                && controller.dragImageView.getTag() == Integer.valueOf(1))
        {
            ((DropTarget) controller.dragState.getTarget()).onDrop(controller.dragParent,
                    controller.tempPos[0], controller.tempPos[1], controller.dragView, controller.dropPoint);
        }
        else
        {
            controller.tempPos[0] = endX;
            controller.tempPos[1] = endY;
            controller.fromParentCoords((View) controller.dropTarget, controller.tempPos);
            controller.dropTarget.onDrop(controller.dragParent, controller.tempPos[0],
                    controller.tempPos[1], controller.dragView, controller.dropPoint);
        }

        controller.dragView = null;
        controller.dragParent = null;
        controller.dragState.dragImage = null;
	}
	
	public void onAnimationRepeat(Animation animation) {
	}
	
	public void onAnimationStart(Animation animation) {
	}

}
