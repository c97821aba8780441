/*
 * Draws a battery either as its image resource while charging, or as a white outline, an
 * open-sided nub and a fill sized to the level. onFinishInflate loads the battery image and
 * chooses thinner strokes for small screens. The outline, nub and fill are derived once from the
 * image drawable's bounds on the first non-charging draw and then kept. setBatteryLevel stores
 * level, maximum and charging flag, derives the low-battery flag and schedules a redraw, and
 * setIsNotifyStatusbar chooses between opaque and 205-alpha white.
 */
package mobi.ralvoto.statusbar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import mobi.ralvoto.statusbar.StatusBarIcons;

public class StatusBattery extends ImageView {
    
    private Paint paint; 
    
    /**
     * 电池主体外框 长方形
     */
    private RectF outlineRect;
    /**
     * 电池前端头 长方形
     */
    private RectF nubRect;

    /**
     * 电池里面 矩形
     */
    private RectF innerRect;

    private Drawable batteryDrawable;

    private Rect drawableBounds;
    
    private boolean smallScreen;
    private int batteryLevel = 0;
    private int maxBatteryLevel = 100;
    private boolean lowBattery;
    private boolean charging;
    
    /**
     * When false, the outline, nub and fill are drawn at alpha 205; when true, at full opacity.
     */
    private boolean notifyStatusbar;

    private final Context context;

    public StatusBattery(Context context) {
        super(context);
        this.context = context;
        
    }
    
    public StatusBattery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The image is what super.onDraw shows while charging, and its drawable's bounds are what
        // the non-charging geometry is built from.
        this.setImageResource(StatusBarIcons.battery);
        this.batteryDrawable = this.getDrawable();
        
