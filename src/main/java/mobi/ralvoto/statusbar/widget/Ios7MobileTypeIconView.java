/*
 * Draws an image resource tinted with the theme's foreground colour, keeping only the image's
 * alpha shape. Height is fixed in onFinishInflate from the density base size. On the first draw
 * that has a drawable, the width is derived from the drawable's aspect ratio and written into the
 * layout params. Each draw paints the image into an offscreen layer, then fills the whole view
 * with the foreground colour in SRC_IN mode, so only the image's opaque pixels take the colour.
 */
package mobi.ralvoto.statusbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import mobi.ralvoto.statusbar.util.DensityUtils;
import org.ralvoto.uihelper.ThemeHelper;

public class Ios7MobileTypeIconView extends ImageView {
    private float iconWidth;
    private float iconHeight;
    private final Context context;
    private Drawable drawable = null;
    private Paint paint;
    private PorterDuffXfermode xfermode;

    public Ios7MobileTypeIconView(Context context) {
        super(context);
        this.context = context;
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    public Ios7MobileTypeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Height is 93% of the base size. If this has not run, iconHeight is 0, the derived width
        // is 0 and the sizing step repeats on every draw.
        this.iconHeight = DensityUtils.getBaseSize(this.context) * 0.93f;

    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        this.drawable = getDrawable();
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (paint == null) {
            paint = new Paint();
        } else {
            paint.reset();
        }

        // The layer isolates the icon so the SRC_IN fill blends only with the icon's pixels, not
        // with what lies behind the view; restore() composites it back.
        canvas.saveLayer(0, 0, this.getWidth(), this.getHeight(), paint, Canvas.ALL_SAVE_FLAG);

        drawable = getDrawable();

        // Size the view once from the drawable's aspect ratio
        if (iconWidth <= 0 && drawable != null) {
            // Example: height 30 px and a 40x20 drawable give a width of 60 px. The layout params
            // are changed in place with no requestLayout call, so the new size applies at the next
            // layout pass.
            this.iconWidth = this.iconHeight * drawable.getIntrinsicWidth() * 1.f
                    / ((float) drawable.getIntrinsicHeight());
            getLayoutParams().height = (int) iconHeight;
            getLayoutParams().width = (int) iconWidth;

        }
        super.onDraw(canvas);
        
        if (xfermode == null) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        }

        // Tint the drawn icon with the theme color
        paint.setColor(ThemeHelper.getInstance(getContext()).getForegroundColor());
        paint.setXfermode(xfermode);

        // SRC_IN keeps the destination alpha and takes the source colour, so transparent parts of
        // the icon stay transparent.
        canvas.drawRect(0, 0, this.getWidth(), this.getHeight(), paint);
        canvas.restore();
    }

}
