package cn.belrotor.ioslikeui;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * The Class PasswordKey.
 */
abstract class PasswordKey {

    /**
     * The owner.
     */
    final IPhoneLockPasswordView owner;

    /**
     * The clickable.
     */
    boolean clickable = false;

    /**
     * The pressed.
     */
    boolean pressed = false;

    /**
     * The active.
     */
    boolean active = false;

    /**
     * The column.
     */
    int column;

    /**
     * The row.
     */
    int row;

    /**
     * The value.
     */
    int value;

    /**
     * The bounds.
     */
    Rect bounds;

    /**
     * The host view.
     */
    View hostView;

    /**
     * Instantiates a new password key.
     *
     * @param owner     the owner
     * @param column    the column
     * @param row       the row
     * @param value     the value
     * @param clickable the clickable
     */
    PasswordKey(IPhoneLockPasswordView owner, int column, int row, int value, boolean clickable) {
        this.owner = owner;
        this.column = column;
        this.row = row;
        this.value = value;
        this.clickable = clickable;
        // Allocated once and mutated in place by setBounds, so a Rect obtained from getBounds()
        // follows later layout changes.
        bounds = new Rect();
    }

    /**
     * Sets the bounds.
     *
     * @param x      the x
     * @param y      the y
     * @param width  the width
     * @param height the height
     */
    public void setBounds(int x, int y, int width, int height) {
        bounds.left = x;
        bounds.top = y;
        // Right and bottom are start plus size, so x=10 and width=50 give right=60 and
        // bounds.width()=50.
        bounds.right = x + width;
        bounds.bottom = y + height;
    }

    /**
     * Sets the view.
     *
     * @param view the new view
     */
    void setView(View view) {
        hostView = view;
    }

    /**
     * Sets the value.
     *
     * @param value the new value
     */
    void setValue(int value) {
        // Only non-clickable keys (the display slots) take values; a clickable key ignores
        // setValue.
        if (!clickable) {
            // -9999 means the key holds no value
            if (-9999 == value) {
                active = false;
            } else {
                active = true;
            }
            this.value = value;
            // setView must have been called first, or this throws NullPointerException.
            hostView.invalidate(bounds);
        }
    }

    /**
     * Gets the bounds.
     *
     * @return the bounds
     */
    Rect getBounds() {
        return bounds;
    }

    /**
     * Gets the row.
     *
     * @return the row
     */
    int getRow() {
        return row;
    }

    /**
     * Gets the value.
     *
     * @return the value
     */
    int getValue() {
        return value;
    }

    /**
     * On touch event.
     *
     * @param event the event
     */
    void onTouchEvent(MotionEvent event) {
        // Non-clickable keys ignore touches entirely.
        if (clickable) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = true;
                    hostView.invalidate(bounds);
                    break;
                // A click is reported only on ACTION_UP. ACTION_CANCEL clears the pressed look
                // without reporting, and other actions such as moves are ignored.
                case MotionEvent.ACTION_UP:
                    pressed = false;
                    owner.onKeyClicked(this);
                    hostView.invalidate(bounds);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    pressed = false;
                    hostView.invalidate(bounds);
                    break;
            }
        }
    }

    /**
     * Draw.
     *
     * @param canvas the canvas
     */
    abstract void draw(Canvas canvas);
}
