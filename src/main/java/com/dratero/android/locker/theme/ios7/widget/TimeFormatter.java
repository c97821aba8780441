/*
 * Formats a timestamp as hours and minutes, following the system 24-hour setting.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.content.Context;
import android.text.format.DateFormat;

public class TimeFormatter {
	public static String formatTime(Context context, long timestamp) {
		// The calendar is a shared static instance and is mutated here, so calls must not overlap
		// across threads.
		FmLockNotificationView.calendar.setTimeInMillis(timestamp);
		boolean is24h = DateFormat.is24HourFormat(context);
		// Android's k runs 1–24 and h runs 1–12: 00:30 prints "24:30" in 24-hour mode and 13:05
		// prints "1:05" in 12-hour mode.
		return DateFormat.format((is24h) ? "kk:mm" : "h:mm",
				FmLockNotificationView.calendar).toString();

	}
}
