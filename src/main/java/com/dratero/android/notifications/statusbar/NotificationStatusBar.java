/*
 * Drives a custom pull-down notification panel. Touches on the status bar start a drag that moves
 * a full-screen tracking window; on release, a constant-acceleration animation stepped every 16 ms
 * by StatusBarHandler messages settles the panel fully open or closed. The tracking window's
 * position lives in trackingY and trackingParams, the key-intercepting dialog's window in
 * expandedParams, and setPosition moves both. The visible and expanded flags, plus touchHandled
 * shared with the touch helpers, record where the panel is in its cycle. Notification callbacks
 * separately choose, per package alert style, between a heads-up popup and an alert activity.
 */
package com.dratero.android.notifications.statusbar;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.StatusBarManager;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import com.dratero.android.notifications.DimenIds;
import com.dratero.android.notifications.LayoutIds;
import com.dratero.android.notifications.ViewIds;
import com.dratero.android.notifications.NotificationController;
import com.dratero.android.notifications.settings2.NotificationSettings;
import com.dratero.android.notifications.config.AppConfigManager;
import com.dratero.android.notifications.notification.NotificationDispatcher;
import com.dratero.android.notifications.notification.NotificationListener;
import com.dratero.android.notifications.notification.StatusBarNotification;
import com.dratero.android.notifications.widget.AlertActivity;
import com.dratero.android.notifications.widget.CustomViewPager;
import com.dratero.android.notifications.widget.NotificationWidget;
import com.dratero.android.notifications.widget.PageIndicatorView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import mobi.ralvoto.statusbar.PhoneStatusBarView;
import mobi.ralvoto.statusbar.StatusBarManager2;
import mobi.ralvoto.statusbar.util.DensityUtils;

import org.ralvoto.uihelper.widget.HandleView;

/**
 * Panel of notifications that is pulled down from the status bar.
 */
public class NotificationStatusBar implements NotificationListener, mobi.ralvoto.statusbar.StatusBarTouchListener {

	private final Context context;
	/**
	 * Screen size, filled by attachExpandedView and kept in portrait order, so heightPixels is
	 * always the longer side.
	 */
	private final DisplayMetrics screenMetrics = new DisplayMetrics();
	/**
	 * True between startDrag and endTracking; MOVE, UP and CANCEL events only move or settle the
	 * panel while it is set.
	 */
	private boolean tracking;
	private VelocityTracker velocityTracker;
	/**
	 * Gate for stepCloseAnimation; startDrag sets it when opening, and settle and drag moves clear
	 * it.
	 */
	private boolean flingPending = false;
	private ExpandedContentView expandedContentView;
	/**
	 * Pager controller; the touch helpers read it to dismiss the clear button and return early
	 * while it is null.
	 */
	ExpandedPagerController expandedPanel;
	private PhoneStatusBarView statusBarView;
	private ViewGroup expandContainer;
	
	private HandleView handleView;
	private WindowManager.LayoutParams trackingParams;
	/**
	 * Shared with the touch helpers: true once dismissing the clear button has consumed the
	 * current gesture.
	 */
	boolean touchHandled;
	private Display display;
	WindowManager windowManager;
	private ExpandedView expandedView;
	private CustomViewPager viewPager;
	private LinearLayout contentLayout;
	private Dialog dialog;
	private WindowManager.LayoutParams expandedParams;
	/**
	 * Current y of the tracking window; negative values push it up, so only the lower part of the
	 * panel, or none of it, is on screen.
	 */
	private int trackingY;
	/**
	 * True from showPanel until hideExpanded; while it is false, every setPosition call just moves
	 * the windows offscreen.
	 */
	boolean visible;
	private float snapDistance;
	private float flingDistance;
	private float minFlingVelocity;
	private float maxFlingVelocity;
	private float maxHorizontalVelocity;
	/**
	 * Fractions of screen height that settle uses to decide whether a slow release opens or closes
	 * the panel.
	 */
	private float expandFraction;
	private float collapseFraction;

