/*
 * Builds a single-line clock from a large text view and an AmPmLabel, sized from the shortest
 * screen side and coloured by the theme. updateTimeFormat picks the pattern and whether the AM/PM
 * label shows, updateTime renders the calendar with that pattern, and refresh runs both in that
 * order. While attached, a broadcast receiver for time changes and a content observer on system
 * settings are registered. Both are created on attach and dropped on detach, and TimeZoneReceiver
 * and ClockSettingsObserver are given this view.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Handler;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratero.android.locker.settings2.LockerPrefs;

import org.ralvoto.uihelper.ThemeHelper;

import java.util.Calendar;

/**
 * The big lock-screen clock. It follows time ticks, time and zone changes (TimeZoneReceiver) and
 * the 12/24-hour setting (ClockSettingsObserver) while attached.
 */
public class FmDigitalClock extends LinearLayout {
	/**
	 * Reused for every update and set to the current time before each format.
	 */
	Calendar calendar;
	final Handler handler = new Handler();
	private final TextView timeView;
	private final AmPmLabel amPmLabel;
	/**
	 * Holds the 24-hour pattern until updateTimeFormat reads the device setting.
	 */
	private String format = "kk:mm";
	private TimeZoneReceiver timeReceiver = null;
	private ClockSettingsObserver formatObserver = null;

	public FmDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		Typeface typeface = LockerPrefs.getUltraLightTypeface(context);
		timeView = new TextView(context);
		timeView.setTypeface(typeface);
		timeView.setIncludeFontPadding(false);
		// About a fifth of the shortest side: 216 px on a 1080 px wide screen.
		timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (0.2 * LockerPrefs.getShortestScreenSide(context)));
		addView(timeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		// amPmLabel must exist before updateTimeFormat runs, because that method calls
		// setLabelVisible on it.
		amPmLabel = new AmPmLabel(this, typeface);
		calendar = Calendar.getInstance();
		updateTimeFormat();
		updateTime();
	}

	void updateTimeFormat() {
		boolean is24h = DateFormat.is24HourFormat(getContext());
		// At 13:05 this gives "13:05" in 24-hour mode, or "1:05" with the AM/PM label shown.
		format = is24h ? "kk:mm" : "h:mm";
		amPmLabel.setLabelVisible(!is24h);
	}

	void updateTime() {
		calendar.setTimeInMillis(System.currentTimeMillis());
		timeView.setText(DateFormat.format(format, calendar));
		timeView.setTextColor(ThemeHelper.getInstance(getContext(), "key_locker").getTextColor());
		// Passes true before noon, so the label shows AM, and false in the afternoon.
		amPmLabel.setAmPm(calendar.get(Calendar.AM_PM) == Calendar.AM);
	}

	public void refresh() {
		updateTimeFormat();
		updateTime();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (timeReceiver == null) {
			timeReceiver = new TimeZoneReceiver(this);
			IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
			filter.addAction(Intent.ACTION_TIME_CHANGED);
			filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
			getContext().registerReceiver(timeReceiver, filter);
		}
		if (formatObserver == null) {
			formatObserver = new ClockSettingsObserver(this);
			// With notifyForDescendants set to true, the observer hears every change under system
			// settings, not only the time format.
			getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, formatObserver);
		}
		// Refreshing on attach picks up any format or time change that happened while the view was
		// detached.
		refresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timeReceiver != null) {
			getContext().unregisterReceiver(timeReceiver);
			// Both fields are cleared so the next attach registers fresh listeners.
			timeReceiver = null;
		}
		if (formatObserver != null) {
			getContext().getContentResolver().unregisterContentObserver(formatObserver);
			formatObserver = null;
		}
	}
}
