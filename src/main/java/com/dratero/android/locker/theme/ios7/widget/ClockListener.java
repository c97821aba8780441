/*
 * Bridges clock change events to an FmDigitalClock: a time change and a time-format change both
 * trigger the same refresh.
 */
package com.dratero.android.locker.theme.ios7.widget;

import mobi.ralvoto.clock.ClockChangeListener;

class ClockListener implements ClockChangeListener {
	final FmDigitalClock clock;

	ClockListener(FmDigitalClock clock){
		this.clock=clock;
	}

	public void onTimeChanged() {
		clock.refresh();
	}

	public void onTimeFormatChanged() {
		clock.refresh();
	}
}
