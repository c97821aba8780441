/*
 * Control panel overlay that lives in its own WindowManager window and slides up from below the
 * screen by changing the y of windowParams, the one params object also held as layoutParams. The
 * constructor runs init, which sizes the window from the ControllerPrefs screen sides, parks it at
 * y equal to the long side and registers a ConfigReceiver; onFinishInflate then wires the child
 * views. setShown works out a distance, and animateSlide moves the window one moveStep per tick,
 * with each tick posted through PushViewHandler, until the distance is spent. The background is
 * either the display wallpaper or a blurred bitmap painted in onDraw.
 */
package hk.com.dratero.android.controller7.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import hk.com.dratero.android.controller7.IdRes;
import hk.com.dratero.android.controller7.ResourceIdsB;
import hk.com.dratero.android.controller7.WallpaperController;
import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;

import org.ralvoto.uihelper.ThemeHelper;
import org.ralvoto.uihelper.util.BlurSettings;
import org.ralvoto.uihelper.widget.HandleView;

public class PushView extends RelativeLayout {
	private RelativeLayout footerLayout;
	private HandleView handleView;
	LinearLayout headerLayout;
	private ControlCenterLayout controlPanel;
	private ScrollView scrollView;
	private ControlCenterLayout controlCenter;
	/**
	 * Set to the same object as windowParams in init; the slide code changes its y and pushes it
	 * with updateViewLayout.
	 */
	WindowManager.LayoutParams layoutParams = null;
	WindowManager windowManager = null;
	private final WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
	final Context context;
	private FloatingView floatingView = null;
	/**
	 * Starts undefined, so ConfigReceiver reacts to a landscape-to-portrait turn only after it has
	 * recorded a landscape configuration.
	 */
	int lastOrientation = Configuration.ORIENTATION_UNDEFINED;
	/**
	 * Pixels left in the current slide. It drops to zero or below on the last step and is reset to
	 * panelHeight when a slide-out ends.
	 */
	private int remainingDistance;
	int panelHeight;
	private ConfigReceiver configReceiver = null;
	/**
	 * Slide increment per 10 ms tick, 0.078125 of the short side: a 720-pixel short side gives 56
	 * pixels.
	 */
	int moveStep;
	private boolean expanded = false;
	private int bottomPadding = 0;
	/**
	 * The values 110 and 112 match the expand and reset cases in PushViewHandler; slide ticks use
	 * 100010 and 100011.
	 */
	private final int expandMsg = 110;
	private final int resetMsg = 112;
	private final Rect screenRect = new Rect();
	private final Rect scrollRect = new Rect();
	private boolean useCustomBackground = false;
	private final WeakViewHandler handler = new PushViewHandler(this, this);
	private final Paint bitmapPaint = new Paint();
	private final Paint overlayPaint = new Paint();

	/**
	 * Returns the window params rather than parent-assigned ones, so callers get the object
	 * WindowManager uses for this view.
	 */
	@Override
	public ViewGroup.LayoutParams getLayoutParams() {
		return getWindowParams();
	}

	public PushView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	/**
	 * Runs from the constructor before inflation adds children, so onFinishInflate repeats these
	 * lookups once the children exist.
	 */
	public void init() {
		controlCenter = (ControlCenterLayout) findViewById(IdRes.controlCenter);
		headerLayout = (LinearLayout) findViewById(IdRes.headerLayout);
		footerLayout = (RelativeLayout) findViewById(IdRes.footerLayout);
		initWindowParams();
		windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		layoutParams = getWindowParams();
		bottomPadding = getResources().getDimensionPixelOffset(ResourceIdsB.panelBottomPadding);

		panelHeight = (int) (ControllerPrefs.getLongSide(context) * FloatingView.scale);
		// panelHeight was still 0 when initWindowParams copied it, so the window height is set
		// again here.
		windowParams.height = panelHeight;
		moveStep = (int) (ControllerPrefs.getShortSide(context) * 0.078125F);
		remainingDistance = panelHeight;

		configReceiver = new ConfigReceiver(this);
		context.registerReceiver(configReceiver, new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));

