/*
 * Shared record of the current drag's geometry: the image position in DragLayer coordinates, the
 * view size, the scaled size and the target layout. DragController, DragHandler and
 * DragTranslateAnimation update it, and DropAnimationListener reads its target. setSize must come
 * before setScale, since scaled sizes derive from the stored width and height.
 */
package hk.com.dratero.android;

import android.graphics.Point;
import android.view.View;

public class DragState {

    /**
     * Non-null while an image is shown; startDrag refuses new drags until the drop listener clears
     * it.
     */
    public View dragImage;
    private View target;
    private int width;
    private int height;
    private int scaledWidth;
    private int scaledHeight;
    private Point position;
    final DragController controller;

    public DragState(DragController controller) {
        this.controller = controller;
        position = new Point();
    }
    
    public void setTarget(View target) {
        this.target = target;
    }
    
    public void setPosition(int x, int y) {
        position.x = x;
        position.y = y;
    }
    
    /**
     * 
     * @param width drag view width
     * @param height drag view height
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
    
    /**
     * Example: width 80 gives 88 at 1.1 and 72 at 0.9. The cast truncates toward zero.
     */
    public void setScale(float drag) {
        this.scaledWidth = (int) (width * drag);
        this.scaledHeight = (int) (height * drag);
    }
    
    public int getScaledWidth() {
        return scaledWidth;
    }
    
    public int getScaledHeight() {
        return scaledHeight;
    }
    
    public View getTarget() {
        return this.target;
    }
    
    /**
     * Returns the live Point rather than a copy, so callers that change it change the state.
     */
    public Point getPosition() {
        return position;
    }
}
