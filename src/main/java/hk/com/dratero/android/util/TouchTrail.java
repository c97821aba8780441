/*
 * Draws a fading colored line behind one touch pointer. Touch events add points to a fixed-size
 * ring buffer, and while it holds points a TrailInvalidator repaints the view every 20 ms. draw
 * joins recent points with lines whose alpha shrinks with age and drops expired points from the
 * front, which finally empties the buffer and stops the repaint loop. Each stroke gets one random
 * bright color.
 */
package hk.com.dratero.android.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class TouchTrail {
    private TrailPoint[] points;
    /**
     * head is the slot of the oldest point; live points fill pointCount slots from head, wrapping
     * at capacity.
     */
    private int head;
    int pointCount;
    private int pointerId;
    private int color;
    private int capacity;
    View view;
    /**
     * Package-level so TrailInvalidator can read pointCount, view and invalidateTask.
     */
    Runnable invalidateTask;

    /**
     * The trail redraws the given view and keeps at most capacity points.
     */
    public TouchTrail(View view, int capacity) {
        this.view = view;
        this.capacity = capacity;
        this.points = new TrailPoint[capacity];
        TrailInvalidator invalidator = new TrailInvalidator();
        invalidator.trail = this;
        this.invalidateTask = invalidator;
    }

    private TrailPoint addPoint(int x, int y) {
        // The target slot is computed before head moves: when full it equals head plus capacity,
        // which wraps onto the oldest point. Example: capacity 4, head 1, count 4 gives slot 5,
        // wrapped to 1, and head becomes 2.
        int capIndex = this.head + this.pointCount;
        if (this.pointCount == this.capacity) {
            this.head += 1;
            if (this.head >= this.capacity) {
                this.head -= this.capacity;
            }
        } else {
            this.pointCount += 1;
        }

        if (capIndex >= this.capacity) {
            capIndex -= this.capacity;
        }

        TrailPoint trailPoint = this.points[capIndex];
        // Slots are filled lazily and then reused, so no new points are made once every slot has
        // one.
        if (trailPoint == null) {
            trailPoint = new TrailPoint(this);
            this.points[capIndex] = trailPoint;
        }

        trailPoint.x = x;
        trailPoint.y = y;
        trailPoint.color = color;
        // Time is kept in 20 ms ticks, the unit draw and the repaint delay also use.
        trailPoint.time = (System.currentTimeMillis() / 20);

        return trailPoint;
    }

    private int randomColor() {
        // The value stays below 2^24, so it has no alpha bits; one random channel is then set to
        // 160..255, so no stroke is dark in all channels.
        int color = (int) (Math.random() * 1.6777216E7D); // Random RGB
        int channel = (int) (Math.random() * 3.0) * 8; // Random R, G or B
        color &= ~(0xFF << channel); // Remove the chosen color component
        color |= Math.min(255, (int) (Math.random() * 128.0 + 160.0)) << channel; // Set bright component
        return color;
    }

    public void start(int x, int y) {
        this.color = this.randomColor();
        this.addPoint(x, y);
        // A count of 1 means the buffer was empty and the repaint loop had stopped, so it is
        // restarted; otherwise it is already running.
        if (this.pointCount == 1) {
            this.view.post(this.invalidateTask);
        }
    }

    public void move(int x, int y) {
        this.addPoint(x, y);
        if (this.pointCount == 1) {
            this.view.post(this.invalidateTask);
        }
    }

    public void finish() {
        // The closing point has time 0, always older than draw's cutoff, so draw breaks the line
        // there and the next stroke is not joined to this one.
        TrailPoint lastPoint = this.addPoint(0, 0);
        lastPoint.time = 0L;
    }

    public void onTouchEvent(int offsetX, int offsetY, MotionEvent event) {
        int touchAction = event.getAction();
        if (touchAction == MotionEvent.ACTION_DOWN) {
            float x = event.getX();
            float y = event.getY();
            this.pointerId = event.getPointerId(0);
            // The trail is drawn 128 px above the touch point, shifted by the given offsets;
            // pointerId ties later moves to the finger that went down.
            this.start((int) x + offsetX, -128 + offsetY + (int) y);
        } else if (touchAction == MotionEvent.ACTION_MOVE) {
            int pointerIndex = event.findPointerIndex(this.pointerId);
            // A move event without the tracked pointer is logged and skipped.
            if (pointerIndex == -1) {
                LogUtils.logError("Action_Move", "pointerIndex == -1");
            } else {
                float x = event.getX(pointerIndex);
                float y = event.getY(pointerIndex);
                this.move(offsetX + (int) x, offsetY - 128 + (int) y);
            }
        } else if (touchAction == MotionEvent.ACTION_CANCEL || touchAction == MotionEvent.ACTION_UP) {
            this.finish();
        }
    }

    public void draw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStrokeWidth(4.0F);
        // Only points newer than 250 ticks (5 seconds) are drawn.
        long timeout = System.currentTimeMillis() / 20L - 250L;

        boolean first = true;
        int x = 0;
        int y = 0;
        int capIndex = this.head;
        for (int index = this.pointCount; index > 0; --index, ++capIndex) {
            if (capIndex >= this.capacity) {
                capIndex -= this.capacity;
            }

            TrailPoint point = this.points[capIndex];
            if (point.time > timeout) {
                if (first) {
                    first = false;
                    x = point.x;
                    y = point.y;
                } else {
                    // Alpha fades with the point's age
                    int color = (int) (255L * (point.time - timeout) / 250L) * 0x1000000 + point.color;
                    // Example: a point 125 ticks old gives alpha 255 * 125 / 250 = 127, a brand
                    // new one 255; point.color has no alpha bits, so adding the shifted alpha sets
                    // the top byte.
                    paint.setColor(color);
                    canvas.drawLine(x, y, point.x, point.y, paint);
                    x = point.x;
                    y = point.y;
                }
            } else {
                // An expired point breaks the line. Only one at head is removed, but since head
                // and capIndex advance together, a whole run of expired points at the front goes
                // in one pass.
                first = true;
                if (capIndex == this.head) {
                    --this.pointCount;
                    ++this.head;
                    if (this.head >= this.capacity) {
                        this.head -= this.capacity;
                    }
                }
            }
        }
    }
}
