/*
 * Draws a battery as a rounded body with a small tip on the right and a level fill that is red
 * below 20% and green otherwise. setBatteryLevel stores the level and requests a redraw. A
 * BatteryReceiver for ACTION_BATTERY_CHANGED is registered while the view is attached, or when
 * setAutoRefresh is called with true. The view's size comes from the shorter screen side. The
 * body, tip and level rectangles are computed on the first draw and kept after that.
 */
package mobi.ralvoto.statusbar.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * iOS 7 Mode models of battery view, also with foreground model
 */
public class Ios7FmBattery extends View {
    /**
     * maxLevel holds the scale passed to setBatteryLevel and is the divisor for the fill width.
     */
    private int level = 0, maxLevel = 100;
    private boolean charging = false;
    private float baseWidth;
    private float baseHeight;
    private RectF batteryBounds;
    private RectF bodyBounds;
    private RectF levelBounds;
    private RectF levelClipBounds;
    private Paint paint;
    private boolean lowBattery;
    private RectF tipBounds;
    private boolean smallScreen;
    private RectF capBounds;
    private RectF clipBounds;
    private final BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
    /**
     * Guards against registering the receiver twice or unregistering it when it is not registered.
     */
    private boolean receiverRegistered;

    private final Context context;

    public Ios7FmBattery(Context context) {
        super(context);
        this.context = context;
    }

    public Ios7FmBattery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        int screenWidth;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Uses the shorter display side, so the size does not change with orientation.
        if (metrics.widthPixels < metrics.heightPixels) {
            screenWidth = metrics.widthPixels;
        } else {
            screenWidth = metrics.heightPixels;
        }