	private boolean animating;
	/**
	 * Uptime at which the next frame message is due; each frame adds 16 ms, so frames follow a
	 * fixed schedule even when one runs late.
	 */
	private long animationTime;

	/**
	 * Motion state advanced by updateMotion: offset in pixels from the top, velocity in pixels per
	 * second, acceleration in pixels per second squared.
	 */
	private float offset;
	private float velocity;
	private float acceleration;

	private float snapAcceleration;
	private float closeAcceleration;

	private long lastFrameTime;

	/**
	 * Previous notification, whose ticker text is compared so the same ticker does not raise a
	 * second alert.
	 */
	private StatusBarNotification lastNotification;
	/**
	 * Set by beginExpand and collapseWithSpeed and cleared by hideExpanded; it chooses the
	 * threshold branch in settle and the touch zone in handleStatusBarTouch.
	 */
	boolean expanded;

	/**
	 * Distance from the touch to the panel's bottom edge at ACTION_DOWN; adding it to later raw y
	 * values keeps that edge the same distance from the finger.
	 */
	private int touchStartOffset;

	private final int[] touchLocation = new int[2];

	private Runnable endAction = null;
	/**
	 * Frame clock for both animation loops; created during construction, so its messages run on
	 * that thread's looper.
	 */
	private final StatusBarHandler handler = new StatusBarHandler(this);
	/**
	 * Horizontal band at each screen edge where a touch starts no drag.
	 */
	private int edgeMargin;

	private final TouchFilter interceptListener = new ClearButtonTouchFilter(this);
	private final View.OnTouchListener touchListener = new StatusBarTouchListener(this);

	@SuppressLint("NewApi")
	public NotificationStatusBar(Context ctx) {
		context = ctx;
	}

	public PhoneStatusBarView getStatusBarView() {
		return statusBarView;
	}

	/**
	 * Must run once before any touch or notification arrives: it builds the view tree, wires the
	 * touch helpers, creates the dialog and the popup parameters, and registers for notifications.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public void initialize() {
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
		loadDimensions();
		
		StatusBarManager2 statusBarManager = StatusBarManager2.getInstance(context);
		statusBarManager.initStatusBar();
		statusBarManager.setTypeface("key_main_status_bar", "HelveticaNeueLTStd-Lt-large-less-greater.otf");
		
		statusBarView = statusBarManager.getStatusBarViewByKey("key_main_status_bar");
		statusBarView.setWindowLayoutParams(NotificationController.getInstance(context).getLayoutParams());
		statusBarManager.setStatusBar(this);
		
		expandedView = (ExpandedView) View.inflate(context, LayoutIds.expanded_view, null);
		
		// The expanded view is wrapped in a content view that becomes the tracking window, and
		// both keep a back reference to this object.
		expandedContentView = (ExpandedContentView) View.inflate(context, LayoutIds.expanded_content_view, null);
		expandedContentView.addView(expandedView);
		expandedView.controller = this;
		expandedContentView.panelController = this;
		
		CloseDragHandle closeDragHandle = (CloseDragHandle) expandedView.findViewById(ViewIds.close_drag_handle);
		closeDragHandle.owner = this;
		
		handleView = (HandleView) closeDragHandle.findViewById(ViewIds.handle_view);

		expandedPanel = new ExpandedPagerController(context,this, expandedView);
		expandContainer = (ViewGroup) expandedView.findViewById(ViewIds.expand_container);

		statusBarManager.createStatusBarView("key_expand_status_bar", expandContainer);
		statusBarManager.setStatusBarListener(expandedView,this);
		
		// The same touch listener goes on the expanded view, pager and close handle, and the
		// clear-button filter goes on the indicator and pager, so all of them share touchHandled.
		expandedView.setOnTouchListener(touchListener);
		PageIndicatorView pageIndicator = ((PageIndicatorView) expandedView.findViewById(ViewIds.page_indicator));
		pageIndicator.setInterceptTouchEvent(interceptListener);
		
		viewPager = (CustomViewPager) expandedView.findViewById(ViewIds.view_pager);
		viewPager.setOnTouchListener(touchListener);
		viewPager.setInterceptTouchEvent(interceptListener);
		
		closeDragHandle.setOnTouchListener(touchListener);
		contentLayout = (LinearLayout) expandedView.findViewById(ViewIds.content_layout);
		checkActivityState(null);
		dialog = new KeyInterceptDialog(this,context);
		statusBarManager.setStatusBarVisibility("key_main_status_bar", (DensityUtils.isStatusBarEnabled(context) ? View.VISIBLE : View.GONE));
		popupView = View.inflate(context, LayoutIds.notification_popup, null);
		// The popup spans the full width at a fixed height from resources, pinned to the top; the
		// flags given here are replaced just below by a set that includes FLAG_NOT_FOCUSABLE.
		popupParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(DimenIds.popup_height),
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, PixelFormat.TRANSLUCENT);
		popupParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		popupParams.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
		popupParams.y = 0;
		NotificationDispatcher.register(context, this);
		notificationPopup = new PanelShowAnimator(this,context, popupView);
	}

	@Override
	public void onResourcesChanged() {
		loadDimensions();
	}

	/**
	 * Reads every drag and animation tuning value; it runs at startup and again from
	 * onResourcesChanged, so configuration changes pick up new values.
	 */
	protected void loadDimensions() {
		final Resources res = context.getResources();
		edgeMargin = res.getDimensionPixelSize(DimenIds.edge_margin);
		snapDistance = res.getDimension(DimenIds.snap_distance);
		flingDistance = res.getDimension(DimenIds.fling_distance);
		minFlingVelocity = res.getDimension(DimenIds.min_fling_velocity);
		maxFlingVelocity = res.getDimension(DimenIds.max_fling_velocity);
		maxHorizontalVelocity = res.getDimension(DimenIds.max_horizontal_velocity);
		// With base 1, getFraction returns the plain fraction, so a value of 25% gives 0.25.
		expandFraction = res.getFraction(DimenIds.expand_fraction, 1, 1);
		collapseFraction = res.getFraction(DimenIds.collapse_fraction, 1, 1);
		snapAcceleration = res.getDimension(DimenIds.snap_acceleration);
		closeAcceleration = res.getDimension(DimenIds.close_acceleration);
	}

