/*
 * Settings row that lets the user pick one of three alert styles for the App being edited. The
 * constructor takes that App from an AppSettingsActivity context. onFinishInflate wires the three
 * clickable items and highlights the label that matches the stored style code (1, 2 or 4). onClick
 * writes the new code, moves the highlight and saves the App, and ignores taps on the item already
 * selected.
 */
package com.dratero.android.notifications.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratero.android.notifications.DrawableResIds;
import com.dratero.android.notifications.ViewIds;
import com.dratero.android.notifications.config.App;
import com.dratero.android.notifications.settings.AppSettingsActivity;

public class AlertStyleLayout extends LinearLayout implements View.OnClickListener {

	private TextView outlineStyleView;
	private TextView solidStyleView;
	private TextView shadowStyleView;

	/**
	 * Id of the highlighted clickable item; it stays 0 when the stored style is not 1, 2 or 4, and
	 * then no label is highlighted.
	 */
	private int selectedId;

	private final int selectedBackground = DrawableResIds.alert_style_selected;
	private App app;

	public AlertStyleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// app is set only when the host is AppSettingsActivity, and both onFinishInflate and
		// onClick need it.
		if (context instanceof AppSettingsActivity) {
			app = ((AppSettingsActivity) context).getApp();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.outlineStyleView = (TextView) findViewById(ViewIds.style_outline_label);
		this.solidStyleView = (TextView) findViewById(ViewIds.style_solid_label);
		this.shadowStyleView = (TextView) findViewById(ViewIds.style_shadow_label);


		// Clicks are taken on the container items, while the highlight is drawn on their label
		// views.
		findViewById(ViewIds.style_outline).setOnClickListener(this);
		findViewById(ViewIds.style_solid).setOnClickListener(this);
		findViewById(ViewIds.style_shadow).setOnClickListener(this);

		// Style codes: 1 outline, 2 solid, 4 shadow; any other value leaves all three labels
		// plain.
		switch (app.getAlertStyle()) {
		case 1:
			outlineStyleView.setBackgroundResource(selectedBackground);
			selectedId = ViewIds.style_outline;
			break;
		case 2:
			solidStyleView.setBackgroundResource(selectedBackground);
			selectedId = ViewIds.style_solid;
			break;
		case 4:
			shadowStyleView.setBackgroundResource(selectedBackground);		
			selectedId = ViewIds.style_shadow;
			break;
		}
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Re-tapping the selected item neither repaints nor saves.
		if (selectedId != id) {
			if (id == ViewIds.style_outline) {
				// Each branch clears the other two labels before saving, so at most one label
				// keeps the highlight.
				app.setAlertStyle(1);		
				solidStyleView.setBackgroundDrawable(null);
				outlineStyleView.setBackgroundResource(selectedBackground);				
				shadowStyleView.setBackgroundDrawable(null);
				
				app.save();
			} else if (id == ViewIds.style_solid) {
				app.setAlertStyle(2);
				outlineStyleView.setBackgroundDrawable(null);
				solidStyleView.setBackgroundResource(selectedBackground);
				shadowStyleView.setBackgroundDrawable(null);
				app.save();
			} else if (id == ViewIds.style_shadow) {
				app.setAlertStyle(4);		
				outlineStyleView.setBackgroundDrawable(null);				
				shadowStyleView.setBackgroundResource(selectedBackground);	
				solidStyleView.setBackgroundDrawable(null);
				app.save();
			}
			selectedId = id;
		}

	}
}
