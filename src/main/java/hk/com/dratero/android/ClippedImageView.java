/*
 * Image view that refuses touches falling in a strip along one side; the strip width comes from
 * the ClippedImageView styleable.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class ClippedImageView extends ImageView {
    private final int clipWidth;

    public ClippedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClippedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context
                .obtainStyledAttributes(attrs, R.styleable.ClippedImageView,
                        defStyle, 0);

        // Read from index 0 of the styleable; the default 0 disables clipping.
        clipWidth = a.getDimensionPixelSize(0, 0);

        a.recycle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A positive width keeps x below it: with 40 px, x of 40 or more is refused. A negative
        // width keeps x at or past width plus clip: a 100 px view with -30 keeps x from 70.
        // Refused touches return false and never reach the superclass.
        return ((this.clipWidth == 0)
                || (this.clipWidth > 0 && !(event.getX() >= this.clipWidth))
                || (this.clipWidth < 0 && !(event.getX() < (getWidth() + this.clipWidth))))
                && super.onTouchEvent(event);
    }
}
