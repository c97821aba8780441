/*
 * Draws a short, rounded white line in a small translucent overlay window and hands touches on it
 * to a PushViewGestureListener, which is bound both to this view and to a PushView inflated with
 * it. init sizes the line and its window from the screen's short and long sides in
 * ControllerPrefs, then builds the PushView and the listener. show and hide add or remove this
 * view and the PushView together while holding a lock on the window manager, and isShowing reports
 * whether this view has a parent. The remaining public methods forward brightness, volume, intents
 * and rebuild requests to the PushView, or hold flags that callers set and read.
 */
package hk.com.dratero.android.controller7.widget;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import hk.com.dratero.android.controller7.LayoutResIds;
import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;
import hk.com.dratero.android.controller7.controlpanel.PushViewGestureListener;

public class FloatingView extends View implements WidgetCallBack {

    /**
     * Shared by every instance: init sets it to 0.85 on screens at most 640 px wide and to 0.82
     * from 800 px up. Widths in between keep the previous value, which starts at 0.8.
     */
    public static float scale = 0.8f;

    private boolean inApps = true;

    private Context context = null;
    private final RectF bounds = new RectF();

    private final Paint paint = new Paint();
    private final Path path = new Path();

    private PushView pushView = null;
    private WindowManager windowManager = null;
    private LayoutParams layoutParams = null;
    private float strokeWidth = 0;

    /**
     * Ends of the indicator line in view coordinates; onDraw strokes from leftPoint to rightPoint.
     */
    private final PointF leftPoint = new PointF();
    private final PointF rightPoint = new PointF();
    private final PointF topPoint = new PointF();
    private final PointF bottomPoint = new PointF();
    /** Width of the indicator line **/
    private int width = 0;
    /** Height of the indicator line **/
    private int height = 0;

    private AppWidgetHost widgetHost = null;
    private AppWidgetManager widgetManager = null;

    /**
     * Sees every touch first in onTouchEvent.
     */
    private PushViewGestureListener gestureHandler = null;

    /** The transparency of the indicator line **/
    private int alphaValue = 178;
    private boolean launcherRunningTop = false;
    /**
     * Picks the alpha that show applies when it adds the window: 0.7 while locked, otherwise 0.
     */
    private boolean locked = false;

    public FloatingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingView(Context context) {
        this(context, null);
    }

