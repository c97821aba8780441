/*
 * Status bar preview. After inflation it gives the signal, Wi-Fi and battery child views fixed
 * sample levels and sets its background to App's status bar colour.
 */
package com.dratero.android.notifications.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dratero.android.notifications.ViewIds;
import com.dratero.android.notifications.config.App;
import com.dratero.android.notifications.settings.StatusColorSettingsActivity;

import mobi.ralvoto.statusbar.widget.Ios7SignalView;
import mobi.ralvoto.statusbar.widget.Ios7StatusBattery;
import mobi.ralvoto.statusbar.widget.Ios7WifiSignalView;

public class StatusBarPreviewLayout extends LinearLayout {
	/**
	 * Null unless the context is a StatusColorSettingsActivity, yet onFinishInflate() reads it.
	 */
	private App app;
	
	public StatusBarPreviewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof StatusColorSettingsActivity) {
			app = ((StatusColorSettingsActivity) context).getApp();
		}
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		((Ios7SignalView)this.findViewById(ViewIds.aq)).setSignalLevel(3, 0);
		((Ios7WifiSignalView)this.findViewById(ViewIds.aS)).setSignalLevel(2, 0);
		((Ios7StatusBattery)this.findViewById(ViewIds.l)).setBatteryLevel(85, 100, false);
		// The colour is read from App once, at inflation.
		this.setBackgroundColor(app.getStatusBarColor());
	}
}
