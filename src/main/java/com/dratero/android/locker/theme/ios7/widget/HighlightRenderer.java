/*
 * Draws a view's text centered in its text area and, while the view is animating, sweeps the
 * theme's highlight shader across it as a moving shine. Each draw reloads the light typeface and
 * the theme text color. It then advances the shader offset by a fixed step within the range
 * minX..maxX and asks the view to schedule the next frame about 50 ms after the previous draw.
 * Bounds from updateBounds must be recomputed whenever the text size or typeface changes, because
 * the sweep range depends on them.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.dratero.android.locker.settings2.LockerPrefs;

import org.ralvoto.uihelper.ThemeHelper;

import java.util.concurrent.TimeUnit;

class HighlightRenderer {
	final FmHighlightTextView view;
    private Paint paint = null;
    /**
     * nanoTime of the last shader advance; advances are kept at least 10 ms apart.
     */
    private long lastFrameNanos = 0L;
    private Paint.FontMetrics fontMetrics = null;

    /**
     * minX and maxX are the sweep range for the shader translation: the text bounds widened by gap
     * on each side.
     */
    private int minX = 0;
    private int maxX = 0;
    private Matrix shaderMatrix = null;
    private final Rect textBounds;
    private int gap = 0;
    /**
     * step is the number of pixels the shader moves per advance (4 dp); gap is 80 dp, so the sweep
     * starts and ends well outside the text.
     */
    private int step = 0;
    private int offset = 0;
    
    /**
     * Wall-clock time of the previous draw, used to space out the scheduled redraws.
     */
    private long lastDrawMillis = 0L;
    
    public HighlightRenderer(FmHighlightTextView view, float textSize) {
        this.view = view;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(textSize);
        gap = FmHighlightTextView.dpToPx(view.getContext(), 80.0f);
        step = FmHighlightTextView.dpToPx(view.getContext(), 4.0f);
        fontMetrics = paint.getFontMetrics();
        lastFrameNanos = System.nanoTime();
        shaderMatrix = new Matrix();

        textBounds = new Rect();
        updateBounds();
    }
    
    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        fontMetrics = paint.getFontMetrics();
        updateBounds();
    }
    
    public float measureText(String text) {
        return paint.measureText(text);
    }
    
    public void setColor(int color) {
        paint.setColor(color);
    }
    
    public void updateBounds() {
        String text = view.getText().toString();
        paint.getTextBounds(text, 0, text.length(), textBounds);            

        // Example: bounds left 0 and right 300 with a gap of 240 px give minX -240 and maxX 540.
        minX = textBounds.left - gap;
        maxX = textBounds.right + gap;
    }
    
    public void draw(Canvas canvas) {
        
        long millisNow = System.currentTimeMillis();
        long lastDrawDelta = millisNow - lastDrawMillis;
        
        Typeface lightTypeface = LockerPrefs.getLightTypeface(view.appContext);
        // Compared by reference; a new typeface changes the font metrics and the text bounds, so
        // both are recomputed.
        if (lightTypeface != paint.getTypeface()) {
            paint.setTypeface(lightTypeface);
            fontMetrics = paint.getFontMetrics();
            updateBounds();
        }
        
        lastDrawMillis = millisNow;
        
        long nanoNow = System.nanoTime();
        long millisFromLast = TimeUnit.MILLISECONDS.convert(nanoNow - lastFrameNanos, TimeUnit.NANOSECONDS);

        ThemeHelper th = ThemeHelper.getInstance(view.appContext, "key_locker");
        
        paint.setColor( th.getTextColor()  );
       
        // The highlight advances at most once per 10 ms, even when draws arrive faster.
        if (view.animating && millisFromLast >= 10L) {
            lastFrameNanos = nanoNow;
            // Once the offset passes the right end, it wraps to the left edge and the view is told
            // a cycle finished. With a range of -240..540 and a step of 12 px, a cycle takes about
            // 66 advances.
            if (offset > maxX) {
                offset = minX;
                view.onHighlightCycle();
            }
            // The translation is set before the increment, so this frame draws the current offset.
            shaderMatrix.setTranslate(offset, 0.0f);
            offset += step;

           if ( th.getHighlightShader() != null ) {
               paint.setShader(th.getHighlightShader());
               paint.getShader().setLocalMatrix(shaderMatrix);
           }
           
        }
        // Vertical centering: (view height minus line height) halved. Example: height 120 and line
        // height 80 give top 20.
        int top = (view.getHeight() - (int)(fontMetrics.bottom - fontMetrics.top)) >> 1;
        String text = view.getText().toString();
        // Centered horizontally within textAreaWidth, then shifted left by 3 dp.
        float left = (view.textAreaWidth - paint.measureText(text)) / 2.0f - FmHighlightTextView.dpToPx(view.getContext(),3.0f);
        canvas.save();
        canvas.translate(left, top + view.getPaddingTop());
        // The baseline sits at -ascent, so the top of the glyphs lands at the translated y.
        canvas.drawText(text, 0.0f, -fontMetrics.ascent, paint);
        canvas.restore();

        // Aims for 50 ms between draws. Example: last draw 30 ms ago and 5 ms spent drawing gives
        // 15 ms. When draws are already more than 50 ms apart (including the first draw, when
        // lastDrawMillis is 0), it falls back to 10 ms.
        long millisTarget = 50L - lastDrawDelta - (System.currentTimeMillis() - millisNow);
        if (millisTarget <= 0L) {
            millisTarget = 10L;
        }
        // Redraws chain only while animating; clearing view.animating ends the loop after the
        // current frame.
        if (view.animating) {
            view.scheduleRedraw(millisTarget);
        }
    }
}
