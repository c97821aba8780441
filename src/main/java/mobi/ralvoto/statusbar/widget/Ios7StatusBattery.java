/*
 * Draws a battery glyph: a rounded outline, a small rounded tip on its right, a fill bar sized to
 * the charge level, and a lightning bolt while charging. onFinishInflate fixes the width from the
 * density base size and chooses a thinner stroke for small screens. onMeasure combines that width
 * with the height the parent allows. onLayout stores the padded bounds and clears the cached bolt
 * box, and onDraw rebuilds the outline, tip and fill geometry from those bounds on every pass.
 * setBatteryLevel records level, maximum and charging state, derives the low-battery flag and
 * schedules a redraw.
 */
package mobi.ralvoto.statusbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import mobi.ralvoto.statusbar.util.DensityUtils;
import org.ralvoto.uihelper.ThemeHelper;

public class Ios7StatusBattery extends View {

    private Paint paint;
  

    private float batteryWidth;
    

    private RectF boltRect;

    private ThemeHelper theme;

    private Path boltPath;


    /**
     * A stored level of 0 makes setBatteryLevel accept the next call even if nothing changed.
     */
    private int batteryLevel = 0;
    private int maxBatteryLevel = 100;
    /**
     * Set when the level is below 20% of the maximum; in onDraw it takes precedence over the
     * charging colour.
     */
    private boolean lowBattery;
    private boolean charging;

    private final Context context;
    
    private float boltWidth;
    private float boltHeight;
    /**
     * True when the shorter screen side is at most 320 px; it selects a 1 px outline stroke
     * instead of 2 px.
     */
    private boolean smallScreen;
    

    /**
     * 电池主体外框 长方形
     */
    private final RectF outlineRect = new RectF();
    /**
     * 电池前端头 长方形
     */
    private final RectF tipRect = new RectF();

    /**
     * Round rect whose right half, once clipped by tipClipRect, forms the tip's rounded end; it is
     * allocated once and reset on each draw.
     */
    private RectF tipRoundRect;

    private RectF tipClipRect;
    /**
     * 电池里面 矩形
     */
    private final RectF innerRect = new RectF();

    /**
     * Box the bolt is drawn and clipped in, computed at the first charging draw after a layout;
     * null means it must be recomputed.
     */
    private RectF chargeClipRect;

    private final RectF bounds = new RectF();

    public Ios7StatusBattery(Context context) {
        super(context);
        this.context = context;

    }

    public Ios7StatusBattery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        this.theme = ThemeHelper.getInstance(this.context);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        this.smallScreen = (dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels) <=320;
        
