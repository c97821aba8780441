/*
 * A touchable color field. Hue is drawn as a horizontal rainbow gradient, and a white gradient
 * fades from the top to transparent at the bottom. A touch maps x to hue and y to saturation,
 * keeps brightness at full, redraws the marker and reports the color. setColor moves the marker
 * the same way but reports only when asked. The gradients are built in onSizeChanged, so nothing
 * is shaded before the view is first laid out.
 */
package com.dratero.android.notifications.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A color field: hue runs left to right, saturation falls from bottom to top (white at the top).
 * Touching it picks the color under the finger and tells the listener.
 */
public class ColorPickerView extends View {
    private final Paint huePaint = new Paint();
    private final Paint whitePaint = new Paint();
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ColorChangeListener listener;
    /**
     * Holds hue, saturation and value. Value is reset to 1 on every change, so the picker only
     * ever yields fully bright colors.
     */
    private final float[] hsv = new float[] { 0f, 1f, 1f };

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(3f);
        markPaint.setColor(Color.BLACK);
    }

    public void setOnColorChangedListener(ColorChangeListener listener) {
        this.listener = listener;
    }

    public void setColor(int color) {
        setColor(color, false);
    }

    /**
     * With notify set, the listener hears the new color too.
     */
    public void setColor(int color, boolean notify) {
        Color.colorToHSV(color, hsv);
        // Brightness is dropped. A dark grey such as 0xFF404040 has saturation 0, so with value
        // forced to 1 it shows and returns as white.
        hsv[2] = 1f;
        invalidate();
        if (notify && listener != null) {
            listener.onColorChanged(getSelectedColor());
        }
    }

    public int getSelectedColor() {
        return Color.HSVToColor(hsv);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Seven stops at 0, 60 and so on up to 360 degrees. The first and last are both red, so
        // the field starts and ends red.
        int[] hues = new int[7];
        for (int i = 0; i < hues.length; i++) {
            hues[i] = Color.HSVToColor(new float[] { i * 60f, 1f, 1f });
        }
        huePaint.setShader(new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP));
        // Opaque white at y=0 fades to transparent at the bottom, which matches saturation 0 at
        // the top and 1 at the bottom in onTouchEvent.
        whitePaint.setShader(new LinearGradient(0, 0, 0, h, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), huePaint);
        canvas.drawRect(0, 0, getWidth(), getHeight(), whitePaint);
        // Places the marker from the stored color: hue sets the x fraction, saturation sets the y
        // fraction.
        float x = hsv[0] / 360f * getWidth();
        float y = hsv[1] * getHeight();
        canvas.drawCircle(x, y, 10f, markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before layout the width and height are 0, which would divide by zero below, so the touch
        // is declined.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return false;
        }
        // Touches outside the view are clamped to its edges, so a drag past the edge keeps the end
        // color.
        float x = Math.max(0f, Math.min(event.getX(), getWidth()));
        float y = Math.max(0f, Math.min(event.getY(), getHeight()));
        // Hue is capped at 359.9. For a 300-pixel-wide view, a touch at x=150 gives hue 180, and
        // x=300 gives 359.9 rather than 360.
        hsv[0] = Math.min(359.9f, x / getWidth() * 360f);
        hsv[1] = y / getHeight();
        hsv[2] = 1f;
        invalidate();
        if (listener != null) {
            listener.onColorChanged(getSelectedColor());
        }
        // Every touch is consumed, including moves, so dragging keeps updating the color.
        return true;
    }
}
