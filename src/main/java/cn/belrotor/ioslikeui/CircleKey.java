package cn.belrotor.ioslikeui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The Class CircleKey.
 */
class CircleKey extends PasswordKey {
    /**
     * The lock view.
     */
    final IPhoneLockPasswordView lockView;

    /**
     * The arc bounds.
     */
    private final RectF arcBounds = new RectF();

    /**
     * Instantiates a new circle key.
     *
     * @param owner     the owner
     * @param column    the column
     * @param row       the row
     * @param value     the value
     * @param clickable the clickable
     */
    public CircleKey(IPhoneLockPasswordView owner, int column, int row, int value, boolean clickable) {
        super(owner, column, row, value, clickable);
        // The paint is shared through the owner, so every draw sets its own style and color before
        // use.
        lockView = owner;
    }

    /**
     * Draw.
     *
     * @param canvas the canvas
     */
    @Override
    void draw(Canvas canvas) {
        // The background is repainted each time so that a slot that became inactive loses its
        // previously drawn dot.
        lockView.paint.setStyle(Paint.Style.FILL);
        lockView.paint.setColor(lockView.backgroundColor);
        canvas.drawRect(bounds, lockView.paint);
        if (active) {
            int radius;
            // Sized from the shorter side so the dot fits. Despite its name, the value is used as
            // the dot's diameter: bounds 100x80 with dotScale 0.25 give a 20 px dot centred in the
            // key.
            if (bounds.width() <= bounds.height()) {
                radius = (int) (bounds.width() * lockView.dotScale);
            } else {
                radius = (int) (bounds.height() * lockView.dotScale);
            }
            arcBounds.left = bounds.left + (bounds.width() - radius) / 2;
            arcBounds.top = bounds.top + (bounds.height() - radius) / 2;
            arcBounds.right = arcBounds.left + radius;
            arcBounds.bottom = arcBounds.top + radius;
            lockView.paint.setStyle(Paint.Style.FILL);
            lockView.paint.setColor(lockView.markColor);
            // A full 360 degree sweep with useCenter set draws a filled circle.
            canvas.drawArc(arcBounds, 0, 360, true, lockView.paint);
        }
    }
}
