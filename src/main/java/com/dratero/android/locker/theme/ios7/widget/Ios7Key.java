/*
 * Paints a round passcode key showing a large digit with a smaller letter line under it, in place
 * of TextView's own rendering. Every draw first calls computeLayout, which rereads the size,
 * screen position and theme colours, then draws either an outlined ring (idle) or a filled disc
 * (pressed). When locker blur is on, the circle is filled with the screen-aligned crop of the
 * theme's key background bitmap and then tinted. Touches flip the pressed flag and trigger
 * redraws, and the click listener fires on the initial press.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dratero.android.locker.settings2.LockerPrefs;

import org.ralvoto.uihelper.util.BlurSettings;

public class Ios7Key extends TextView {
    /**
     * Static, so all keys share one typeface, reassigned on every layout pass.
     */
    private static Typeface typeface;
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();
    private final Context context;
    private View.OnClickListener clickListener;
    private int width;
    private int height;
    private int centerX;
    private int centerY;
    private int radius;
    private String number;
    private String code;
    private int strokeWidth;
    private int numberTextSize;
    private int codeTextSize;
    private boolean useCustomBackground = false;
    private org.ralvoto.uihelper.ThemeHelper lockerTheme;
    private int textColor;
    private int strokeColor;
    /**
     * Set on ACTION_DOWN and cleared on leaving the bounds, release or cancel; it picks the draw
     * path and the radius.
     */
    private boolean pressed = false;

    public Ios7Key(Context context) {
        super(context);
        this.context = context;
    }

    public Ios7Key(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Ios7Key(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    private void computeLayout() {
        typeface = LockerPrefs.getThinTypeface(context);

        width = getWidth();
        height = getHeight();
        int left = getScrollX();
        int right = left + width;
        int top = getScrollY();
        int bottom = top + height;
        centerX = (left + right) / 2;
        centerY = (top + bottom) / 2;
        // Integer halving happens before the scaling: a 150 px key gives 75 * 0.045 = 3.375, so a
        // 3 px stroke, an idle radius of 72 that keeps the ring inside the bounds, a pressed
        // radius of 75, digit size 60 and letter size 21.
        strokeWidth = (int) (width / 2 * 0.45 * 0.1);
        radius = pressed ? width / 2 : width / 2 - strokeWidth;
        numberTextSize = (int) (width * 0.4);
        codeTextSize = (int) (numberTextSize * 0.35);
        lockerTheme = org.ralvoto.uihelper.ThemeHelper.getInstance(context, "key_locker");
        textColor = lockerTheme.getTextColor();
        strokeColor = lockerTheme.getKeyStrokeColor();
        useCustomBackground = BlurSettings.isLockerBlurEnabled(context);
        if (useCustomBackground) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            // srcRect is this key's on-screen rectangle, so the crop taken from the background
            // bitmap lines up with what lies behind the key; dstRect is the same size in view
            // coordinates.
            srcRect.set(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
            dstRect.set(left, top, right, bottom);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (pressed)
            drawPressed(canvas);
        else drawUnpressed(canvas);
    }

    private void drawUnpressed(Canvas canvas) {
        computeLayout();
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setColor(textColor);
        paint.setTextSize(numberTextSize);
        float numWidth = paint.measureText(number);
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        // The digit's measured width also serves as its vertical offset, putting the baseline half
        // of that width below the centre.
        canvas.drawText(number, centerX - numWidth / 2, centerY + numWidth / 2, paint);
        paint.setTextSize(codeTextSize);
        paint.setAntiAlias(true);
        float xpos = paint.measureText(code);
        float ypos = 0;
        // Longer letter lines are offset by the width of only their first five characters: 'P Q R
        // S' (7 chars) uses half the width of 'P Q R', while 'A B C' uses half its whole width.
        if (code.length() > 6) {
            ypos = paint.measureText(code, 0, 5) / 2;
        } else {
            ypos = paint.measureText(code) / 2;
        }
        canvas.drawText(code, centerX - xpos / 2, centerY + numWidth / 2 + ypos, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        paint.setAntiAlias(true);

        // Forces anti-aliasing and bitmap filtering on for every later draw on this canvas.
        PaintFlagsDrawFilter pfdf = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
        canvas.setDrawFilter(pfdf);

        if (useCustomBackground) {

            // The offscreen layer lets SRC_IN keep only the bitmap pixels that land on the
            // just-drawn ring; the theme's circle colour and alpha are then laid over it before
            // the layer is merged back.
            int count = canvas.saveLayer(new RectF(0, 0, getWidth(), getHeight()), paint, Canvas.ALL_SAVE_FLAG);
            canvas.drawCircle(centerX, centerY, radius, paint);
            Bitmap customBg = lockerTheme.getKeyBackgroundBitmap();
            if (customBg != null) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(customBg, srcRect, dstRect, paint);
                paint.setXfermode(null);
                paint.setColor(lockerTheme.getCircleColor());
                paint.setAlpha(lockerTheme.getCircleAlpha());
                canvas.drawCircle(centerX, centerY, radius, paint);
            }
            canvas.restoreToCount(count);
        } else {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }

    }

    private void drawPressed(Canvas canvas) {
       
        computeLayout();
        // The paint keeps its default FILL style here, so the circle is a solid disc of the stroke
        // colour, with the digit and letters painted over it afterwards.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(strokeColor);
		
        if (useCustomBackground) {
            int count = canvas.saveLayer(new RectF(0, 0, getWidth(), getHeight()), paint, Canvas.ALL_SAVE_FLAG);
            canvas.drawCircle(centerX, centerY, radius, paint);
            Bitmap customBg = lockerTheme.getKeyBackgroundBitmap();
            if (customBg != null) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(customBg, srcRect, dstRect, paint);
                paint.setXfermode(null);
                paint.setColor(lockerTheme.getCircleColor());
                paint.setAlpha(lockerTheme.getCircleAlpha());
                canvas.drawCircle(centerX, centerY, radius, paint);
            }
            canvas.restoreToCount(count);
        } else {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
	
        paint.setTypeface(typeface);
        paint.setColor(textColor);
        paint.setTextSize(numberTextSize);
        float numWidth = paint.measureText(number);
        paint.setAlpha(255);
        paint.setAntiAlias(true);
        canvas.drawText(number, centerX - numWidth / 2, centerY + numWidth / 2, paint);
       
        paint.setTextSize(codeTextSize);
        float xpos = paint.measureText(code);
        float ypos = 0;
        if (code.length() > 6) {
            ypos = paint.measureText(code, 0, 5) / 2;
        } else {
            ypos = paint.measureText(code) / 2;
        }
        paint.setAntiAlias(true);
        canvas.drawText(code, centerX - xpos / 2, centerY + numWidth / 2 + ypos, paint);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                invalidate();
                // The listener is invoked on touch-down rather than on release, and must have been
                // set before the first touch.
                clickListener.onClick(this);
                break;
			
            case MotionEvent.ACTION_MOVE:
                // width and height are the values cached by the last computeLayout; dragging
                // outside them drops the pressed look and hands the event to TextView.
                if (event.getX() < 0 || event.getX() > width || event.getY() < 0 || event.getY() > height) {
                    pressed = false;
                    invalidate();
                    handled = super.onTouchEvent(event);
                }
                break;
			
            case MotionEvent.ACTION_UP:
                // Release only clears the pressed look; no click fires here because it already
                // fired on press.
                pressed = false;
                invalidate();
                break;
			
            case MotionEvent.ACTION_CANCEL:
                pressed = false;
                invalidate();
                handled = super.onTouchEvent(event);
                break;
			
            default:
                handled = super.onTouchEvent(event);
                break;
        }

        return handled;
    }

    public void setNumber(String text) {
        number = text;
    }

    public void setCode(String text) {
        code = text;
    }

    @Override
    public void setOnClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
