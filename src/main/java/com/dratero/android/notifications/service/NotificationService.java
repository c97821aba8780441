/*
 * Long-running service that wires up the notification pipeline and watches the status bar.
 * `onCreate` registers `ServiceReceiver` for the cleanui actions, creates the
 * `NotificationDispatcher` queue and `NotificationsReceiver`, registers `PackageReceiver` for
 * installs and removals, and attaches a one-pixel system overlay. `onDestroy` undoes these and may
 * restart the service with the intent kept by `onStart`. Each layout of the overlay compares its
 * height with a screen size saved for the current orientation, then posts a hide or show message
 * to `LayoutHandler`, which acts on the status bar through `NotificationController`.
 */
package com.dratero.android.notifications.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;

import com.dratero.android.notifications.notification.NotificationDispatcher;
import com.dratero.android.notifications.receiver.NotificationsReceiver;

/**
 * Notification Service for CleanUI. Supply two functions: 1. Register and
 * receive notifications from other apps; 2. provide overlay view for
 * statusbar.
 */
public class NotificationService extends Service {

	/**
	 * Static, so `setRestartOnDestroy` affects every instance; it is read only in `onDestroy`.
	 */
	private static boolean restartOnDestroy = true;

	/**
	 * Set the UI Service restart when destroy or not.
	 * 
	 * @param when true to restart the service when it is destroyed
	 */
	public static void setRestartOnDestroy(boolean when) {
		restartOnDestroy = when;
	}

	private NotificationsReceiver notificationsReceiver = null;
	/* package */NotificationDispatcher notificationQueue = null;

	private PackageReceiver packageReceiver;

	private String currentPackage = null;

	/**
	 * Set by `attachOverlay` and by each configuration change; it picks which saved size
	 * `onOverlayLayout` compares against.
	 */
	private int orientation = Configuration.ORIENTATION_PORTRAIT;

	/**
	 * Holds the longer screen side in either orientation, taken once in `attachOverlay`; portrait
	 * overlay heights are compared with it.
	 */
	private int width;

	/**
	 * Holds the shorter screen side; landscape overlay heights are compared with it.
	 */
	private int height;

	private WindowManager windowManager;
	private View overlayView;

	private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

	/**
	 * Keeps the overlay from being added twice and keeps `detachOverlay` from removing a view that
	 * was never added.
	 */
	private boolean overlayAttached = false;

	private final Handler layoutHandler = new LayoutHandler(this);


	/*
	 * receiver for notifications, package changes and read notifications
	 */
	private final BroadcastReceiver stateReceiver = new ServiceReceiver(this);

	@Override
	public void onCreate() {
		// Below API 18 the service runs in the foreground under id 1 with an empty notification;
		// the same version check in `onDestroy` calls `stopForeground`.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Notification notification = new Notification();
			notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
			this.startForeground(1, notification);
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction("action_cleanui_notifications_broadcast");
		filter.addAction("action_cleanui_package_change_broadcast");
		filter.addAction("action_cleanui_notifications_read_broadcast");
		
		this.registerReceiver(stateReceiver, filter);

		// Created before `NotificationsReceiver` is registered, because the notifications it
		// forwards reach `ServiceReceiver`, which posts them into this queue.
		notificationQueue = new NotificationDispatcher(this);

		notificationsReceiver = new NotificationsReceiver(this);
		notificationsReceiver.register();

		// watch installed and removed packages
		packageReceiver = new PackageReceiver(this);
		filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		// Package install and removal broadcasts carry a package: data URI, so the filter matches
		// them only with this scheme.
		filter.addDataScheme("package");
		this.registerReceiver(packageReceiver, filter);

		attachOverlay();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		notificationsReceiver.unregister();

		this.unregisterReceiver(stateReceiver);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			this.stopForeground(true);
		}

		// `startIntent` stays null if `onStart` never ran; otherwise the service starts again with
		// the same intent unless `setRestartOnDestroy(false)` was called.
		if (startIntent != null && restartOnDestroy) {
			this.startService(startIntent);
		}

		if (null != this.packageReceiver) {
			this.unregisterReceiver(packageReceiver);
		}
		
		// Does nothing if the overlay was never attached.
		detachOverlay();

		super.onDestroy();
	}

	private Intent startIntent;

	@Deprecated
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		startIntent = intent;
	}

	public void setCurrentPackage(String pkg) {
		currentPackage = pkg;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		orientation = newConfig.orientation;

		super.onConfigurationChanged(newConfig);
	}

	private void attachOverlay() {
		/* a one pixel wide overlay whose height follows the status bar */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (!overlayAttached) {
				try {
					windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
					// distinguish the firstly layout width and height
					int ori = getResources().getConfiguration().orientation;
					orientation = ori;
					// Stores the long side as `width` and the short side as `height` whichever way
					// the device is held: for a 1080x1920 screen in portrait, width=1920 and
					// height=1080, and in landscape it gives the same pair.
					if (Configuration.ORIENTATION_LANDSCAPE == ori) {
						height = windowManager.getDefaultDisplay().getHeight();
						width = windowManager.getDefaultDisplay().getWidth();
					} else {
						width = windowManager.getDefaultDisplay().getHeight();
						height = windowManager.getDefaultDisplay().getWidth();
					}

					WindowManager.LayoutParams params = new WindowManager.LayoutParams();
					params.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
					params.gravity = Gravity.RIGHT | Gravity.TOP;
					params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
					// One pixel wide, full height, transparent and not focusable, so it takes no
					// input; its measured height is what `onOverlayLayout` checks.
					params.width = 1;
					params.height = WindowManager.LayoutParams.MATCH_PARENT;
					params.format = PixelFormat.TRANSPARENT;

					overlayView = new View(this.getApplicationContext());
					windowManager.addView(overlayView, params);

					layoutListener = new LayoutListener(this);
					overlayView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
					
					overlayAttached = true;
				} catch (Exception e) {
					Log.e(NotificationService.class.getSimpleName(), " Exception e: " + e.getMessage());
				}
			}
		}
	}
	
	private void detachOverlay() {
		if (overlayAttached) {
			try {
				// The listener is removed before the view, so no layout callback reaches
				// `onOverlayLayout` while the view is being taken down.
				overlayView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
				windowManager.removeView(overlayView);
				overlayAttached = false;
			} catch (Exception e) {
				Log.e(NotificationService.class.getSimpleName(), " Exception e: " + e.getMessage());
			}
		}
	}

	// message 10 hides the status bar, message 11 adds it
	final void onOverlayLayout() {
		// Called from `LayoutListener` on each layout and from `LayoutHandler` message 12.
		// Portrait example with width=1920: an overlay 1920 tall posts 10, and one 1857 tall posts
		// 11.
		int current = overlayView.getHeight();
		switch (orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			if (current == height) {
				// Pending 10 and 11 messages are cleared before posting, so only the latest
				// decision stays queued; a height above the compared size posts nothing.
				layoutHandler.removeMessages(11);
				layoutHandler.removeMessages(10);
				layoutHandler.sendEmptyMessage(10);
			} else if (current < height) {
				layoutHandler.removeMessages(11);
				layoutHandler.removeMessages(10);
				layoutHandler.sendEmptyMessage(11);
			}
			break;
		case Configuration.ORIENTATION_PORTRAIT:
		default:
			if (current == width) {
				layoutHandler.removeMessages(11);
				layoutHandler.removeMessages(10);
				layoutHandler.sendEmptyMessage(10);
			} else if (current < width) {
				layoutHandler.removeMessages(11);
				layoutHandler.removeMessages(10);
				layoutHandler.sendEmptyMessage(11);
			}
			break;
		}

	}

}
