/*
 * Moves the drag image by writing positions into DragState each frame instead of translating the
 * view's matrix. The start position is captured at construction, and each frame requests a new
 * layout of the view so that the image moves with the state position.
 */
package hk.com.dratero.android;

import android.graphics.Point;
import android.view.View;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class DragTranslateAnimation extends TranslateAnimation {
    private View view;
    private float fromX;
    private float toX;
    private float fromY;
    private float toY;

    private int currentX;
    private int currentY;
    private Point startPos = new Point();
    private DragState dragState;

    final DragLayer dragLayer;
    
    public DragTranslateAnimation(DragLayer dragLayer, View v, float fromXDelta, float toXDelta, float fromYDelta,
            float toYDelta) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
        this.dragLayer = dragLayer;
        this.view = v;
        dragState = dragLayer.dragController.getDragState();
        this.fromX = fromXDelta;
        this.toX = toXDelta;
        this.fromY = fromYDelta;
        this.toY = toYDelta;
        // Copied rather than referenced, because every frame overwrites the state's Point.
        Point pos = dragState.getPosition();
        this.startPos.x = pos.x;
        this.startPos.y = pos.y;
    }
    
    
    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // The delta is subtracted. Example: going from 0 to 100, at halfway a start x of 300
        // becomes 250.
        currentX = startPos.x - (int) ((toX - fromX) * interpolatedTime);
        currentY = startPos.y - (int) ((toY - fromY) * interpolatedTime);
        // The superclass transformation is never applied, so t stays unchanged and the only motion
        // comes from the state position.
        dragState.setPosition(currentX, currentY);
        view.requestLayout();
    }
}
