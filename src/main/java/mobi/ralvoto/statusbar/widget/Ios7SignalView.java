/*
 * Draws a cellular signal meter as a row of rounded bars that grow taller from left to right. Bars
 * up to the signal level use the theme's foreground colour and the rest its inactive colour. The
 * size is set once in onFinishInflate from the density base size and the screen's shorter side,
 * and onMeasure reports that size plus padding regardless of the parent's specs. onLayout stores
 * the padded content bounds, onDraw derives a bar area from them on first use and lays the bars
 * across it, and setSignalLevel updates the level and bar count and schedules a redraw.
 */
package mobi.ralvoto.statusbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import mobi.ralvoto.statusbar.util.DensityUtils;
import org.ralvoto.uihelper.ThemeHelper;

public class Ios7SignalView extends ImageView {
    private final Context context;
    private Paint paint;
    private RectF bounds;
    private float width;
    private float height;
    /**
     * Defaults of level 3 and 5 bars apply until setSignalLevel is called.
     */
    private int signalLevel = 3;
    private int barCount = 5;
    private RectF barArea;
    private ThemeHelper theme;
   
    RectF tempBar = new RectF(0, 0, 0, 0);

    public Ios7SignalView(Context context) {
        super(context);
        this.context = context;

    }

    public Ios7SignalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        theme = ThemeHelper.getInstance(context);
        
        DisplayMetrics dm = context.getResources().getDisplayMetrics();


        // A shorter screen side of at least 1080 px picks 0.688 of the base size, otherwise 0.634.
        // Width is height / 0.75, so a height of 30 gives a width of 40.
        float factor = ((dm.widthPixels < dm.heightPixels) ? dm.widthPixels : dm.heightPixels) >= 1080 ? 0.688f
                : 0.634f;
        
        height = DensityUtils.getBaseSize(context) * factor;
        width = height / 0.75f;

    }

    public void setSignalLevel(int signalLevel, int barCount) {
        this.signalLevel = signalLevel;
        // A bar count of 0 falls back to 5; any other value, including a negative one, is kept.
        this.barCount = barCount == 0 ? 5 : barCount;

        // postInvalidate lets this be called from a thread other than the UI thread.
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored, and the size is 0 plus padding if onFinishInflate has
        // not run.
        setMeasuredDimension((int) width + this.getPaddingLeft() + this.getPaddingRight(), (int) this.height
                + this.getPaddingTop() + this.getPaddingBottom());

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (bounds == null) {
            bounds = new RectF(0 + getPaddingLeft(), 0 + getPaddingTop(), right - left - getPaddingRight(), bottom
                    - top - getPaddingBottom());
        } else {
            bounds.set(0 + getPaddingLeft(), 0 + getPaddingTop(), right - left - getPaddingRight(), bottom - top
                    - getPaddingBottom());
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (bounds != null) {
            // barArea is built from the first bounds seen in onDraw and is not rebuilt, so later
            // layout changes keep the first bar area.
            if (barArea == null) {

                float w = Math.abs(bounds.right - bounds.left);
                float h = Math.abs(bounds.bottom - bounds.top);

                // 5% horizontal inset on each side; the vertical terms multiply by 0, so the bar
                // area spans the full padded height.
                float left = bounds.left + w * 50f / 1000f;
                float top = bounds.top + h * 0f * 2f / 3f;
                float right = bounds.right - w * 50f / 1000f;
                float bottom = bounds.bottom - h * 0f * 1f / 3f;

                barArea = new RectF(left, top, right, bottom);

            }
            
            // Each bar is two units wide, gaps are 0.6 units
            float everySpace = (barArea.right-barArea.left) / (barCount*2+((barCount-1)*0.6f));

            // barW is one unit and each bar is drawn two units wide. Example: 5 bars on a 100 px
            // area give a unit of 100 / (10 + 2.4) ≈ 8.06 px, bars 16.1 px wide and gaps 4.84 px,
            // which fill the area exactly.
            float spaceW = everySpace * 0.6f;
            float barW = everySpace;

            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(1);

            paint.setColor(theme.getForegroundColor());

            // One unit is an eighth of the area height. Each bar stands one unit above the bottom
            // and bar i rises i+2 units, so the fifth bar reaches 7 units and the sixth reaches
            // the top; any further bars go above it.
            float centerL = (barArea.bottom - barArea.top) / 8;

            for (int i = 0; i < barCount; i++) {

                canvas.save();

                // Bar i is active when i ≤ signalLevel, so level 0 lights the first bar and level
                // 3 lights four.
                if (signalLevel < (i)) {
                    paint.setColor(theme.getInactiveColor());
                } else {
                    paint.setColor(theme.getForegroundColor());
                }

                float left = barArea.left + i * (barW * 2f + spaceW);
                float top = barArea.bottom - centerL - (i+2) * centerL;
                float right = barArea.left + i * (barW * 2f + spaceW) + barW * 2f;
                float bottom = barArea.bottom - centerL;
                
                tempBar.set(left, top, right, bottom);

                // A corner radius of one unit is half the bar width, so the ends of each bar are
                // fully rounded.
                canvas.drawRoundRect(tempBar, barW, barW, paint);

            }
            canvas.restore();

        }

    }

}
