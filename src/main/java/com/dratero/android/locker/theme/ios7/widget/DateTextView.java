/*
 * Shows today's date as full weekday, month name and day in the theme's text colour, and keeps it
 * current through a time broadcast receiver that exists only while the view is attached. The
 * autoUpdate flag gates both the receiver's refresh and the refresh on attach, so text placed by
 * other code while it is off stays until auto update is turned back on.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.TextView;

import org.ralvoto.uihelper.ThemeHelper;

/**
 * The date line under the lock-screen clock, e.g. "Tuesday, December 15". While auto update is on
 * it follows the time ticks; the page turns it off to show the battery level instead, and
 * setLabelVisible brings the date back.
 */
public class DateTextView extends TextView {
	/**
	 * Starts true, so the constructor's date and the first attach refresh happen without any call.
	 */
	private boolean autoUpdate = true;
	private BroadcastReceiver timeReceiver = null;

	public DateTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(com.dratero.android.locker.settings2.LockerPrefs.getLightTypeface(context));
		updateDate();
	}

	public void setAutoUpdate(boolean autoUpdate) {
		this.autoUpdate = autoUpdate;
		if (autoUpdate) {
			updateDate();
		}
	}

	/**
	 * Hiding also stops updates, and showing calls setAutoUpdate(true), which redraws the date at
	 * once.
	 */
	public void setLabelVisible(boolean visible) {
		setVisibility(visible ? VISIBLE : GONE);
		setAutoUpdate(visible);
	}

	void updateDate() {
		setText(DateFormat.format("EEEE, MMMM d", System.currentTimeMillis()));
		// The colour is read again on every update, so a theme change shows on the next tick.
		setTextColor(ThemeHelper.getInstance(getContext(), "key_locker").getTextColor());
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The null check keeps a second attach from registering the receiver twice.
		if (timeReceiver == null) {
			timeReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (autoUpdate) {
						updateDate();
					}
				}
			};
			// ACTION_TIME_TICK arrives once a minute and is delivered only to receivers registered
			// in code. DATE_CHANGED and the time and zone changes catch jumps between ticks.
			IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			filter.addAction(Intent.ACTION_DATE_CHANGED);
			getContext().registerReceiver(timeReceiver, filter);
		}
		if (autoUpdate) {
			updateDate();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timeReceiver != null) {
			getContext().unregisterReceiver(timeReceiver);
			// Cleared so the next attach registers a fresh receiver.
			timeReceiver = null;
		}
	}
}