        paint = new Paint(); 
        paint.setAntiAlias(true); 
        paint.setStyle(Paint.Style. FILL);
        
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // True when the shorter screen side is at most 320 px; it selects 1 px strokes and
        // slightly larger vertical insets.
        this.smallScreen = (dm.widthPixels < dm.heightPixels ? dm.widthPixels : dm.heightPixels) <=320;
    }
    
    public void setIsNotifyStatusbar(boolean notify){
        this.notifyStatusbar = notify;
        
        this.batteryDrawable = this.getDrawable();
        
    }
    
    public void setBatteryLevel(int batteryLevel, int maxBatteryLevel, boolean charging) {
        this.batteryLevel = batteryLevel;
        // Only a maximum of exactly 0 falls back to 100; any other value, including a negative
        // one, is kept.
        this.maxBatteryLevel = maxBatteryLevel==0 ? 100 : maxBatteryLevel;
        this.charging = charging;
        // Integer percentage, truncated: 19 of 100 gives 19 and is low.
        this.lowBattery = batteryLevel * 100 / this.maxBatteryLevel < 20;
        
        if(!charging){
            if(this.notifyStatusbar){
                this.batteryDrawable = this.getDrawable();
                
            }else{
                this.batteryDrawable = this.getDrawable();
                
            }
        }
        
        postInvalidate();
       
        
        
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        
        // While charging only the image is drawn; otherwise none of the image is drawn, only the
        // geometry below.
        if(this.charging){
            super.onDraw(canvas);
        }else{

            if(this.drawableBounds == null){
                // The first non-charging draw keeps these bounds, and outlineRect, nubRect and
                // innerRect are each built once, so later bound changes do not reshape them.
                this.drawableBounds = this.batteryDrawable.getBounds();
            }
            
            if(this.outlineRect == null){
                int w = Math.abs(this.drawableBounds.right-this.drawableBounds.left);
                int h = Math.abs(this.drawableBounds.bottom-this.drawableBounds.top);
                
                // Insets are 13.2% of width on the left, 21% on the right, and 27% of height top
                // and bottom (28% on small screens). Example: a 100x50 drawable gives an outline
                // from 13.2 to 79 across and 13.5 to 36.5 down.
                float paddingLeft = 132f * w/1000f;
                float paddingRight = 210f * w/1000f;
                float paddingTop = 270f * h/1000f;
                float paddingBottom = 270f * h/1000f;
                
                if(this.smallScreen){
                    paddingTop = 280f * h/1000f;
                    paddingBottom = 280f * h/1000f;
                }
                
                this.outlineRect = new RectF(this.drawableBounds.left+paddingLeft, this.drawableBounds.top+paddingTop, this.drawableBounds.right-paddingRight, this.drawableBounds.bottom-paddingBottom);
            }
    
            // Draw battery
            paint.setStyle(Paint.Style.STROKE);
            if(this.smallScreen){
                paint.setStrokeWidth(1);
            }else{
                paint.setStrokeWidth(2);
            }
            // Integer.MIN_VALUE as an ARGB colour is black at alpha 0x80, giving a 1 px
            // half-transparent shadow offset right and up.
            paint.setShadowLayer(1.0f, 1.0f, -1.0f, Integer.MIN_VALUE);
            paint.setColor(Color.WHITE);
            if(!this.notifyStatusbar){
                paint.setAlpha(205);
            }
            canvas.drawRect(this.outlineRect, paint);
    
            if(this.nubRect == null){
    
                float l = this.outlineRect.right;
                // The nub covers the middle third of the outline height and is 11% of the outline
                // width.
                float t = (this.outlineRect.bottom-this.outlineRect.top) * 333 / 1000f + this.outlineRect.top;
                float r = (this.outlineRect.right - this.outlineRect.left) * 110 / 1000f + l;
                float b = (this.outlineRect.bottom - this.outlineRect.top) * 667 / 1000f + this.outlineRect.top;
    
                this.nubRect = new RectF(l, t, r, b);
            }    
            paint.setColor(Color.WHITE);
            if(!this.notifyStatusbar){
                paint.setAlpha(205);
            }
            // The nub is open towards the battery body
            canvas.drawLine(nubRect.left, nubRect.top, nubRect.right, nubRect.top, paint);
            canvas.drawLine(nubRect.right, nubRect.top, nubRect.right, nubRect.bottom, paint);
            canvas.drawLine(nubRect.left, nubRect.bottom, nubRect.right, nubRect.bottom, paint);
    
            if(this.innerRect == null){
                // The fill is inset by 16% of the outline height on all four sides.
                float innerPadding = ((this.outlineRect.bottom-this.outlineRect.top) * 160f / 1000f);
    
                this.innerRect = new RectF(this.outlineRect.left + innerPadding,
                        this.outlineRect.top + innerPadding,
                        this.outlineRect.right - innerPadding,
                        this.outlineRect.bottom - innerPadding);
            }
    
            float w = innerRect.right - innerRect.left;
            if (batteryLevel > 0) {
                int level = batteryLevel;
                // Example: an inner width of 40 and level 25 of 100 trim 40·75/100 = 30 from the
                // right, leaving 10 filled.
                float leftPadding = (level >= maxBatteryLevel) ? 0 : (w * (maxBatteryLevel - level) / maxBatteryLevel);
    
                // Red marks low battery; in the status-bar mode colours stay opaque, otherwise
                // both use alpha 205.
                if (this.notifyStatusbar) {
                    if (lowBattery) {
                        paint.setColor(Color.RED);
                    } else {
                        paint.setColor(Color.WHITE);
                    }
                } else {
                    if (lowBattery) {
                        paint.setColor(Color.RED);
                        paint.setAlpha(205);
                    } else {
                        paint.setColor(Color.WHITE);
                        paint.setAlpha(205);
                    }
                }
    
                paint.setStyle(Paint.Style.FILL);
                // A shadow radius of 0 removes the shadow layer, so the fill is drawn without the
                // outline's shadow.
                paint.setShadowLayer(0.0f, 1.0f, -2.0f, Integer.MIN_VALUE);
                
                canvas.drawRect(innerRect.left, innerRect.top, innerRect.right - leftPadding, innerRect.bottom,
                        paint);
    
            }
   
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
    
    @Override
    protected boolean onSetAlpha(int alpha) {
        return super.onSetAlpha(alpha);
    }

}
