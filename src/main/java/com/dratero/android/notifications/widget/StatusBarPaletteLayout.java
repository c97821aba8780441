/*
 * Shows a grid of preset status bar colours read from a resource int array. Tapping a cell paints
 * a preview view with that colour, stores it as the custom status bar colour in App and saves the
 * configuration. App is taken from the context only when it is a StatusColorSettingsActivity.
 */
package com.dratero.android.notifications.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dratero.android.notifications.DimenIds;
import com.dratero.android.notifications.SettingKeys;
import com.dratero.android.notifications.ViewIds;
import com.dratero.android.notifications.config.App;
import com.dratero.android.notifications.settings.StatusColorSettingsActivity;

public class StatusBarPaletteLayout extends LinearLayout implements AdapterView.OnItemClickListener {
	private GridView gridView;
	private final int[] colors;
	/**
	 * Null unless the view was inflated inside a StatusColorSettingsActivity. onItemClick() uses
	 * it with no check.
	 */
	private App app;
	private View highlightView;
	/**
	 * Cell side in pixels from a dimension resource, truncated to an int. PaletteAdapter reads it.
	 */
	int itemSize = 0;
	
	public StatusBarPaletteLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (context instanceof StatusColorSettingsActivity) {
			app = ((StatusColorSettingsActivity) context).getApp();
		}
		colors = getResources().getIntArray(SettingKeys.paletteColors);
		itemSize = (int)context.getResources().getDimension(DimenIds.c);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		gridView = (GridView) findViewById(ViewIds.X);
		// The adapter gets the same array that onItemClick() indexes, so grid positions match
		// colours.
		gridView.setAdapter(new PaletteAdapter(this, getContext(), colors));
		gridView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if(highlightView==null){
			// Walks four parents up from the grid and searches from there, so this depends on how
			// the screen nests these views. The result is cached after the first tap.
			ViewParent vp = parent.getParent().getParent().getParent().getParent();
			highlightView = ((View) vp).findViewById(ViewIds.ar);
		}
		int color = colors[position];
		highlightView.setBackgroundColor(color);
		app.setCustomStatusBarColor(color);

		// 缓存配置
		app.save();
	}

}