    private void init(Context context) {

        this.context = context;
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();

        // Width in pixels decides the shared scale; for example, 720 px falls between the two
        // bounds and keeps the current value.
        int screenWidth = metrics.widthPixels;
        if (screenWidth <= 640) {
            scale = 0.85f;
        } else if (screenWidth >= 800) {
            scale = 0.82f;
        }

        paint.setStyle(Style.STROKE);
        paint.setStrokeCap(Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // strokeWidth is still 0 at this point, so the width is applied again once it has been
        // computed.
        paint.setStrokeWidth(strokeWidth);
        paint.setAlpha(alphaValue);

        int short_side = ControllerPrefs.getShortSide(this.context);
        // With a short side of 720 px, the stroke is 15.75, the width 108 and the height 31 (31.5
        // truncated).
        strokeWidth = short_side * 0.021875f;

        width = (int) (short_side * 0.15f);
        height = (int) (short_side * 0.04375f);

        // Half the height centres the line vertically. For 720 px the line runs from (15.75, 15.5)
        // to (92.25, 15.5): it is inset by a full stroke width, so the round caps stay inside the
        // 108 px bounds.
        final float horizentalPadding = height / 2f;
        final float verticalPadding = width / 2f;

        bounds.set(0, 0, width, height);
        leftPoint.set(strokeWidth, horizentalPadding);
        rightPoint.set(width - strokeWidth, horizentalPadding);
        topPoint.set(verticalPadding, strokeWidth);
        bottomPoint.set(verticalPadding, height - strokeWidth);
        paint.setStrokeWidth(strokeWidth);

        // The window params use the same size formulas as width and height, so the window matches
        // the line's bounds.
        setupLayoutParams();

        pushView = (PushView) View.inflate(this.context, LayoutResIds.pushViewLayout, null);
        pushView.init();
        pushView.setFloatingView(this);
        gestureHandler = new PushViewGestureListener(this.context);
        gestureHandler.setFloatingView(this);
        gestureHandler.bindPushView(pushView);

        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        widgetHost = new AppWidgetHost(this.context, 1024);
        widgetManager = AppWidgetManager.getInstance(this.context);
    }

    private void setupLayoutParams() {

        layoutParams = new LayoutParams();
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Uses a system overlay type. Not focusable, so key input stays with the window below. Not
        // touch-modal, so touches outside this small window reach the windows behind it. Laid out
        // against the full screen.
        layoutParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL
        		| LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.width = (int) (ControllerPrefs.getShortSide(context) * 0.15f);
        layoutParams.height = (int) (ControllerPrefs.getShortSide(context) * 0.04375f);
        layoutParams.x = 0;
        // y sits one line height above the long side; for example, 1280 − 31 = 1249 on a 720 ×
        // 1280 screen.
        layoutParams.y = ControllerPrefs.getLongSide(context)
        		- (int) (ControllerPrefs.getShortSide(context) * 0.04375f);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers this view as pushView's widget callback each time it is attached.
        pushView.setOnWidgetCallBack(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Picks up any alpha set since the last draw; the path is rebuilt on every draw from the
        // two end points.
        paint.setAlpha(alphaValue);
        path.reset();
        path.moveTo(leftPoint.x, leftPoint.y);
        path.lineTo(rightPoint.x, rightPoint.y);
        canvas.drawPath(path, paint);
    }

    public void show() {
        // Locking on windowManager keeps show, hide and isShowing from interleaving their parent
        // check with the add or remove.
        synchronized (windowManager) {
            if (getParent() == null) {
                // When unlocked, the line is added fully transparent but still sits in its window
                // and receives touches; when locked, it draws at 0.7, which is alpha 178.
                if (!locked) {
                    setAlpha(0f);
                } else {
                	setAlpha(0.7f);
                }
                try {
					// An addView failure is logged, and pushView is then not added.
					windowManager.addView(FloatingView.this, layoutParams);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
                if (pushView != null) {
                    pushView.addToWindow();
                }
            }
        }
    }

    public void hide() {
        synchronized (windowManager) {
            if (getParent() != null) {
            	try {
            		windowManager.removeView(FloatingView.this);
            	} catch (Exception e) {
            		e.printStackTrace();
            	}
                // pushView is removed even if removing this view threw.
                if (pushView != null) {
                    pushView.removeFromWindow();
            	}
            }
        }
    }

    public boolean isShowing() {
        synchronized (windowManager) {
            if (getParent() != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches the gesture listener declines fall through to the default View handling.
        if (gestureHandler.handleTouch(event)) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    public void setBrightness(float brightness) {
        // Sets screenBrightness, in Android's 0 to 1 range, on pushView's window params and
        // re-applies them through pushView's own window manager.
        LayoutParams params = pushView.getWindowParams();
        params.screenBrightness = brightness;
        if (pushView != null) {
            pushView.getWindowManager().updateViewLayout(pushView, params);
        }
    }

    public void updatePushView() {
        if (pushView != null) {
            pushView.rebuild();
        }
    }

    public void setVolume() {
        pushView.setVolume();
    }

    public void handleIntent(Intent intent) {
        pushView.dispatchIntent(intent);
    }

    @Override
    public void setAlpha(float alpha) {
        // Does not call View.setAlpha: only the paint alpha used in onDraw changes. For example,
        // 0.7 × 255 = 178.5 is stored as 178, which matches the initial alphaValue.
        alphaValue = (int) (255f * alpha);
        invalidate();
    }

    public void setInApps(boolean value) {
        inApps = value;
    }

    public boolean isInApps() {
        return inApps;
    }

    /**
     * Reports pushView's footer height as the push state.
     */
    public int getPushState() {
        return pushView.getFooterHeight();
    }

    public void setIsLuncherRunningTop(boolean isRunning) {
        launcherRunningTop = isRunning;
    }

    public boolean isLauncherRunningTop() {
    	return launcherRunningTop;
    }

    public void setIsLocked(boolean isLocked) {
    	locked = isLocked;
    }

    public boolean isLocked() {
    	return locked;
    }

    public void resetPush() {
        if (pushView != null) {
            pushView.updateBackground();
        }
    }
}
