/*
 * LinearLayout that passes any touch event no child consumed on to a chosen descendant, with its
 * coordinates shifted into that descendant's frame. This makes the whole layout act as that view's
 * touch area. Without a chosen view it behaves as a normal LinearLayout.
 */
package hk.com.dratero.android.garden;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutWithDefaultTouchRecepient extends LinearLayout {
    private View defaultTouchRecepient;
    private final Rect hitRect = new Rect();

    public LinearLayoutWithDefaultTouchRecepient(Context context) {
        super(context);
    }

    public LinearLayoutWithDefaultTouchRecepient(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultTouchRecepient(View defaultTouchRecepient) {
        this.defaultTouchRecepient = defaultTouchRecepient;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (defaultTouchRecepient == null) {
            return super.dispatchTouchEvent(ev);
        }

        if (super.dispatchTouchEvent(ev)) {
            return true;
        }

        // Mapping an empty rect into the descendant's coordinates leaves it holding the negated
        // offset of the descendant. Example: a descendant at 40,100 gives -40,-100, so a touch at
        // 50,120 becomes 10,20. The view must be a descendant of this layout.
        hitRect.set(0,0,0,0);
        offsetRectIntoDescendantCoords(defaultTouchRecepient, hitRect);

        // The incoming event is changed in place before it is forwarded.
        ev.setLocation(ev.getX() + hitRect.left, ev.getY() + hitRect.top);
        return defaultTouchRecepient.dispatchTouchEvent(ev);
    }
}