        // For example, a shorter side of 720 gives a baseWidth of 432 and a baseHeight of 172.8; a
        // side of 320 or less counts as a small screen.
        smallScreen = (screenWidth <= 320);
        baseWidth = screenWidth * 0.60f;
        baseHeight = baseWidth * 0.40f;
    }

    public void setBatteryLevel(int level, int scale, boolean charging) {
        this.level = level;
        // A zero scale is replaced by 100, so the percent below never divides by zero.
        if (scale == 0) {
            scale = 100;
        }
        this.maxLevel = scale;
        this.charging = charging;

        // Integer division. For example, level 15 of 75 is 20, which is not low; level 14 of 75 is
        // 18, which is low.
        int percent = (level * 100 / scale);
        lowBattery = percent < 20;

        // postInvalidate can be called from any thread.
        postInvalidate();
    }

    public int getLevel() {
        return level;
    }

    public boolean isCharging() {
        return charging;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored; the base size is truncated to int and padding is added.
        int measuredWidth = (int) baseWidth + getPaddingLeft() + getPaddingRight();
        int measuredHeight = (int) baseHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (batteryBounds == null) {
            batteryBounds = new RectF(0 + getPaddingLeft(), 0 + getPaddingTop(),
                    right - left - getPaddingRight(), bottom - top - getPaddingBottom());
        } else {
            batteryBounds.set(0 + getPaddingLeft(), 0 + getPaddingTop(),
                    right - left - getPaddingRight(), bottom - top - getPaddingBottom());
        }

        float borderWidth = 0.080000006f;
        // Half of an 8% border, truncated. For example, a width of 432 gives an offset of 17. Both
        // edges move by that amount, so the rectangle shifts right without changing width.
        int offset = (int) (Math.abs(batteryBounds.right - batteryBounds.left) * borderWidth / 2);
        batteryBounds.left += offset;
        batteryBounds.right += offset;

        super.onLayout(changed, left + offset, top, right + offset, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (batteryBounds == null) return;

        // Computed only on the first draw; later layouts do not change bodyBounds, tipBounds or
        // levelBounds.
        if (bodyBounds == null) {
            float width = Math.abs(batteryBounds.right - batteryBounds.left);
            float height = Math.abs(batteryBounds.bottom - batteryBounds.top);
            // The body is inset 10% of the width on the left and 18% on the right, and 5% of the
            // height at the top and bottom.
            float left = 0.1f * width;
            float right = 0.18f * width;
            float top = 0.100000024f;
            float bottom = 0.100000024f;

            float l = batteryBounds.left + left;
            float t = batteryBounds.top + height * top / 2;
            float r = batteryBounds.right - right;
            float b = batteryBounds.bottom - height * bottom / 2;
            bodyBounds = new RectF(l, t, r, b);
            // Narrows the body by 1% of the width per pass while the tip width, 11% of the body,
            // is larger than the 8% gap between the insets. For example, a width of 432 gives a
            // body of 311.04 and a tip of about 34.2; that is under 34.56, so the body is not
            // narrowed.
            while ((bodyBounds.right - bodyBounds.left) * 0.11f > (right - left)) {
                bodyBounds.right -= 10 * width / 1000f;
            }

        }
        paint.setStyle(Paint.Style.FILL);
        if (smallScreen) {
            paint.setStrokeWidth(1);
        } else {
            paint.setStrokeWidth(2);
        }
        // The mask keeps only the alpha of black, giving a half-transparent black shadow.
        paint.setShadowLayer(1.0f, 1.0f, -1.0f, Color.BLACK & 0x80000000);
        paint.setColor(Color.WHITE);
        // setColor resets the alpha, so the alpha must be set after it.
        paint.setAlpha(155);

        // The corner radius is 15% of the body height.
        float radius = (bodyBounds.bottom - bodyBounds.top) * 0.150f;
        canvas.save();

        canvas.drawRoundRect(bodyBounds, radius, radius, paint);

        if (tipBounds == null) {
            float left = bodyBounds.right;
            // The tip spans the middle third of the body height and starts at the body's right
            // edge.
            float top = (bodyBounds.bottom - bodyBounds.top) * 333f / 1000 + bodyBounds.top;
            float right = (bodyBounds.right - bodyBounds.left) * 0.11f + left;
            float bottom = (bodyBounds.bottom - bodyBounds.top) * 667f / 1000 + bodyBounds.top;
            tipBounds = new RectF(left, top, right, bottom);
        }

        // capBounds is a pill shape, twice as wide as capWidth, moved right by 15% of capWidth.
        // clipBounds keeps only its part to the right of the body edge, so the tip appears as a
        // rounded bump.
        float capWidth = (tipBounds.bottom - tipBounds.top) / 2;

        float offset = 150f * capWidth / 1000;
        if (capBounds == null)
            capBounds = new RectF();
        capBounds.set(tipBounds.left - capWidth + offset, tipBounds.top, tipBounds.left + capWidth + offset, tipBounds.bottom);
        if (clipBounds == null) clipBounds = new RectF();
        clipBounds.set(tipBounds.left + offset, tipBounds.top, tipBounds.right - capWidth / 2 + offset, tipBounds.bottom);

        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(155);

        // This clip stays in force until the restores before the level clip below undo it.
        canvas.clipRect(clipBounds);

        // This save and the one taken before drawing the body are the two that the restores in the
        // level branch undo, first this one and then the earlier one.
        canvas.save();
        canvas.drawRoundRect(capBounds, capWidth, capWidth, paint);

        if (levelBounds == null) {
            // The inset is always 0, so levelBounds equals bodyBounds.
            float inset = (bodyBounds.bottom - bodyBounds.top) * 0.0f / 1000;
            float l = bodyBounds.left + inset;
            float t = bodyBounds.top + inset;
            float r = bodyBounds.right - inset;
            float b = bodyBounds.bottom - inset;
            levelBounds = new RectF(l, t, r, b);
        }

        float fullWidth = levelBounds.right - levelBounds.left;

        // A level of 0 or below draws no fill; the body and tip are still drawn.
        if (level > 0) {
            float stateWidth = 0;
            if (level < maxLevel) {
                // The unfilled width on the right. For example, level 40 of 100 on a 300 wide body
                // gives 180, leaving a 120 wide fill; a level at or above maxLevel leaves 0 and
                // fills the whole body.
                stateWidth = (maxLevel - level) * fullWidth / maxLevel;
            }

            if (lowBattery) {
                paint.setColor(Color.RED);
                // The fill is more opaque than the body outline, with an alpha of 205 against 155.
                paint.setAlpha(155 + 50);
            } else {
                paint.setColor(Color.GREEN);
                paint.setAlpha(155 + 50);
            }
            paint.setStyle(Paint.Style.FILL);
            paint.clearShadowLayer();

            if (levelClipBounds == null) {
                levelClipBounds = new RectF();
            }
            levelClipBounds.set(levelBounds.left, levelBounds.top, levelBounds.right - stateWidth, levelBounds.bottom);
            radius = (levelClipBounds.bottom - levelClipBounds.top) * 0.15f;
            float fullLevelWidth = levelClipBounds.right - levelClipBounds.left;
            // Restoring drops the tip clip and the new clip limits drawing to the filled part. The
            // full-size rounded rect drawn next is cut straight at the level edge.
            canvas.restore();
            canvas.restore();
            canvas.clipRect(levelClipBounds.left, levelClipBounds.top,
                    levelClipBounds.left + fullLevelWidth, levelClipBounds.bottom);
            canvas.save();
            // The whole body shape is drawn but clipped at the level edge, so the left corners
            // stay rounded and the right side ends straight.
            canvas.drawRoundRect(levelBounds, radius, radius, paint);
            canvas.restore();
        }
    }

    /**
     * Lets a caller start or stop battery updates apart from attach and detach; both paths share
     * the registration flag.
     */
    public void setAutoRefresh(boolean auto) {
        if (auto) {
            registerBatteryReceiver();
        } else {
            unregisterBatteryReceiver();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        // Registration is tied to the view's window, and onDetachedFromWindow undoes it.
        registerBatteryReceiver();
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        unregisterBatteryReceiver();
        super.onDetachedFromWindow();
    }

    private void registerBatteryReceiver() {
        if (!receiverRegistered) {
            // The flag is set before registering, so a second call during registration does not
            // register again.
            receiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            context.registerReceiver(batteryReceiver, filter);
        }
    }

    private void unregisterBatteryReceiver() {
        if (receiverRegistered) {
            receiverRegistered = false;
            // Unregisters through the same Context the receiver was registered with.
            context.unregisterReceiver(batteryReceiver);
        }
    }

}