	//
	// expand panel stuff
	//

	private void attachTrackingView() {
		// Rebuilds the tracking window for a drag that starts from closed. It needs
		// trackingParams, which attachExpandedView creates, and adds the window with y at the full
		// screen height, below view until setPosition moves it.
		removeTrackingView();
		if (null != expandedContentView) {

			try {
				// Detaching the expanded view from the old wrapper lets it be added to the new
				// one, since a view can have only one parent.
				expandedContentView.removeAllViews();

			} catch (Exception e) {
			}
			expandedContentView = null;
		}
		expandedContentView = (ExpandedContentView) View.inflate(context, LayoutIds.expanded_content_view, null);

		expandedContentView.addView(expandedView);
		expandedContentView.panelController = this;
		trackingParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		trackingParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
		trackingParams.format = PixelFormat.TRANSLUCENT;
		trackingParams.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
		trackingParams.setTitle("TrackingView");
		trackingParams.y = screenMetrics.heightPixels;
		windowManager.addView(expandedContentView, trackingParams);
	}

	/**
	 * Remove the tracking window from the window manager.
	 */
	public void removeTrackingView() {
		// Failures, such as the view not being attached, are only logged, so callers may call this
		// at any time.
		try {
			windowManager.removeView(expandedContentView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("NewApi")
	public void attachExpandedView() {
		// Refreshes the metrics and adds the tracking window; trackingParams is created here, so
		// this must run before attachTrackingView, setPosition or updateTrackingHeight.
		display.getMetrics(screenMetrics);
		// metrics are kept in portrait orientation
		if (screenMetrics.widthPixels > screenMetrics.heightPixels) {
			// For example, a reading of 1920 wide by 1080 high becomes width 1080 and height 1920.
			int t = screenMetrics.widthPixels;
			screenMetrics.widthPixels = screenMetrics.heightPixels;
			screenMetrics.heightPixels = t;
		}
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
		lp.y = trackingY;
		this.trackingParams = lp;
		// A view can be in only one window, so any earlier attachment is removed first.
		if (expandedContentView.getParent() != null) {
			removeTrackingView();
		}
		windowManager.addView(expandedContentView, lp);
	}

	/**
	 * Places the dialog window below the screen, non-focusable, and records that y as trackingY;
	 * expandedParams is set only here, and the panel methods check it before use.
	 */
	@SuppressWarnings("deprecation")
	void setupDialogWindow() {
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.x = 0;
		lp.y = screenMetrics.heightPixels;
		this.trackingY = lp.y;
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
				| WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_DITHER;
		lp.format = PixelFormat.TRANSLUCENT;
		lp.gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
		lp.setTitle("StatusBarExpanded");
		this.expandedParams = lp;
		updateDialogLayout();
	}

	void updateDialogLayout() {
		// Returns early until setupDialogWindow has run.
		if (dialog == null || expandedParams == null || screenMetrics == null) {
			return;
		}
		expandedParams.width = screenMetrics.widthPixels;
		expandedParams.height = screenMetrics.heightPixels;
		// A panel that is not visible is pushed offscreen instead of being given its new size.
		if (!visible) {
			moveOffscreen();
		} else {
			Window window = dialog.getWindow();
			window.setAttributes(expandedParams);
		}
	}

	/**
	 * Moves both windows up by one screen height, for example to y = -1920 on a 1920-pixel screen,
	 * so they sit wholly above the display; layout failures are only logged.
	 */
	void moveOffscreen() {
		if (expandedContentView != null) {
			trackingY = -screenMetrics.heightPixels;
			if (trackingParams != null) {
				trackingParams.y = trackingY;
				try {
					windowManager.updateViewLayout(expandedContentView, trackingParams);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		if (expandedParams != null) {
			expandedParams.y = -screenMetrics.heightPixels;
			Window window = dialog.getWindow();
			window.setAttributes(expandedParams);
		}
	}

	private void showPanel() {
		if (!visible) {
			// visible must be set before setPosition, which otherwise just moves everything
			// offscreen; -10000 keeps the window at trackingY, and the dialog becomes focusable so
			// it can receive Back.
			visible = true;
			setPosition(-10000);
			if (expandedParams != null) {
				expandedParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
				expandedParams.flags |= WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
				Window window = dialog.getWindow();
				window.setAttributes(expandedParams);
			}

			expandedView.requestFocus(View.FOCUS_FORWARD);
			expandedView.setVisibility(View.VISIBLE);
			expandedContentView.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Places the tracking window so its bottom edge is at y, measured from the screen top, and
	 * keeps the dialog window's y between trackingY and the bar height.
	 */
	@SuppressLint("NewApi")
	void setPosition(int y) {
		boolean hidden = false;
		int barHeight = statusBarView.getHeight();
		final boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		// The current vertical extent, with the portrait-ordered metrics swapped back in
		// landscape.
		int maxY = portrait ? screenMetrics.heightPixels : screenMetrics.widthPixels;
		if (!visible) {
			moveOffscreen();
		} else {
			// -10001 opens the panel fully, -10000 keeps the current position
			if (y == -10001) {
				y = 0;
			} else if (y == -10000) {
				y = trackingY;
			} else {
				if (y > maxY) {
					y = maxY;
				}
				// For example, on a 1920-pixel screen y = 600 gives window y = -1320, showing the
				// panel's last 600 pixels; any y above 1920 becomes 0, fully open.
				y = y - maxY;
			}
			trackingParams.y = y;
			trackingY = y;
			// The height follows the current orientation, so the window always spans the whole
			// screen.
			trackingParams.height = maxY;
			try {
				windowManager.updateViewLayout(expandedContentView, trackingParams);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (expandedParams != null) {
				if (expandedParams.y > barHeight) {
					expandedParams.y = barHeight;
				}
				if (expandedParams.y < trackingY) {
					expandedParams.y = trackingY;
				}
				// Once the panel's bottom edge is at or above the status bar, the dialog window
				// moves fully off the top.
				if (trackingY + expandedView.getHeight() <= barHeight) {
					hidden = true;
				} else {
					hidden = false;
				}
				if (hidden) {
					expandedParams.y = -maxY;
				}
				Window window = dialog.getWindow();
				window.setAttributes(expandedParams);
			}
		}
	}

	/**
	 * Resizes for an orientation change; because the metrics are in portrait order, landscape uses
	 * widthPixels, the shorter side, as the height.
	 */
	void updateTrackingHeight(Configuration config) {
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			trackingParams.height = screenMetrics.widthPixels;
		} else {
			trackingParams.height = screenMetrics.heightPixels;
		}
		try {
			windowManager.updateViewLayout(expandedContentView, trackingParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void expandWithAnimation() {
		// From closed, startDrag with start=true begins the opening animation, and settle with
		// always=true and a positive velocity snaps the panel fully open.
		if (!expanded) {
			startDrag(0, true);
			settle(0, snapDistance, true);
		}
	}

	@Override
	public void collapsePanel() {
		collapse(false);
	}

	/**
	 * Collapse the panel. If this panel is currently visible, it is hidden with
	 * animation.
	 */
	public void collapse(boolean immediate) {
		collapseWithSpeed(immediate, 1f);
	}

	/**
	 * Collapse the panel. If this panel is currently visible, it is hidden with
	 * animation.
	 * 
	 * @param immediate
	 *            not used
	 * @param speedFactor
	 *            factor to apply to the collapse velocity
	 */
	public void collapseWithSpeed(boolean immediate, float speedFactor) {
		if (visible) {
			// A running animation continues from its current offset; otherwise collapsing starts
			// from the fully open position.
			int position = animating ? (int) offset : screenMetrics.heightPixels - 1;

			// Forcing expanded to true makes settle take the expanded branch, where always=true
			// applies closing acceleration and keeps the negative velocity.
			expanded = true;
			startDrag(position, false);
			settle(position, -flingDistance * speedFactor, true);
		}
	}

	void beginExpand() {
		// stepSettle has already placed the panel fully open, so nothing more is needed when
		// expanded is already true.
		if (!expanded) {
			expanded = true;
			showPanel();
			setPosition(-10001);
		}
	}

	void hideExpanded() {
		// Reverses showPanel: the dialog window becomes non-focusable again and both views are
		// hidden before expanded is cleared.
		if (visible) {
			visible = false;
			expandedParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			expandedParams.flags &= ~WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;

			Window window = dialog.getWindow();
			window.setAttributes(expandedParams);
			expandedView.setVisibility(View.GONE);
			expandedContentView.setVisibility(View.GONE);
			statusBarView.invalidate();
			if (expanded) {
				expanded = false;
				if (endAction != null) {
					endAction.run();
					endAction = null;
				}
			}
		}
	}

	//
	// animation stuff
	//

	void stepSettle() {
		// One frame of message 100: at or past screenHeight-1 the panel snaps open, below 0 it is
		// hidden, and otherwise it is placed at the offset and the next frame is queued 16 ms
		// after the last due time.
		if (animating) {
			updateMotion();
			if (offset >= screenMetrics.heightPixels - 1) {
				animating = false;
				setPosition(-10001);
				beginExpand();
			} else if (offset < 0) {
				animating = false;
				setPosition(0);
				hideExpanded();
			} else {
				setPosition((int) offset);
				animationTime += 16;
				handler.sendMessageAtTime(handler.obtainMessage(100), animationTime);
			}
		}
	}

	void endTracking() {
		tracking = false;
		handleView.startMoveUp();
		// The tracker is recycled and nulled here, so only the next startDrag may use a tracker
		// again.
		velocityTracker.recycle();
		velocityTracker = null;
	}

	void updateMotion() {
		// Constant-acceleration step over the real time since the last frame. For example, v =
		// 1000, a = 2000 and dt = 0.016 s move the offset by 16.256 and give v = 1032.
		long now = SystemClock.uptimeMillis();
		float dt = (now - lastFrameTime) / 1000f;
		offset += velocity * dt + .5f * acceleration * dt * dt;
		velocity += dt * acceleration;
		lastFrameTime = now;
	}

	void stepCloseAnimation() {
		// Frame of message 101; it runs only while flingPending and animating hold and the offset
		// is negative, and stops once the offset reaches 0.
		if (flingPending && animating && offset < 0) {
			updateMotion();
			if (offset >= 0) {
				offset = 0;
				setPosition((int) offset);
			} else {
				setPosition((int) offset);
				animationTime += 16;
				handler.sendMessageAtTime(handler.obtainMessage(101), animationTime);
			}
		}
	}

	void startDrag(int y, boolean start) {
		updateDialogLayout();
		tracking = true;
		handleView.startReturn();
		velocityTracker = VelocityTracker.obtain();
		if (start) {
			acceleration = snapAcceleration;
			velocity = minFlingVelocity;
			offset = 0;
			// This runs before showPanel, while visible may still be false, so the windows are
			// first moved offscreen.
			setPosition((int) offset);
			animating = true;
			flingPending = true;
			handler.removeMessages(101);
			lastFrameTime = SystemClock.uptimeMillis();
			animationTime = lastFrameTime + 16;
			animating = true;
			handler.sendMessageAtTime(handler.obtainMessage(101), animationTime);
			showPanel();
		} else {
			if (animating) {
				animating = false;
				handler.removeMessages(100);
			}
			// touchStartOffset plus the raw y is the panel's bottom edge for this touch.
			setPosition(touchStartOffset + y);
		}
	}

	/**
	 * Chooses a direction from the position and the release velocity, then starts the message-100
	 * loop; always forces closing when expanded and opening when not.
	 */
	void settle(int y, float vel, boolean always) {
		flingPending = false;
		offset = y;
		velocity = vel;
		if (expanded) {
			// From open, the panel stays open only on a downward fling faster than
			// maxFlingVelocity, or on a release below (1 - expandFraction) of the height without a
			// fast upward fling. For example, with height 1920 and fraction 0.25 that line is
			// 1440.
			if (!always
					&& (vel > maxFlingVelocity || (y > screenMetrics.heightPixels * (1 - expandFraction) && vel > -minFlingVelocity))) {
				acceleration = snapAcceleration;
				// Velocity against the chosen direction is set to 0, so the panel never starts
				// moving the wrong way.
				if (vel < 0) {
					velocity = 0;
				}
			} else {
				acceleration = -closeAcceleration;
				if (vel > 0) {
					velocity = 0;
				}
			}
		} else {
			// From closed, the panel opens on always, on a downward fling above minFlingVelocity,
			// or on a release below (1 - collapseFraction) of the height unless flung up faster
			// than maxFlingVelocity.
			if (always || vel > minFlingVelocity
					|| (y > screenMetrics.heightPixels * (1 - collapseFraction) && vel > -maxFlingVelocity)) {
				acceleration = snapAcceleration;
				if (vel < 0) {
					velocity = 0;
				}
			} else {
				acceleration = -closeAcceleration;
				if (vel > 0) {
					velocity = 0;
				}
			}
		}
		lastFrameTime = SystemClock.uptimeMillis();
		animationTime = lastFrameTime + 16;
		animating = true;
		// Both loops are cancelled, so only this settle drives the frames.
		handler.removeMessages(100);
		handler.removeMessages(101);
		handler.sendMessageAtTime(handler.obtainMessage(100), animationTime);
		// After endTracking, MOVE and UP events are ignored until a new ACTION_DOWN.
		endTracking();
	}

	//
	// touch handling
	//

	/**
	 * Process a {@link MotionEvent} that affects the status bar.
	 * 
	 * @param event
	 *            motion event to process
	 * @return always false
	 */
	@Override
	public boolean onStatusBarTouch(MotionEvent event) {
		return handleStatusBarTouch(event, false, false);
	}

	/**
	 * Process a {@link MotionEvent} that affects the status bar.
	 * 
	 * @param event
	 *            motion event to process
	 * @param passive
	 *            whether to start dragging even if the touch starts outside
	 *            of the status bar area
	 * @param includeKeyguard
	 *            not used
	 * @return always false
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean handleStatusBarTouch(MotionEvent event, boolean passive, boolean includeKeyguard) {
		int action = event.getAction();
		final int barHeight = DensityUtils.getStatusBarHeight(context);
		// The touch zone is twice the bar height: at the top of the screen when closed, at the
		// bottom when open.
		final int height = barHeight * 2;
		int y = (int) event.getRawY();
		int x = (int) event.getRawX();
		boolean expand;
		int maxY;
		int maxX;

		// With the custom panel disabled, every event opens the system panel instead.
		if (!NotificationSettings.isExpandStatusBarEnabled(context)) {
			openSystemPanel();
		} else {
			if (action == MotionEvent.ACTION_DOWN) {
				final boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
				maxY = portrait ? screenMetrics.heightPixels : screenMetrics.widthPixels;
				maxX = portrait ? screenMetrics.widthPixels : screenMetrics.heightPixels;
				// The expanded view is sized for the current orientation before any drag starts.
				expandedView.getLayoutParams().height = maxY;
				expandedView.getLayoutParams().width = maxX;

				if (!expanded) {
					// For example, with a 50-pixel bar and a touch at y 20 the offset is 30, so
					// moving to y 400 puts the bottom edge at 430.
					touchStartOffset = barHeight - y;
					checkActivityState(null);
				} else {
					// Open: offset from the touch to the expanded view's current bottom edge on
					// screen.
					expandedView.getLocationOnScreen(touchLocation);
					touchStartOffset = touchLocation[1] + expandedView.getHeight() - y;
				}

				if ((!expanded && y < height) || (expanded && y > maxY - height)) {

					if (x >= edgeMargin && x < maxX - edgeMargin) {
						if (!expanded) {
							// A fresh tracking window is attached only when starting from closed.
							attachTrackingView();
						}
						startDrag(y, !expanded);
						addVelocityMovement(event);
					}
				} else if (passive) {
					if (x >= edgeMargin && x < maxX - edgeMargin) {
						if (!expanded) {
							attachTrackingView();
						}
						startDrag(y, !expanded);
						addVelocityMovement(event);
					}
				}
			} else if (tracking) {
				addVelocityMovement(event);
				int yOffset = y + touchStartOffset;
				if (action == MotionEvent.ACTION_MOVE) {
					// A hand drag stops the message-101 opening loop.
					flingPending = false;
					setPosition(yOffset);
				} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
					// Pixels per second, from the raw-coordinate movements recorded so far.
					velocityTracker.computeCurrentVelocity(1000);
					float velY = velocityTracker.getYVelocity();
					expand = velY < 0;
					float velX = velocityTracker.getXVelocity();
					if (velX < 0) {
						velX = -velX;
					}
					if (velX > maxHorizontalVelocity) {
						velX = maxHorizontalVelocity;
					}
					// The speed is the hypotenuse of the vertical speed and the capped horizontal
					// speed, negative when moving up. For example, velY -600 and velX 800 with a
					// cap of 300 give about -670.8.
					float velocity = (float) Math.hypot(velY, velX);
					if (expand) {
						velocity = -velocity;
					}
					settle(yOffset, velocity, false);
				}
			}
		}
		return false;
	}

	private void addVelocityMovement(MotionEvent event) {
		// The event is shifted into raw screen coordinates so the velocity does not depend on the
		// moving panel, then shifted back for other users of the same event.
		final float offX = event.getRawX() - event.getX();
		final float offY = event.getRawY() - event.getY();
		event.offsetLocation(offX, offY);
		velocityTracker.addMovement(event);
		event.offsetLocation(-offX, -offY);
	}

	/**
	 * Open the system notification panel instead of this one.
	 */
	private void openSystemPanel() {
		try {
			// Up to Jelly Bean the expand method is called by reflection; later versions call both
			// panel expand methods. Any exception is only logged.
			StatusBarManager statusBarManager = (StatusBarManager) context.getSystemService("statusbar");
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
				statusBarManager.getClass().getMethod("expand").invoke(statusBarManager);
			} else {
				statusBarManager.expandNotificationsPanel();
				statusBarManager.expandSettingsPanel();
			}
		} catch (Exception e) {
			Log.e("aaa", "openSysExpandedView()... .Exception e: " + e.getMessage());
		}
	}

	Animation.AnimationListener animationListener = new DismissAnimationListener(this);
	private NotificationWidget notificationPopup;
	/**
	 * Open alert activities; launchAlert finishes every entry before it starts a new one.
	 */
	public static List alertActivities = new ArrayList<>();
	View popupView;
	WindowManager.LayoutParams popupParams;
	/**
	 * showHeadsUp checks this against a bit mask before queueing a popup; at 0, the check passes.
	 */
	int flags = 0;
	/**
	 * Cleared when the popup's dismiss animation ends.
	 */
	boolean animationRunning = false;

	//
	// Notification Listener Interface [implementation]
	//

	@Override
	public void postNotification(IBinder token, StatusBarNotification n) {

		// New and updated notifications share the same alert logic.
		updateNotification(token, n);
	}

	@Override
	public void updateNotification(IBinder token, StatusBarNotification notification) {
		// An alert is raised only when the ticker text is present, differs from the previous
		// notification's, and the controller's status flag is clear; style 2 shows the popup, 4
		// launches the alert activity, and other styles do nothing.
		boolean hasTickerText = notification.notification.tickerText != null;
		boolean sameTicker = lastNotification != null && TextUtils.equals(notification.notification.tickerText, lastNotification.notification.tickerText);
		boolean isHeadsUp = hasTickerText && !sameTicker && !NotificationController.getInstance(context).isStatusFlag();
		final AppConfigManager configManager = NotificationController.getInstance(context).getConfig();
		if (isHeadsUp) {
			switch (configManager.getAlertStyle(notification.packageName)) {
			case 2:
				showHeadsUp(notification);
				break;
			case 4:
				launchAlert(notification);
				break;
			}
		}
		// The notification is remembered even when no alert is shown, so a repeat with the same
		// ticker stays silent.
		lastNotification = notification;
	}

	@Override
	public void removeNotification(IBinder token) {

	}

	private void launchAlert(StatusBarNotification notification) {
		Iterator iterator = alertActivities.iterator();
		while (iterator.hasNext()) {
			AlertActivity activity = (AlertActivity) iterator.next();
			activity.finish();
		}
		Intent intent = new Intent(context, AlertActivity.class);
		intent.putExtra("notification", notification);
		// NEW_TASK is required when the context starting the activity is not itself an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void showHeadsUp(StatusBarNotification notification) {
		if (notification.notification.tickerText != null) {
			if ((flags & 0xa0000) == 0) {
				notificationPopup.addNotification(notification);
			}
		}
	}

	Animation createSlideDownAnimation(Animation.AnimationListener listener) {
		// Slides the popup from one popup height above its place down to its place in 300 ms;
		// createSlideUpAnimation runs the reverse.
		Animation animation = new TranslateAnimation(0, 0, -popupView.getHeight(), 0);
		animation.setDuration(300);
		animation.setAnimationListener(listener);
		return animation;
	}

	Animation createSlideUpAnimation(Animation.AnimationListener listener) {
		Animation animation = new TranslateAnimation(0, 0, 0, -popupView.getHeight());
		animation.setDuration(300L);
		animation.setAnimationListener(listener);
		return animation;
	}

	public void updateAppWidget(AppWidgetHostView appWidget, String widgetKey, AppWidgetProviderInfo providerInfo) {
		// Forwarded only after initialize has created the pager controller.
		if (expandedPanel != null) {
			expandedPanel.updateWidget(appWidget, widgetKey, providerInfo);
		}
	}

	public void setCurrentPackage(String packageName) {
		if (expandedPanel != null) {
			expandedPanel.refreshWidget(packageName);
		}
	}

	public void checkActivityState(Activity activity) {
		if (contentLayout != null && contentLayout.getVisibility() == View.VISIBLE) {
			return;
		}else{
			return;
		}
	}

}
