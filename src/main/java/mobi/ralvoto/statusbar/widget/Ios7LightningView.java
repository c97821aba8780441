/*
 * An ImageView that fills a six-point lightning bolt polygon with the theme color. Its size is 65%
 * of the status bar height, with width 0.555 times that, and measure specs are ignored. onLayout
 * updates the padded bounds and clears the bolt rectangle. onDraw then rebuilds that rectangle 10%
 * inside the bounds and traces the path from fractions of its width and height.
 */
package mobi.ralvoto.statusbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import mobi.ralvoto.statusbar.util.DensityUtils;
import org.ralvoto.uihelper.ThemeHelper;

public class Ios7LightningView extends ImageView {
    private float boltHeight;
    private float boltWidth;
    private RectF bounds;
    private RectF boltBounds;
    private Path boltPath;
    private final Context context;
    private Paint paint;

    public Ios7LightningView(Context context) {
        super(context);
        this.context = context;
    }

    public Ios7LightningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // paint for drawing model
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);

        // For example, a 50 px status bar gives a bolt 32.5 high and about 18.04 wide.
        boltHeight = DensityUtils.getStatusBarHeight(context) * 0.65f;
        boltWidth = boltHeight * 0.555f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Float sizes are truncated before padding is added, so 18.04 becomes 18.
        int measuredWidth = (int) boltWidth + getPaddingLeft() + getPaddingRight();
        int measuredHeight = (int) boltHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (bounds == null) {
            bounds = new RectF(0 + getPaddingLeft(), 0 + getPaddingTop(),
                    right - left - getPaddingRight(), bottom - top - getPaddingBottom());
        } else {
            bounds.set(0 + getPaddingLeft(), 0 + getPaddingTop(),
                    right - left - getPaddingRight(), bottom - top - getPaddingBottom());
        }
        // Cleared so the next onDraw recomputes the bolt rectangle from the new bounds.
        boltBounds = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before the first layout has set bounds.
        if (bounds == null) return;

        if (boltBounds == null) {
            float width = Math.abs(bounds.right - bounds.left);
            float height = Math.abs(bounds.bottom - bounds.top);
            // Each side is inset by 10% of the content size.
            float left = bounds.left + width * 100f / 1000;
            float top = bounds.top + height * 100f / 1000;
            float right = bounds.right - width * 100f / 1000;
            float bottom = bounds.bottom - height * 100f / 1000;
            boltBounds = new RectF(left, top, right, bottom);
        }

        float w = boltBounds.right - boltBounds.left;
        float h = boltBounds.bottom - boltBounds.top;

        float topX = boltBounds.left + 800 * w / 1000;
        float topY = boltBounds.top;
        float leftX = boltBounds.left;
        float leftY = boltBounds.top + 555 * h / 1000;
        // w2 is 0.2 of the width. h2 reduces to (200/450) times 0.6, about 0.267 of the width, so
        // the height cancels out. For example, a width of 10 puts the inner notches 4.67 in from
        // each side.
        float w2 = 50f * w / 250f;
        float h2 = ((200 * h) / 450) * (600f * w / 1000) / h;
        float leftBottomX = boltBounds.left + w2 + h2;
        float leftBottomY = boltBounds.top + 555 * h / 1000;
        float rightBottomX = boltBounds.left + 200 * w / 1000;
        float rightBottomY = boltBounds.bottom;
        float rightX = boltBounds.right;
        float rightY = boltBounds.top + 455 * h / 1000;
        float rightTopX = boltBounds.right - w2 - h2;
        float rightTopY = boltBounds.top + 455 * h / 1000;

        if (boltPath == null) {
            boltPath = new Path();
        } else {
            boltPath.reset();
        }
        // The path goes top point, far left, inner left notch, bottom point, far right, inner
        // right notch and back to the top. This forms the two offset halves of the bolt.
        boltPath.moveTo(topX, topY);
        boltPath.lineTo(leftX, leftY);
        boltPath.lineTo(leftBottomX, leftBottomY);
        boltPath.lineTo(rightBottomX, rightBottomY);
        boltPath.lineTo(rightX, rightY);
        boltPath.lineTo(rightTopX, rightTopY);
        boltPath.lineTo(topX, topY);
        boltPath.close();

        canvas.save();
        // The theme color is read on every draw, so a theme change shows at the next redraw.
        paint.setColor(ThemeHelper.getInstance(getContext()).getThemeColor());
        canvas.drawPath(boltPath, paint);
        canvas.restore();
    }


}