        this.batteryWidth = DensityUtils.getBaseSize(context) * 1.578f;
        this.boltHeight = DensityUtils.getBaseSize(context) * 0.65f;
        this.boltWidth = this.boltHeight * 0.555f ;
        

    }

    public void setBatteryLevel(int batteryLevel, int maxBatteryLevel, boolean charging) {
        // A redraw happens only when the level or charging flag changes, or while the stored level
        // is 0; a new maximum alone is ignored.
        if (this.batteryLevel == 0 || this.batteryLevel != batteryLevel || this.charging != charging) {
            this.batteryLevel = batteryLevel;
            // A zero or negative maximum falls back to 100, so the divisions here and in onDraw
            // never divide by zero.
            this.maxBatteryLevel = maxBatteryLevel <= 0 ? 100 : maxBatteryLevel;

            this.charging = charging;

            // Integer percentage, truncated: 19 of 100 gives 19 and is low; 39 of 200 gives 3900 /
            // 200 = 19 and is also low.
            this.lowBattery = batteryLevel * 100 / this.maxBatteryLevel < 20;

            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (this.batteryWidth + this.getPaddingLeft()+this.getPaddingRight());
        

        // Width is fixed, while height follows the parent's spec through getDefaultSize, so the
        // outline height scales with whatever height the parent gives.
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        bounds.set(0+this.getPaddingLeft(), 0+this.getPaddingTop(), right - left-this.getPaddingRight(), bottom - top-this.getPaddingBottom());
        // Clearing this makes the next charging draw recentre the bolt on the new outline.
        chargeClipRect = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw battery
        float w = Math.abs(bounds.right - bounds.left);
        float h = Math.abs(bounds.bottom - bounds.top);

        // The outline is inset 10% of width on the left and 18% on the right to leave room for the
        // tip, and 28.5% of height top and bottom, leaving the middle 43% of the height.
        float paddingL = 100f * w / 1000f;
        float paddingR = 180f * w / 1000f;

        float paddingLT = 570f * h / 2f / 1000f;
        float paddingRB = 570f * h / 2f / 1000f;
        this.outlineRect.set(bounds.left + paddingL, bounds.top + paddingLT, bounds.right - paddingR, bounds.bottom
                - paddingRB);

        // Shrink the body until the tip fits into the right padding
        while (((outlineRect.right - outlineRect.left) * 0.11f) > (paddingR - paddingL)) {
            Log.d("msg", "(mBatteryOutRect.right - mBatteryOutRect.left) * tipRadioInOut="
                    + ((outlineRect.right - outlineRect.left) * 0.11f));
            Log.d("msg", "paddingRight=" + paddingR);
            // Each pass trims 1% of the bounds width from the body. With w = 100 the body is 72
            // wide, so the tip measures 7.92 against an 8 px margin difference.
            outlineRect.right -= 10f * w / 1000f;
        }
        paint.setStyle(Paint.Style.STROKE);

        // Small screens get a 1 px stroke and others 2 px.
        if (smallScreen) {
            paint.setStrokeWidth(1);
        } else {
            paint.setStrokeWidth(2);
        }

        paint.setColor(theme.getForegroundColor());

        // Corner radius is 15% of the outline height.
        canvas.drawRoundRect(outlineRect, (outlineRect.bottom - outlineRect.top) * 0.15f,
                (outlineRect.bottom - outlineRect.top) * 0.15f, paint);

        float tipL = outlineRect.right;

        // The tip is 11% of the body width and covers the middle 40% of its height (30% to 70%).
        float tipR = (outlineRect.right - outlineRect.left) * 0.11f + tipL;
        float tipT = (outlineRect.bottom - outlineRect.top) * 300f / 1000f + outlineRect.top;
        float tipB = (outlineRect.bottom - outlineRect.top) * 700 / 1000f + outlineRect.top;

        tipRect.set(tipL, tipT, tipR, tipB);

        float tipRoundRadius = (tipRect.bottom - tipRect.top) / 2f;

        float tipRoundRectDX = 500f * tipRoundRadius / 1000f;

        if (tipRoundRect == null) {
            tipRoundRect = new RectF();
        }
        tipRoundRect.set(tipRect.left - tipRoundRadius + tipRoundRectDX, tipRect.top, tipRect.left + tipRoundRadius
                + tipRoundRectDX, tipRect.bottom);

        if (tipClipRect == null) {
            tipClipRect = new RectF();
        }

        // With radius r and shift r/2, the round rect spans left − r/2 to left + 1.5r and the clip
        // starts at its centre, left + r/2, so only its right half-disc shows, cut at
        // tipRect.right. Example: a body 10 high gives a tip 4 high, r = 2, a round rect from left
        // − 1 to left + 3 and a clip from left + 1.
        tipClipRect.set(tipRect.left + tipRoundRectDX, tipRect.top, tipRect.right - tipRoundRadius / 2f
                + tipRoundRectDX, tipRect.bottom);

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        // The clip is set after save() and restored once the tip is drawn, so the fill and
        // the bolt are not confined to the tip.
        canvas.save();
        canvas.clipRect(tipClipRect);
        canvas.drawRoundRect(tipRoundRect, tipRoundRadius, tipRoundRadius, paint);
        canvas.restore();

        // The fill is inset by 12% of the outline height on all four sides.
        float innerPadding = ((outlineRect.bottom - outlineRect.top) * 120f / 1000f);

        innerRect.set(outlineRect.left + innerPadding, outlineRect.top + innerPadding, outlineRect.right - innerPadding,
                outlineRect.bottom - innerPadding);

        // w now holds the inner width, which the level fill is scaled against.
        w = innerRect.right - innerRect.left;

        // maxBatteryLevel * 0 is 0, so a fill appears only for a positive level; at level 0 the
        // battery stays empty and no bolt is drawn, even while charging.
        if (batteryLevel > (this.maxBatteryLevel * 0)) {
            // leftPadding is the empty share trimmed from the right end. Example: an inner width
            // of 50 and level 30 of 100 trim 50·70/100 = 35, leaving 15 filled; a level at or
            // above the maximum fills completely.
            float leftPadding = (batteryLevel >= maxBatteryLevel) ? 0 : (w * (maxBatteryLevel - batteryLevel) / maxBatteryLevel);

            // Low battery wins over charging: red first, then green, otherwise the theme colour.
            // Alpha 205 is about 80% opacity.
            if (lowBattery) {
                paint.setColor(Color.RED);
                paint.setAlpha(205);
            } else if (charging) {
                paint.setColor(Color.GREEN);
                paint.setAlpha(205);
            } else {
                paint.setColor(theme.getForegroundColor());
            }

            paint.setStyle(Paint.Style.FILL);
            paint.clearShadowLayer();
            canvas.save();
            // The fill is clipped to the full bounds.
            canvas.clipRect(bounds);
            canvas.drawRect(innerRect.left, innerRect.top, innerRect.right - leftPadding, innerRect.bottom, paint);
            canvas.restore();

            if (charging) {
                // The bolt area is centred on the outline at the first charging draw and reused
                // until the next layout.
                if (chargeClipRect == null) {
                    // The bolt box is boltWidth × boltHeight centred on the outline; boltRect is
                    // that box inset by 10% on each side.
                    float left = (outlineRect.left + outlineRect.right) / 2f;
                    float top = (outlineRect.top + outlineRect.bottom) / 2f;
                    float right = (outlineRect.left + outlineRect.right) / 2f;
                    float bottom = (outlineRect.top + outlineRect.bottom) / 2f;

                    left -= boltWidth/ 2f;
                    top -= boltHeight / 2f;
                    right += boltWidth / 2f;
                    bottom += boltHeight / 2f;
                    
                    chargeClipRect = new RectF(left, top, right, bottom);
                    
                    w = Math.abs(chargeClipRect.right - chargeClipRect.left);
                    h = Math.abs(chargeClipRect.bottom - chargeClipRect.top);

                    left = chargeClipRect.left + 100f * w / 1000f;
                    top = chargeClipRect.top + 100f * h / 1000f;
                    right = chargeClipRect.right - 100f * w / 1000f;
                    bottom = chargeClipRect.bottom - 100f * h / 1000f;
                    
                    boltRect = new RectF(left, top, right, bottom);
                }
                
                w = boltRect.right - boltRect.left;
                h = boltRect.bottom - boltRect.top;

                // Six corner points of the lightning bolt
                float boltP1x = boltRect.left + 800f * w / 1000f;
                float boltP1y = boltRect.top;

                float boltP2x = boltRect.left;
                float boltP2y = boltRect.top + 555f * h / 1000f;

                // padding is a fifth of the bolt width. In the P3 and P6 offsets h cancels:
                // 200h/450 · 0.6w / h = 0.2667w. So P3 sits at left + 0.4667w and P6 at right −
                // 0.4667w; with w = 10 they fall at 4.67 and 5.33.
                float padding = 50f * w / 250f;

                float boltP3x = boltRect.left
                        + padding
                        + (200f * h / 450f * (600f * w / 1000f) / h);
                float boltP3y = boltRect.top + 555f * h / 1000f;

                float boltP4x = boltRect.left + (200f * w / 1000f);
                float boltP4y = boltRect.bottom;

                float boltP5x = boltRect.right;
                float boltP5y = boltRect.top + 455f * h / 1000f;

                float boltP6x = boltRect.right
                        - padding
                        - (200f * h / 450f * (600f * w / 1000f) / h);
                float boltP6y = boltRect.top + 455f * h / 1000f;

                paint.setStyle(Paint.Style.FILL);
                paint.setStrokeWidth(1);
                // The path object is reused across draws and reset before it is rebuilt.
                if (this.boltPath == null) {
                    this.boltPath = new Path();
                } else {
                    this.boltPath.reset();
                }
                // The outline runs from the top point at 80% across to the left edge at 55.5%
                // height, in to P3, down to the bottom at 20% across, out to the right edge at
                // 45.5% height, in to P6 and back to the top, making a zigzag bolt.
                this.boltPath.moveTo(boltP1x, boltP1y);
                this.boltPath.lineTo(boltP2x, boltP2y);
                this.boltPath.lineTo(boltP3x, boltP3y);
                this.boltPath.lineTo(boltP4x, boltP4y);
                this.boltPath.lineTo(boltP5x, boltP5y);
                this.boltPath.lineTo(boltP6x, boltP6y);
                this.boltPath.lineTo(boltP1x, boltP1y);
                this.boltPath.close();

                // The bolt uses the foreground colour, so it shows against the red or green fill.
                paint.setColor(theme.getForegroundColor());
                paint.setStyle(Paint.Style.FILL);
                paint.clearShadowLayer();

                canvas.save();
                // The bolt gets its own clip.
                canvas.clipRect(chargeClipRect);

                canvas.drawPath(boltPath, paint);
                canvas.restore();

            }

        }

    }

}
