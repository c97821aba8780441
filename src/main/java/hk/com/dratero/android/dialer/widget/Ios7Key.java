/*
 * Draws a TextView-based dial key itself. It shows a digit, or an asterisk built from three lines,
 * with a smaller letter line beneath, inside a circle colored by the ThemeHelper instance for
 * "key_dialer". draw replaces TextView drawing entirely and picks drawNormal or drawPressed by
 * mIsDown. Each draw path first calls updateMetrics, which recomputes sizes from the current width
 * and, when blur is enabled, the rectangles used to sample the theme's blur bitmap. onTouchEvent
 * tracks the press, sliding out of bounds and horizontal drift, and calls the listener stored by
 * setOnClickListener only on a clean ACTION_UP.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import hk.com.dratero.android.dialer.contacts.AppUtils;
import org.ralvoto.uihelper.ThemeHelper;
import org.ralvoto.uihelper.util.BlurSettings;

public class Ios7Key extends TextView {
    private int color;
    private int circleColor;
    private String number = "1"; // 按键上的数字
    private String code = ""; // 数字下边的字母
    private int textSize; // 数字的字体大小，按控件宽度比例计算
    private int smallTextSize;
    private int width; // 控件宽度
    private int height;
    private int centerX;
    private int centerY;
    /**
     * Static, so it is shared by every key and reassigned whenever any key draws.
     */
    private static Typeface typeface;
    private int radius;
    private int strokeWidth;
    
    private final Context context;

    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();

    /**
     * Refreshed from BlurSettings on every draw, so the key picks up a blur setting change on the
     * next draw.
     */
    private boolean useBitmap = false;

    private boolean mIsDown = false;
    private float downX;
    /**
     * Set by a slide out of bounds or a large horizontal drift, and cleared on release. It blocks
     * the click for that gesture.
     */
    private boolean mIsMoved = false;
	private boolean longPressed;
	private ThemeHelper theme;
    public Ios7Key(Context context) {
        super(context);
        this.context = context;
        theme = ThemeHelper.getInstance(this.context,"key_dialer");
    }

    public Ios7Key(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        theme = ThemeHelper.getInstance(this.context,"key_dialer");
    }

    public Ios7Key(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.context = context;
        theme = ThemeHelper.getInstance(this.context,"key_dialer");
    }

    /**
     * Runs at the start of every draw, so all sizes follow the current width and pressed state.
     */
    private void updateMetrics() {
        typeface = AppUtils.getTypeface(getContext());
        width = getWidth();
        height = getHeight();

        // These locals shadow the width and height fields. The center becomes scroll offset plus
        // half the size, so a 200 px square key at scroll 0 has its center at (100, 100).
        int width = getScrollX() + this.width;
        int height = getScrollY() + this.height;
        centerX = (getScrollX() + width) / 2;
        centerY = (getScrollY() + height) / 2;

        // For a 200 px wide key, strokeWidth is (int) (100 * 0.45 * 0.1) = 4. The radius is 96
        // when idle and 100 when pressed, so the pressed disc fills the width. textSize is 80 and
        // smallTextSize is 28.
        strokeWidth = (int) (this.width / 2 * 0.45 * 0.1);
        if (mIsDown){
            radius = this.width / 2;
        } else {
            radius = this.width / 2 - strokeWidth;
        }
        textSize = (int) (this.width * 0.4);
        smallTextSize = (int) (textSize * 0.35);

        color = Color.BLACK;
        circleColor = theme.getCircleColor();
        Log.d("KeyLog","init ... mCircleColor="+circleColor +"  mNumber="+number);

        // 判断是否开启背景模糊功能
        useBitmap = BlurSettings.isControlBlurEnabled(context);
        // srcRect is the key's rectangle on screen, so the theme's blur bitmap is sampled as if it
        // were in screen coordinates. It is drawn into dstRect, the key's own visible area.
        if (useBitmap) {
            int []rect = new int[2];
            getLocationOnScreen(rect);
            srcRect.set(rect[0], rect[1], rect[0] + getWidth(), rect[1] + getHeight());
            dstRect.set(getScrollX(), getScrollY(), width, height);
        }
    }

    /**
     * TextView's own draw is never called, so text set through the TextView API is not shown; only
     * number and code appear.
     */
    @Override
    public void draw(Canvas canvas) {
        if (mIsDown) {
            drawPressed(canvas);
        } else {
            drawNormal(canvas);
        }
    }

    private void drawNormal(Canvas canvas) {
        updateMetrics();
        color = Color.BLACK;
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setColor(color);
        paint.setTextSize(textSize);

        float wordWidth = paint.measureText(number); // 数字的宽
        paint.setAlpha(255);
        paint.setAntiAlias(true);

        // The asterisk is sized from the width of "#". Each line is 2 * length long, and hight =
        // length * sqrt(3) / 2 places the lines at 0, 60 and 120 degrees, giving six equal arms.
        if ("*".equals(number)) {
            wordWidth = paint.measureText("#");
            paint.setStrokeWidth(strokeWidth);
            float length = wordWidth / 2;
            float hight = (float) Math.sqrt(length * length - (length / 2) * (length / 2));
            canvas.drawLine(centerX - length, centerY, centerX + length, centerY, paint);
            canvas.drawLine(centerX - length / 2, centerY - hight, centerX + length / 2, centerY + hight, paint);
            canvas.drawLine(centerX + length / 2, centerY - hight, centerX - length / 2, centerY + hight, paint);
        } else {
            canvas.drawText(number, centerX - wordWidth / 2, centerY + wordWidth / 2, paint);
        }

        paint.setTextSize(smallTextSize);
        paint.setAntiAlias(true);
        float codeWidth = paint.measureText(code);
        float height;

        // The letter line's vertical offset uses the text width, or the width of its first five
        // characters when the code has more than six.
        if (code.length() > 6) {
            height = paint.measureText(code, 0, 5);
        } else {
            height = paint.measureText(code);
        }
        canvas.drawText(code, centerX - codeWidth / 2, centerY + wordWidth / 2 + height / 2, paint);

        paint.setStyle(Paint.Style.STROKE); // 画圆圈模式
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(circleColor);
        paint.setAntiAlias(true);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
                | Paint.FILTER_BITMAP_FLAG)); // 抗锯齿和位图过滤
        // Inside the saved layer, SRC_IN keeps the blur bitmap only where the circle was just
        // drawn. The mask color is then laid over the same circle before restoreToCount composites
        // the layer. In this idle path the circle is a stroked ring, so only the ring is blurred.
        if (useBitmap) {
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            int saveFlags = Canvas.ALL_SAVE_FLAG;
            int count = canvas.saveLayer(rectF, paint, saveFlags);
            canvas.drawCircle(centerX, centerY, radius, paint);
            Bitmap mask = theme.getBlurBitmap();
            if (mask != null) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(mask, srcRect, dstRect, paint);
                paint.setXfermode(null);

                paint.setColor(theme.getMaskColor());
                paint.setAlpha(theme.getMaskAlpha());
                canvas.drawCircle(centerX, centerY, radius, paint);
            }
            canvas.restoreToCount(count);
        } else {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
    }

    /**
     * Unlike drawNormal, the circle is a filled disc drawn before the text, and the text and
     * asterisk are white on top of it.
     */
    private void drawPressed(Canvas canvas) {
        updateMetrics();
        color = Color.WHITE;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(circleColor);
        if (useBitmap) {
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            int saveFlags = Canvas.ALL_SAVE_FLAG;
            int count = canvas.saveLayer(rectF, paint, saveFlags);
            canvas.drawCircle(centerX, centerY, radius, paint);
            Bitmap mask = theme.getBlurBitmap();
            if (mask != null) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(mask, srcRect, dstRect, paint);
                paint.setXfermode(null);
                
                paint.setColor(theme.getMaskColor());
                paint.setAlpha(theme.getMaskAlpha());
                canvas.drawCircle(centerX, centerY, radius, paint);
            }
            canvas.restoreToCount(count);
        } else {
            canvas.drawCircle(centerX, centerY, radius, paint);
        }
        paint.setTypeface(typeface);
        paint.setColor(color);
        paint.setTextSize(textSize);

        float wordWidth = paint.measureText(number); // 数字的宽
        paint.setAlpha(255);
        paint.setAntiAlias(true);

        if ("*".equals(number)) {
            wordWidth = paint.measureText("#");
            paint.setStrokeWidth(strokeWidth * 1.3f);
            float length = wordWidth / 2;
            float hight = (float) Math.sqrt(length * length - (length / 2) * (length / 2));
            canvas.drawLine(centerX - length, centerY, centerX + length, centerY, paint);
            canvas.drawLine(centerX - length / 2, centerY - hight, centerX + length / 2, centerY + hight, paint);
            canvas.drawLine(centerX + length / 2, centerY - hight, centerX - length / 2, centerY + hight, paint);
        } else {
            canvas.drawText(number, centerX - wordWidth / 2, centerY + wordWidth / 2, paint);
        }

        paint.setTextSize(smallTextSize);
        float codeWidth = paint.measureText(code);
        float clippedCodeWidth;
        if (code.length() > 6) {
            clippedCodeWidth = paint.measureText(code, 0, 5);
        } else {
            clippedCodeWidth = paint.measureText(code);
        }
        paint.setAntiAlias(true);
        canvas.drawText(code, centerX - codeWidth / 2, centerY + wordWidth / 2 + clippedCodeWidth / 2, paint);
    }


	@Override
    public boolean onTouchEvent(MotionEvent event) {
		Log.i("DialerLog", "onTouchEvent  action "+event.getAction()+ " mIsDown "+mIsDown);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsDown = true;
                invalidate();
                downX = event.getX();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsDown = false;
                invalidate();
                // 只有抬起时才触发点击
                if (event.getAction() == MotionEvent.ACTION_UP && !mIsMoved && !longPressed){
                    clickListener.onClick(this);
                }
                mIsMoved = false;
                longPressed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 滑出边界时取消按下状态
                if (event.getX() < 0 || event.getX() > width
                        || event.getY() < 0 || event.getY() > height) {
                    // Bounds come from the width and height fields set by the last updateMetrics.
                    // Leaving them drops the pressed look and blocks the click.
                    mIsDown = false;
                    mIsMoved = true;
                    invalidate();
                }

                // 移动超过1/3，不触发事件
                if (Math.abs(event.getX() - downX) > width / 3) {
                    // For example, a key 180 px wide tolerates 60 px of horizontal drift before
                    // the click is blocked.
                    mIsMoved = true;
                }
                break;
            default:
                break;
        }

        // The event still goes to TextView, but the listener given to setOnClickListener is not
        // registered with View, so it runs only through the call above.
        return super.onTouchEvent(event);
    }
    
    public void setIsLongCliking(boolean longPressed) {
    	this.longPressed = longPressed;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void setOnClickListener(View.OnClickListener onClickListener) {
        // Stores the listener without calling super, so View never invokes it, and the only call
        // is from onTouchEvent on a clean release.
        clickListener = onClickListener;
    }

    private OnClickListener clickListener;
}
