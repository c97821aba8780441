/*
 * Draws a handle as a two-segment stroke from a left point through a movable middle point to a
 * right point, and animates that middle point up, down or back to flat. The start methods set
 * state and post message 1 to HandleViewHandler, which moves currentPoint one step and
 * invalidates. onDraw then posts the next message 20 ms later while the state is a moving one, so
 * drawing and handler alternate until a resting state is reached. States: 1 flat, 2 rising, 4
 * falling, 8 and 16 returning to flat, 32 held up, 64 held down.
 */
package org.ralvoto.uihelper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * HandleView
 * 此View绘制一个可上下弯折的把手图标。
 */
public class HandleView extends View {
    private static final int defaultColor = Color.rgb(110, 110, 110);
    private static final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Context context = null;
    private final RectF bounds = new RectF();
    private final Paint paint = new Paint();
    private final Path path = new Path();
    int state = 1;
    private float inset = 0;
    private final PointF startPoint = new PointF();
    private final PointF endPoint = new PointF();
    final PointF topPoint = new PointF();
    final PointF bottomPoint = new PointF();
    final PointF centerPoint = new PointF();
    final PointF currentPoint = new PointF();
    /**
     * Distance currentPoint moves per animation tick; it is a quarter of the gap between topPoint
     * and centerPoint.
     */
    float step = 0;
    private int width = 0;
    private int height = 0;
    private final HandleViewHandler handler = new HandleViewHandler(this);

    public HandleView(Context context) {
        this(context, null);
    }

    public HandleView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public HandleView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initialize(context);
    }

    private void initialize(Context context) {
        this.context = context;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setColor(defaultColor);
        paint.setStrokeWidth(inset);
        // All geometry scales with the smaller screen side, so the handle is the same size in both
        // orientations. For example, with 1080: inset 23.625, width (int)(121.5 + 47.25) = 168,
        // height 74, centre (84, 37).
        int minDisplay = getMinScreenDimension(this.context);
        inset = minDisplay * 0.021875F;
        width = (int) (minDisplay * 0.1125F + inset * 2.0F);
        height = (int) (minDisplay * 0.034374997F * 2.0F);
        float centerY = height / 2.0F;
        float centerX = width / 2.0F;
        bounds.set(0f, 0f, width, height);
        // Start and end points sit inset in from the left and right edges, and top and bottom
        // points inset from the top and bottom, so the stroke stays inside bounds.
        startPoint.set(inset, centerY);
        endPoint.set(width - inset, centerY);
        topPoint.set(centerX, inset);
        bottomPoint.set(centerX, height - inset);
        centerPoint.set(centerX, centerY);
        currentPoint.set(centerPoint);
        // The stroke width is set again here because inset has only now been computed; it is 0 at
        // the earlier call.
        paint.setStrokeWidth(inset);
        // With the 1080 example, step = (37 - 23.625) / 4 = 3.34375, so reaching topPoint or
        // bottomPoint from the centre takes about four ticks.
        step = Math.abs(topPoint.y - centerPoint.y) / 4f;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public int getMinScreenDimension(Context context) {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        int height = context.getResources().getDisplayMetrics().heightPixels;
        if (height <= width) {
            return height;
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the parent's measure specs and always reports the fixed size computed in
        // initialize.
        setMeasuredDimension(width, height);
    }

    public void setHandleColor(int color) {
        paint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        path.reset();
        path.moveTo(startPoint.x, startPoint.y);
        path.lineTo(currentPoint.x, currentPoint.y);
        path.lineTo(endPoint.x, endPoint.y);
        canvas.drawPath(path, paint);
        // Only the moving states schedule another frame. The resting states 1, 32 and 64 stop the
        // loop, so nothing runs while the handle is idle.
        if (state == 2 || state == 4 || state == 8 || state == 16) {
            handler.sendEmptyMessageDelayed(1, 20);
        }
    }

    public void startReturn() {
        // Larger y is lower on screen, so a point below the centre returns upward (16) and a point
        // above returns downward (8). If the state is already 1, nothing is posted.
        if (state != 1) {
            if (currentPoint.y > centerPoint.y) {
                state = 16;
            } else {
                state = 8;
            }
            handler.sendEmptyMessage(1);
        }
    }

    public void startMoveUp() {
        // This is ignored only when the handle is already held up. From any other state, including
        // falling, it switches to rising from the current position.
        if (state != 32) {
            state = 2;
            handler.sendEmptyMessage(1);
        }
    }

    public void startMoveDown() {
        if (state != 64) {
            state = 4;
            handler.sendEmptyMessage(1);
        }
    }
}
