/*
 * Draws a Wi-Fi fan of nested wedges opening upward and separated by gaps. Arcs up to the signal
 * level use the theme's foreground colour and the rest its inactive colour. onFinishInflate sizes
 * the view from the density base size (width 1.3 × height), onMeasure reports that size plus
 * padding, and onLayout stores the padded bounds and drops the cached bars area. onDraw paints
 * into an offscreen layer, alternating plain wedges with DST_OUT wedges that cut the gaps, and
 * setSignalLevel stores level and bar count and schedules a redraw.
 */
package mobi.ralvoto.statusbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import mobi.ralvoto.statusbar.util.DensityUtils;
import org.ralvoto.uihelper.ThemeHelper;

public class Ios7WifiSignalView extends ImageView {
    private final Context context;
    private Paint paint;
    private RectF bounds;
    private float width;
    private float height;
    private int signalLevel = 0;
    private int barCount = 3;
    private RectF barsRect;
    private ThemeHelper theme;
    private RectF fanRect;
    private PorterDuffXfermode xfermode;

    public Ios7WifiSignalView(Context context) {
        super(context);
        this.context = context;
    }

    public Ios7WifiSignalView(Context context, AttributeSet attrs) {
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
        paint.setStrokeWidth(1f);

        this.height = DensityUtils.getBaseSize(this.context) * 0.61f;
        this.width = this.height * 1.3f;
    }

    public void setSignalLevel(int signalLevel, int barCount) {

        // Updates happen only on a level change or while the stored level is 0; a new bar count
        // with an unchanged level is ignored.
        if (this.signalLevel == 0 || (this.signalLevel != signalLevel)) {
            this.signalLevel = signalLevel;
            // A bar count of 0 falls back to 3.
            this.barCount = (barCount == 0) ? 3 : barCount;

            postInvalidate();
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension((int) this.width + this.getPaddingLeft() + this.getPaddingRight(), (int) this.height
                + this.getPaddingTop() + this.getPaddingBottom());

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (bounds == null) {
            bounds = new RectF(0 + this.getPaddingLeft(), 0 + this.getPaddingTop(), right - left
                    - this.getPaddingRight(), bottom - top - this.getPaddingBottom());
        } else {
            bounds.set(0 + this.getPaddingLeft(), 0 + this.getPaddingTop(), right - left - this.getPaddingRight(),
                    bottom - top - this.getPaddingBottom());
        }
        
        // Clearing barsRect makes the next draw rebuild it from the new bounds.
        barsRect = null;

     }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bounds != null) {
            if (barsRect == null) {

                float w = Math.abs(bounds.right - bounds.left);
                float h = Math.abs(bounds.bottom - bounds.top);

                // The bars area is inset 1% of width on each side horizontally and 10% of height
                // vertically.
                float left = bounds.left + w * 10f / 1000f;
                float top = bounds.top + h * 100f / 1000f;
                float right = bounds.right - w * 10f / 1000f;
                float bottom = bounds.bottom - h * 100f / 1000f;

                barsRect = new RectF(left, top, right, bottom);

            }

            float baseCircleFactor = 0.2f;

            // circleR is the bars area's height. fanRect is a 2·circleR square centred on the
            // area's bottom centre with its top at the area's top, so every wedge's apex sits at
            // that bottom centre.
            float circleR = barsRect.bottom - barsRect.top;
            float x = barsRect.left + (barsRect.right - barsRect.left) / 2f;

            if (fanRect == null) {
                fanRect = new RectF();
            }

            fanRect.set(x - circleR, barsRect.top, x + circleR, barsRect.bottom + circleR);

            // Odd steps draw filled arcs, even steps cut gaps out of them
            int sl = canvas.saveLayer(bounds, paint, Canvas.ALL_SAVE_FLAG);
            // Steps run from the outermost wedge, i = 2·barCount − 1, inward, so each smaller
            // wedge paints over the larger one. Odd i draws arc (i+1)/2 and even i cuts a gap.
            // With 3 bars: i = 5 is arc 3, 4 a gap, 3 arc 2, 2 a gap and 1 arc 1; i = 0 is never
            // drawn.
            for (int i = barCount * 2 - 1; i > 0; i--) {
                // Arc k is active when signalLevel ≥ k. For gap steps 2 and 4 the switch replaces
                // this colour with opaque black, because DST_OUT uses only the source alpha.
                if (signalLevel < ((i + 1) / 2)) {
                    paint.setColor(theme.getInactiveColor());
                } else {
                    paint.setColor(theme.getForegroundColor());
                }


                // Odd steps paint normally; even steps use DST_OUT, which erases the layer
                // wherever the wedge covers it.
                if (i%2 == 1) {
                    paint.setXfermode(null);
                } else {
                    if (this.xfermode == null) {
                        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
                    }
                    paint.setXfermode(this.xfermode);
                }

                // Outside 1 to 5 the inset is (1 − 0.2i)·circleR. For i from 1 to 5 the switch
                // sets evenly spaced insets; with circleR = 45 they are 32, 24, 16, 8 and 0, so i
                // = 5 fills the whole fan.
                float l = (1f - i * baseCircleFactor) * circleR;

                switch (i) {
                    case 1:
                        l = 0.7111111f * circleR;
                        break;
                    case 2:
                        paint.setColor(Color.BLACK);
                        l = 0.53333336f * circleR;
                        break;
                    case 3:
                        l = 0.35555556f * circleR;
                        break;
                    case 4:
                        paint.setColor(Color.BLACK);
                        l = 0.17777778f * circleR;
                        break;
                    case 5:
                        l = 0.0f;
                        break;
                    default:
                        break;
                }

                if (this.arcRect == null) {
                    float left = fanRect.left + l;
                    float top = fanRect.top + l;
                    float right = fanRect.right - l;
                    float bottom = fanRect.bottom - l;
                    this.arcRect = new RectF(left, top, right, bottom);

                } else {

                    this.arcRect.set(fanRect.left + l, fanRect.top + l, fanRect.right - l, fanRect.bottom - l);
                }

                // Starting at 225° and sweeping 90° with useCenter draws a wedge between the
                // upper-left and upper-right diagonals, pointing down to the apex.
                canvas.drawArc(this.arcRect, 225, 90, true, paint);

            }
           // Compositing the layer here leaves the erased gaps transparent rather than black.
           canvas.restoreToCount(sl);

        }
    }
    /**
     * Reused for every wedge of every draw to avoid allocating during onDraw.
     */
    private RectF arcRect;


}
