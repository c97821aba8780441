/*
 * Text view whose background is the "key_noti" theme colour from ThemeHelper. The colour is
 * applied whenever the window's visibility changes. With lineAlpha below 255, the colour's red,
 * green and blue are kept and lineAlpha replaces its alpha.
 */
package com.dratero.android.notifications.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import org.ralvoto.uihelper.ThemeHelper;

public class Ios7LineTextView extends TextView{

	/**
	 * Alpha from 0 to 255. At the default of 255 the theme colour is used as is, including its own
	 * alpha.
	 */
	private int lineAlpha = 255;
	
	public Ios7LineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Ios7LineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Ios7LineTextView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	/**
	 * Only stores the value. The background changes at the next window visibility change.
	 */
	public void setLineAlpha(int lineAlpha){
		this.lineAlpha = lineAlpha;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		
		if(lineAlpha<255){
			int color = ThemeHelper.getInstance(getContext(), "key_noti").getThemeColor();
			// For example, lineAlpha 128 with a theme colour of red 255, green 0 and blue 0 gives
			// argb(128, 255, 0, 0).
			this.setBackgroundColor(Color.argb(lineAlpha, Color.red(color), Color.green(color), Color.blue(color)));
		}else{
			this.setBackgroundColor(ThemeHelper.getInstance(getContext(), "key_noti").getThemeColor());
		}
	}
	
	
}
