/*
 * Draws an outlined delete-key icon: a shape with a pointed left side and rounded right corners,
 * holding an X. The stroke color switches while the button is pressed. onFinishInflate creates the
 * paint and derives every size from a 100-unit base converted by DisplayUtils.toPixels. onMeasure
 * and onLayout turn those sizes into the view size and drawing bounds, and onDraw rebuilds all
 * points from the bounds on each frame. onTouchEvent only toggles the pressed color and leaves
 * click handling to View.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.belrotor.ioslikeui.graphics.DisplayUtils;
import hk.com.dratero.android.dialer.R;

public class Ios7DeleteBtn extends View {
    private final Context context;

    // Sizes in pixels used to measure and draw the icon.
    private float iconSize;
    private float crossSize;
    private float margin;
    private float size;

    private final RectF bounds = new RectF();

    private final PointF arrowCenter = new PointF();
    private final PointF arrowTip = new PointF();
    private final PointF cornerTop = new PointF();
    private final PointF cornerBottom = new PointF();
    private final PointF arrowBottom = new PointF();

    private final RectF topArc = new RectF();
    private final RectF bottomArc = new RectF();

    private Paint paint;

    private int normalColor;

    private int pressedColor;

    private boolean pressed = false;

    public Ios7DeleteBtn(Context context) {
        super(context);
        this.context = context;
    }

    public Ios7DeleteBtn(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
    }

    /**
     * The paint and all sizes are created only here, so drawing relies on the view having been
     * inflated from layout XML.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2.0f);

        normalColor = getContext().getResources().getColor(R.color.ios_navigation_bar_text_color);
        paint.setColor(normalColor);

        pressedColor = 0xFF3300CC;

        size = DisplayUtils.toPixels(context, 100);
        // For example, if the base converts to 300 px, iconSize is 200, margin 40 and crossSize
        // (200 - 80) * 0.2 = 24.
        iconSize = 2.0f / 3 * size;
        margin = iconSize * 0.2f;

        crossSize = (iconSize - margin * 2.0f) * 0.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With those numbers and no padding the view measures 300 by 200 + 80 = 280.
        setMeasuredDimension((int) size + getPaddingLeft() + getPaddingRight(),
                (int) (iconSize + getPaddingTop() + getPaddingBottom() + 2f * margin));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Bounds are inset by margin horizontally and by twice margin vertically. A 280 px tall
        // view therefore draws within a 120 px tall box.
        bounds.set(
                0.0f + getPaddingLeft() + margin,
                0.0f + getPaddingTop() + 2 * margin,
                right - left - getPaddingRight() - margin,
                bottom - top - getPaddingBottom() - 2 * margin);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        float height = bounds.bottom - bounds.top;

        if (pressed){
            paint.setColor(pressedColor);
        } else {
            paint.setColor(normalColor);
        }

        // The top and bottom left corners sit one bounds height in from the right edge, and the
        // point sits half a height further left at mid height.
        arrowCenter.set(bounds.right - height * 3 / 2.0f, bounds.top + height / 2.0f);
        arrowTip.set(bounds.right - height, bounds.top);
        cornerTop.set(bounds.right, bounds.top);
        cornerBottom.set(bounds.right, bounds.bottom);
        arrowBottom.set(bounds.right - height, bounds.bottom);

        topArc.set(cornerTop.x - crossSize * 2.0f,
                cornerTop.y,
                cornerTop.x,
                cornerTop.y + crossSize * 2.0f);
        bottomArc.set(cornerBottom.x - crossSize * 2.0f,
                cornerBottom.y - crossSize * 2.0f,
                cornerBottom.x,
                cornerBottom.y);

        // The two quarter arcs, from 270 to 360 and from 0 to 90 degrees, round the top-right and
        // bottom-right corners. The vertical line joins their ends at crossSize from each corner.
        canvas.drawArc(topArc, 270.0f, 90.0f, false, paint);
        canvas.drawArc(bottomArc, 0.0f, 90.0f, false, paint);
        canvas.drawLine(cornerTop.x, cornerTop.y + crossSize, cornerBottom.x, cornerBottom.y - crossSize, paint);
        Path path = new Path();
        path.moveTo(cornerTop.x - crossSize, cornerTop.y);
        path.lineTo(arrowTip.x, arrowTip.y);
        path.lineTo(arrowCenter.x, arrowCenter.y);
        path.lineTo(arrowBottom.x, arrowBottom.y);
        path.lineTo(cornerBottom.x - crossSize, cornerBottom.y);
        canvas.drawPath(path, paint);

        // Each X stroke runs diagonally across the square right part of the icon, inset by a fifth
        // of the height from both ends.
        float radio = height * 1 / 5;
        canvas.drawLine(arrowTip.x + radio, arrowTip.y + radio, cornerBottom.x - radio, cornerBottom.y - radio, paint);
        canvas.drawLine(cornerTop.x - radio, cornerTop.y + radio, arrowBottom.x + radio, arrowBottom.y - radio, paint);

        canvas.save();

        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pressed = false;
                invalidate();
                break;
            default:
                break;
        }

        // Passing the event to View keeps its normal click and long-click handling.
        return super.onTouchEvent(event);
    }
}
