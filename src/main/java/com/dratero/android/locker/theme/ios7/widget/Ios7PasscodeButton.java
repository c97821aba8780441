/*
 * Draws one round passcode indicator: a ring in the theme's foreground colour around an inner
 * disc. In plain mode the disc uses a fading alpha; in filled mode, set by setText or by
 * selecting, it uses the ring colour. When locker blur is enabled, the disc is painted with the
 * region of the theme background bitmap at the button's screen position, topped with the theme
 * overlay colour. Deselecting starts a fade driven by messages on fadeHandler, with each step
 * lowering alpha and redrawing.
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
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import org.ralvoto.uihelper.ThemeHelper;
import org.ralvoto.uihelper.util.BlurSettings;

public class Ios7PasscodeButton extends View {
    /**
     * Disc alpha at the start of a fade.
     */
    private final static int maxAlpha = 204;
    private int width;
    private int height;
    private int centerX;
    private int centerY;
    private int strokeWidth;
    private int radius;
    private int ringColor;
    private ThemeHelper themeHelper;  
    private boolean plainMode = true;
    private String text = "";
    /**
     * Number of fade steps; fadeLevel counts down from this value.
     */
    private final float startLevel = 4f;
    private int alpha = 0;
    private float fadeLevel = startLevel;
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();
    private boolean useBitmap = false;

    public Ios7PasscodeButton(Context context) {
        super(context);
    }

    public Ios7PasscodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Ios7PasscodeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The custom drawing runs before super.draw, so the view's own background and content are
     * painted over it.
     */
    @Override
    public void draw(Canvas canvas) {
        if (!plainMode)
        {
            drawFilled(canvas);
        }
        else
        {
            drawPlain(canvas);
        }
        
        super.draw(canvas);
    }
    
    private void updateMetrics()
    {
        width = getWidth();
        height = getHeight();
        int left = getScrollX();
        int top = getScrollY();
        int right = left + width;
        int bottom = top + height;
        centerX = (left + right)/ 2;
        centerY = (top + bottom) / 2;

        // The stroke is 13.5% of half the width, with integer halving first. Width 100 gives a 6
        // px stroke and radius 44, so the ring spans 41 to 47 px from the centre.
        strokeWidth = (int) (width/2 * 0.45 * 0.3);
        radius = (width / 2 - strokeWidth);
        themeHelper = ThemeHelper.getInstance(getContext(), "key_locker");
        ringColor = themeHelper.getForegroundColor();
        
        useBitmap = BlurSettings.isLockerBlurEnabled(getContext());
        if (useBitmap)
        {
	        int[] location = new int[2];
	        getLocationOnScreen(location);
	        
        	// The source rectangle is the button's place on screen, used to cut the matching
        	// region out of the background bitmap; the destination is the button's own bounds.
        	srcRect.set(location[0], location[1], 
        				location[0] + getWidth(),
        				location[1] + getHeight());
        	dstRect.set(left, top, right, bottom);
        }
    }
    
    private void drawPlain(Canvas canvas)
    {
    	updateMetrics();
    	
        Paint paint = new Paint();
        
        //Draw the ring
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(ringColor);
        paint.setAntiAlias(true);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)); 
        canvas.drawCircle(centerX,centerY,radius, paint);

        radius = (width / 2 - strokeWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(alpha);
        paint.setAntiAlias(true);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)); 
        
        if (useBitmap)
        {
        	int op = Canvas.MATRIX_SAVE_FLAG |
	                 Canvas.CLIP_SAVE_FLAG |
	                 Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
	                 Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
	                 Canvas.CLIP_TO_LAYER_SAVE_FLAG;
        
        	RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        	// The disc is drawn into a layer whose paint carries the fade alpha, so the whole
        	// blurred fill fades when the layer is composited back.
        	int saved = canvas.saveLayer(bounds, paint, op);
        	canvas.drawCircle(centerX, centerY, radius, paint);
        	
        	Bitmap bg = themeHelper.getBackgroundBitmap();
        	if (bg != null)
        	{
        		// SRC_IN keeps the bitmap only where the disc already covers the layer; the
        		// overlay colour and alpha are then laid over the same circle.
        		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        		canvas.drawBitmap(bg, srcRect, dstRect, paint);
        		paint.setXfermode(null);
        		
                paint.setColor(themeHelper.getOverlayColor());
                paint.setAlpha(themeHelper.getOverlayAlpha());
                canvas.drawCircle(centerX, centerY, radius, paint);
                
                canvas.restoreToCount(saved);
        	}
        }
        else
        {
        	canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }
    
    private void drawFilled(Canvas canvas)
    {
    	updateMetrics();
    	
        Paint paint = new Paint();
        int saved = 0;
        
        if (useBitmap)
        {
	        int op = Canvas.MATRIX_SAVE_FLAG |
	                 Canvas.CLIP_SAVE_FLAG |
	                 Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
	                 Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
	                 Canvas.CLIP_TO_LAYER_SAVE_FLAG;
	        
	        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
	        // In filled mode the layer is saved first, so ring and disc are both inside it, and
	        // the SRC_IN bitmap replaces their colour wherever they cover.
	        saved = canvas.saveLayer(bounds, paint, op);
        }
        
        //Draw the ring
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(ringColor);
        paint.setAntiAlias(true);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)); 
        canvas.drawCircle(centerX,centerY,radius, paint);

        //Draw circle background
        radius = (width / 2 - strokeWidth);
        
        // The disc keeps the ring colour at that colour's own alpha.
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG)); 
        canvas.drawCircle(centerX, centerY, radius, paint);

        if (useBitmap)
        {
	        Bitmap bg = themeHelper.getBackgroundBitmap();
	        if (bg != null)
	        {
	            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
	            canvas.drawBitmap(bg, srcRect, dstRect, paint);
	            paint.setXfermode(null);
	            
	            paint.setColor(themeHelper.getOverlayColor());
	            paint.setAlpha(themeHelper.getOverlayAlpha());
	            canvas.drawCircle(centerX, centerY, radius, paint);
	        }
	        
	        canvas.restoreToCount(saved);
        }
        
    }
    
    public void setText(String value)
    {
        text = value;
        // Setting text switches to filled drawing; the text itself is only stored.
        plainMode = false;
        invalidate();
    }

    @Override
    public void setSelected(boolean value)
    {
        // Acts only on a change: plainMode must end up equal to !value, and the XOR is true
        // exactly when it does not yet.
        if (!value ^ plainMode)
        {
            plainMode = !value;
            if (plainMode)
            {
            	// Deselecting restarts the fade from full alpha.
            	fadeLevel = startLevel;
            	stepFade();
            }
            else
            {
                invalidate();
            }
        }
    }
    
    private final Handler fadeHandler = new PasscodeButtonHandler(this);
    final void stepFade()
    {
    	// Alpha steps down with fadeLevel, giving 204, 153, 102, 51 and 0 for levels 4 to 0.
    	// Another message 100010 is queued 50 ms later only while the level just used was above 0.
    	alpha = (int)(maxAlpha * fadeLevel / startLevel);
    	invalidate();
    	float level = fadeLevel;
    	fadeLevel -= 1;
    	if (level > 0)
    	{
    		fadeHandler.sendEmptyMessageDelayed(100010, 50);
    	}
    }
}
