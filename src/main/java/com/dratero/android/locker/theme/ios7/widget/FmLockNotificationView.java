package com.dratero.android.locker.theme.ios7.widget;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.dratero.android.locker.settings2.LockScreenView;
import com.dratero.android.locker.settings2.LockerPrefs;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The list of notifications on the lock screen, newest first. A row slid far enough hands its
 * pending intent to this view; the centre page sends it once the screen is unlocked.
 */
public class FmLockNotificationView extends ListView {
	static final Calendar calendar = Calendar.getInstance();

	final Context context;
	final List notifications = new ArrayList();
	final Typeface textTypeface;
	final Typeface timeTypeface;
	final WidgetStateListener keyStateListener = new NotificationStateListener(this);
	final PendingIntentListener scrollItemListener = new NotificationPendingIntentListener(this);
	LockScreenView scrollController = null;
	ActionListener slideListener = null;
	PendingIntent pendingIntent = null;
	private final NotificationAdapter adapter;

	public FmLockNotificationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		textTypeface = LockerPrefs.getLightTypeface(context);
		timeTypeface = LockerPrefs.getThinTypeface(context);
		setDivider(null);
		setVerticalScrollBarEnabled(false);
		adapter = new NotificationAdapter(this);
		setAdapter(adapter);
	}

	/** An empty list leaves the gesture to the pages under it: the slide and the widget swipe. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return getNotificationCount() > 0 && super.onTouchEvent(event);
	}

	public void setController(LockScreenView controller) {
		scrollController = controller;
	}

	public void setOnNotificationSlidListener(ActionListener listener) {
		slideListener = listener;
	}

	/**
	 * The row shows the app's label and icon, the notification's title and text (the ticker when
	 * it has none) and its time.
	 */
	public void addNotification(String packageName, Notification notification) {
		if (notification == null) {
			return;
		}
		WidgetInfo info = new WidgetInfo();
		PackageManager pm = context.getPackageManager();
		String label = packageName;
		Drawable icon = null;
		try {
			ApplicationInfo ai = pm.getApplicationInfo(packageName, 0);
			label = pm.getApplicationLabel(ai).toString();
			icon = pm.getApplicationIcon(ai);
		} catch (Exception e) {
		}
		Bundle extras = notification.extras;
		CharSequence title = extras != null ? extras.getCharSequence(Notification.EXTRA_TITLE) : null;
		CharSequence text = extras != null ? extras.getCharSequence(Notification.EXTRA_TEXT) : null;
		if (text == null) {
			text = notification.tickerText;
		}
		info.setTitle(title != null ? title.toString() : label);
		if (text != null) {
			info.getBuffer().append(text);
		}
		info.setContent(label);
		info.setIcon(icon);
		long when = notification.when != 0 ? notification.when : System.currentTimeMillis();
		info.setTimestamp(when);
		info.setSummary(TimeFormatter.formatTime(context, when));
		info.setIntent(notification.contentIntent);
		notifications.add(0, info);
		adapter.notifyDataSetChanged();
	}

	public void clearNotifications() {
		notifications.clear();
		pendingIntent = null;
		adapter.notifyDataSetChanged();
	}

	public PendingIntent getPendingIntent() {
		return pendingIntent;
	}

	/** Drops the row whose intent was sent. */
	public void dismissNotification() {
		if (pendingIntent != null) {
			for (int i = 0; i < notifications.size(); i++) {
				if (((WidgetInfo) notifications.get(i)).getIntent() == pendingIntent) {
					notifications.remove(i);
					break;
				}
			}
			pendingIntent = null;
			adapter.notifyDataSetChanged();
		}
	}

	public int getNotificationCount() {
		return notifications.size();
	}

	/** The top bar separates the first row from the page above; every row has its bottom bar. */
	void bindItem(NotificationViewHolder holder, int position, int count) {
		holder.topBarView.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		holder.bottomBarView.setVisibility(View.VISIBLE);
		((WidgetInfo) notifications.get(position)).setPosition(position);
	}
}
