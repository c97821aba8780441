/*
 * An ImageView that draws a resource icon recolored to the theme color. The drawable is painted
 * into an offscreen layer, then the bounds are filled with SRC_IN, so only the icon's pixels take
 * the color. Its size comes from the status bar height times 0.843, with width set by the icon
 * bitmap's aspect ratio. onFinishInflate loads the default icon; setIconType switches the
 * resource, reloads it and redraws.
 */
package mobi.ralvoto.statusbar.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import mobi.ralvoto.statusbar.StatusBarIcons;
import mobi.ralvoto.statusbar.util.DensityUtils;
import org.ralvoto.uihelper.ThemeHelper;

/**
 * ImageView with custom shape paint, e.g. bluetooth, airplane
 */
public class Ios7CompositeIconView extends ImageView {
    private Context context;
    private Drawable iconDrawable;
    private final RectF bounds;
    private int iconRes;
    /**
     * Used when the resource cannot be decoded as a bitmap, so the width still follows from the
     * height.
     */
    private float aspectRatio = 0.555f; // width/height
    private float iconHeight;
    private RectF iconBounds;
    private float iconWidth;
    private PorterDuffXfermode xfermode;

    public Ios7CompositeIconView(Context context) {
        super(context);
        bounds = new RectF();
        iconBounds = new RectF();
        this.context = context;
    }

    public Ios7CompositeIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bounds = new RectF();
        iconBounds = new RectF();
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconRes = StatusBarIcons.DEFAULT_ICON;
        loadIconResources();
    }

    public void setIconType(IconType type) {
        // Any type without a case keeps the current iconRes; it is still reloaded and redrawn.
        switch (type) {
            case FLAIGHT:
                iconRes = StatusBarIcons.FLIGHT_ICON;
                break;
            case BLUETOOTH:
                iconRes = StatusBarIcons.BLUETOOTH_ICON;
                break;
            case LOCK:
                iconRes = StatusBarIcons.LOCK_ICON;
                break;
            case VPN:
                iconRes = StatusBarIcons.VPN_ICON;
                break;
        }

        loadIconResources();
        invalidate();
    }

    private void loadIconResources() {
        iconDrawable = context.getResources().getDrawable(iconRes);
        // Decoded only to read its width-to-height ratio. For example, a 20 by 36 bitmap gives
        // 0.555.
        Bitmap tmpIcon = BitmapFactory.decodeResource(context.getResources(), iconRes);
        if (tmpIcon != null) {
            aspectRatio = (1f * tmpIcon.getWidth() / tmpIcon.getHeight());
        }
        // For example, a 50 px status bar gives iconHeight 42.15, and with ratio 0.555 iconWidth
        // is about 23.39.
        iconHeight = DensityUtils.getStatusBarHeight(context) * 0.843f;
        iconWidth = iconHeight * aspectRatio;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs from the parent are ignored. The float sizes are truncated, so 23.39
        // becomes 23, plus padding.
        int measuredWidth = (int) iconWidth + getPaddingLeft() + getPaddingRight();
        int measuredHeight = (int) iconHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        bounds.set(0 + getPaddingLeft(), 0 + getPaddingTop(),
                right - left - getPaddingRight(), bottom - top - getPaddingBottom());
        // Cleared so the next onDraw rebuilds the icon rectangle from the new bounds.
        iconBounds = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bounds == null) return;

        if (iconBounds == null) {
            float width = Math.abs(bounds.right - bounds.left);
            float height = Math.abs(bounds.bottom - bounds.top);
            // Each side is inset by 10% of the content size; for example, a width of 23 gives an
            // inset of 2.3 on the left and right.
            float left = bounds.left + width * 100f / 1000;
            float top = bounds.top + height * 100f / 1000;
            float right = bounds.right - width * 100f / 1000;
            float bottom = bounds.bottom - height * 100f / 1000;
            iconBounds = new RectF(left, top, right, bottom);
        }

        Paint clearPaint = new Paint();
        // The offscreen layer confines the SRC_IN fill to the icon just drawn, rather than to
        // whatever was already on the canvas.
        canvas.saveLayer(bounds, clearPaint, Canvas.ALL_SAVE_FLAG);
        iconDrawable.setBounds((int) iconBounds.left, (int) iconBounds.top, (int) iconBounds.right, (int) iconBounds.bottom);
        iconDrawable.draw(canvas);

        clearPaint.setColor(ThemeHelper.getInstance(getContext()).getThemeColor());
        if (xfermode == null) {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        }
        clearPaint.setXfermode(xfermode);
        // SRC_IN keeps the fill color only where the layer already has icon pixels, taking their
        // alpha.
        canvas.drawRect(bounds, clearPaint);
        // Restoring composites the tinted layer back onto the canvas.
        canvas.restore();
    }
}