		// init background
		rebuild();
	}

	/**
	 * With blur enabled, screenRect becomes the bottom strip of a portrait screen as tall as this
	 * view, and scrollRect the visible area in scrolled coordinates. For a 1080 by 1920 screen and
	 * a 1000-pixel view, screenRect is 0,920 to 1080,1920.
	 */
	private void updateBounds() {
		final int w = getWidth();
		final int h = getHeight();

		final int sx = getScrollX();
		final int sy = getScrollY();

		final int right = w + sx;
		final int bottom = h + sy;

		useCustomBackground = BlurSettings.isControlBlurEnabled(context);
		if (useCustomBackground) {
			final int[] screenLoc = new int[2];
			getLocationOnScreen(screenLoc);
			screenRect.set(0, ControllerPrefs.getLongSide(context) - getHeight(), ControllerPrefs.getShortSide(context), ControllerPrefs.getLongSide(context));
			scrollRect.set(sx, sy, right, bottom);
		}
	}

	/**
	 * WATCH_OUTSIDE_TOUCH makes the system send ACTION_OUTSIDE, which onTouchEvent turns into a
	 * slide-out. NOT_TOUCH_MODAL lets touches outside the panel reach other windows.
	 */
	private void initWindowParams() {
		windowParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		windowParams.width = LayoutParams.MATCH_PARENT;
		windowParams.height = panelHeight;
		windowParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		// Hidden start position: setShown and ConfigReceiver measure against y equal to the long
		// side.
		windowParams.y = ControllerPrefs.getLongSide(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		controlCenter = (ControlCenterLayout) findViewById(IdRes.controlCenter);
		headerLayout = (LinearLayout) findViewById(IdRes.headerLayout);
		footerLayout = (RelativeLayout) findViewById(IdRes.footerLayout);
		
		((ToolsView) findViewById(IdRes.toolsView)).setPushView(this);

		handleView = (HandleView) findViewById(IdRes.handleView);
		handleView.setHandleColor(Color.rgb(110, 110, 110));
		
		scrollView = (ScrollView) findViewById(IdRes.scrollView);
		controlPanel = (ControlCenterLayout) findViewById(IdRes.controlCenter);
        // Scales a dimension laid out for a 960-pixel long side: 400 on a 1920-pixel long side
        // becomes 800.
        int controlPanelHeight = (int) (context.getResources().getDimensionPixelOffset(ResourceIdsB.controlPanelHeight) / 960.0 * ControllerPrefs.getLongSide(context));
        RelativeLayout.LayoutParams params = (LayoutParams) controlPanel.getLayoutParams();
        params.height = controlPanelHeight;
        controlPanel.setLayoutParams(params);
	}

	public void setFloatingView(FloatingView floatingView) {
		this.floatingView = floatingView;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		final boolean down = event.getAction() == KeyEvent.ACTION_DOWN;
		final int keyCode = event.getKeyCode();
		switch (keyCode) {
			// Back is consumed on both down and up, but only down slides the panel out, so one
			// press hides it once.
			case KeyEvent.KEYCODE_BACK:
				if (down) setShown(false);
				return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onAttachedToWindow() {
		try {
			super.onAttachedToWindow();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
	}

	/**
	 * Does nothing unless attached. Sliding in uses distance = wy - (longSide - panelHeight) +
	 * status bar; with 1920, 1000, 50 and wy 1920 that is 1050, ending at y 870. Sliding out uses
	 * the distance back to y = longSide.
	 */
	public void setShown(boolean isShown) {
		if (getParent() != null) {
			int wy = layoutParams.y;
			controlPanel.refreshState();
			if (isShown) {
				remainingDistance = wy - (ControllerPrefs.getLongSide(context) - panelHeight) + ControllerPrefs.getStatusBarHeight();
				animateSlide(true);
			} else {
				remainingDistance = ControllerPrefs.getLongSide(getContext()) - wy;
				animateSlide(false);
			}
		}
	}

	/**
	 * Each call moves the window one step and posts 100010 (in) or 100011 (out) for 10 ms later;
	 * PushViewHandler routes it back here. With less than a step left, it moves the exact
	 * remainder yet still subtracts moveStep: 1050 at step 56 gives 18 full steps, a 42-pixel
	 * step, then -14 ends the slide.
	 */
	final void animateSlide(boolean isShown) {
		if (getParent() != null) {
			if (remainingDistance > moveStep) {
				if (isShown) {
					layoutParams.y -= moveStep;
					windowManager.updateViewLayout(this, layoutParams);
					remainingDistance -= moveStep;
					handler.sendEmptyMessageDelayed(100010, 10);
				} else {
					layoutParams.y += moveStep;
					windowManager.updateViewLayout(this, layoutParams);
					remainingDistance -= moveStep;
					handler.sendEmptyMessageDelayed(100011, 10);
				}
			} else if (remainingDistance > 0) {
				if (isShown) {
					layoutParams.y -= remainingDistance;
					windowManager.updateViewLayout(this, layoutParams);
					remainingDistance -= moveStep;
					handler.sendEmptyMessageDelayed(100010, 10);
				} else {
					layoutParams.y += remainingDistance;
					windowManager.updateViewLayout(this, layoutParams);
					remainingDistance -= moveStep;
					handler.sendEmptyMessageDelayed(100011, 10);
				}
			} else {
				// floatingView must be set through setFloatingView before a slide-out ends,
				// because it is dereferenced here.
				if (!isShown) {
					setVisibility(View.GONE);
					if (floatingView.isLocked()) floatingView.setAlpha(0.7f);
					remainingDistance = panelHeight;
				} else {
					// The final y is scaled by FloatingView.scale for any short side other than
					// 240.
					if (ControllerPrefs.getShortSide(context) != 240) {
						layoutParams.y = (int) (layoutParams.y * FloatingView.scale);
					}
					windowManager.updateViewLayout(this, layoutParams);
				}
			}
		}
	}

	public void rebuild() {
		updateBackground();
		if (getParent() != null) {
			// removeViewImmediate detaches before returning, so getParent is null and addToWindow
			// re-adds the view with the current windowParams.
			windowManager.removeViewImmediate(this);
			addToWindow();
		}
	}

	public HandleView getHandleView() {
		return handleView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_OUTSIDE arrives because of FLAG_WATCH_OUTSIDE_TOUCH; the event still goes on to
		// RelativeLayout.
		if (event.getAction() == MotionEvent.ACTION_OUTSIDE) setShown(false);
		return super.onTouchEvent(event);
	}

	public void addToWindow() {
		synchronized(windowManager) {
			// The parent check keeps the view from being added twice.
			if (getParent() == null) {
				try {
					windowManager.addView(this, windowParams);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		} 
	}

	public void removeFromWindow() {
		synchronized(this) {
			if (getParent() != null) {
				try {
					windowManager.removeView(this);
				} catch (Exception e) {
					e.printStackTrace();
				} 
				setVisibility(View.GONE);
			}
		}
	}

	public WindowManager.LayoutParams getWindowParams() {
		return windowParams;
	}

	public WindowManager getWindowManager() {
		return windowManager;
	}

	public void setVolume() {
		controlCenter.setVolumeProgress();
	}

	public void dispatchIntent(Intent intent) {
		controlCenter.handleMusicIntent(intent);
	}

	public void setOnWidgetCallBack(WidgetCallBack callBack) {
		controlCenter.setOnWidgetCallBack(callBack);
	}

	/**
	 * Below a 720-pixel short side, the flag toggles the scroll view's bottom padding. Otherwise
	 * the panel height shifts by the header height from its current height: body 800 and header
	 * 100 give 700 for true and 900 for false, and repeated calls with the same flag keep shifting
	 * it.
	 */
	public void setLayoutHeight(boolean isSC) {
		if (ControllerPrefs.getShortSide(context) < 720) {
			if (isSC) {
				scrollView.setPadding(0, 0, 0, bottomPadding);
			} else {
				scrollView.setPadding(0, 0, 0, 0);
			}
		} else {
			int headerHeight = headerLayout.getHeight();
			int bodyHeight = controlPanel.getHeight();
			if (isSC) {
				RelativeLayout.LayoutParams params = (LayoutParams) controlPanel.getLayoutParams();
				params.height = bodyHeight - headerHeight;
				controlPanel.setLayoutParams(params);
			} else {
				RelativeLayout.LayoutParams params = (LayoutParams) controlPanel.getLayoutParams();
				params.height = headerHeight + bodyHeight;
				controlPanel.setLayoutParams(params);
			}
		}
	}

	public int getMoveStep() {
		return moveStep;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public int getFooterHeight() {
		return footerLayout.getHeight();
	}
	
	/**
	 * 更换控制中心背景
	 */
	public void updateBackground() {
		// With blur on, onDraw paints the background, so a redraw is enough; otherwise the display
		// wallpaper becomes the background.
		if (BlurSettings.isControlBlurEnabled(context)) {
			invalidate();
		} else {
			setBackgroundDrawable(WallpaperController.getInstance(context).getDisplayWallpaper());
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		boolean useBlur = BlurSettings.isControlBlurEnabled(context);
		if (useBlur) {
			ThemeHelper helper = ThemeHelper.getInstance(context, "key_control");
			Bitmap bitmap = helper.getBlurBitmap();
			updateBounds();
			overlayPaint.setColor(helper.getOverlayColor());
			// setColor also sets the alpha from the color, so alpha 80 of 255 must come after it.
			overlayPaint.setAlpha(80);
		    // With a custom wallpaper the blurred bitmap is drawn unscaled at the origin;
		    // otherwise the screenRect slice is scaled into scrollRect. Either way, a tinted
		    // overlay covers scrollRect.
		    if (ControllerPrefs.isCustomWallpaperEnabled(context)) {
		        if (bitmap != null) {
		         	canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
		            canvas.drawRect(scrollRect, overlayPaint);
		        }
		    } else {
			   	if (bitmap != null) {
			   		canvas.drawBitmap(bitmap, screenRect, scrollRect, bitmapPaint);
			   		canvas.drawRect(scrollRect, overlayPaint);
			   	}
		    }
		}
		super.onDraw(canvas);
	}

}
