/*
 * Draws one passcode indicator, either a horizontal bar (line mode) or a filled circle.
 * setSelected switches between them. Deselecting starts a fade: the circle's alpha steps down
 * through delayed handler messages while the bar is drawn over it. draw reads lineMode and
 * currentAlpha to choose what to paint.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class Ios7SettingsPasscodeButton extends View {

	private final int maxAlpha = 255;

	private boolean lineMode = true;

	private String label = "";

	private int color;
	private int width;
	private int height;
	private int centerX;
	private int centerY;
	private int strokeWidth;
	private int radius;
	private final Handler fadeHandler;
	/**
	 * Number of fade steps; fadeFrames counts down from it.
	 */
	private final float fadeStart = 4;
	private int currentAlpha = 0;
	private float fadeFrames = fadeStart;

	public Ios7SettingsPasscodeButton(Context context, AttributeSet aset) {
		super(context, aset);
		fadeHandler = new SettingsPasscodeButtonHandler(this);
	}

	public Ios7SettingsPasscodeButton(Context context) {
		super(context);
		fadeHandler = new SettingsPasscodeButtonHandler(this);
	}

	public Ios7SettingsPasscodeButton(Context context, AttributeSet aset, int defaultStyle) {
		super(context, aset, defaultStyle);
		fadeHandler = new SettingsPasscodeButtonHandler(this);
	}

	@Override
	public void draw(Canvas canvas) {
		// Outside line mode only the circle is drawn. In line mode, a circle with remaining alpha
		// goes under the bar.
		if (!lineMode) {
			drawCircle(canvas);
		} else {
			if (currentAlpha > 0) {
				drawCircle(canvas);
			}
			drawLine(canvas);
		}

		super.draw(canvas);
	}

	/**
	 * Recomputes geometry from the current size and scroll, so the shapes follow the visible area.
	 * The radius is half the width and the stroke is 0.36 of that half, e.g. width 40 gives radius
	 * 20 and stroke (int)7.2 = 7.
	 */
	private void updateMetrics() {
		width = getWidth();
		height = getHeight();

		int scrollx = getScrollX();
		int pagex = scrollx + width;
		int scrolly = getScrollY();
		int pagey = scrolly + height;

		centerX = (scrollx + pagex) / 2;
		centerY = (scrolly + pagey) / 2;

		strokeWidth = (int) ((width / 2 * 0.45) * .8);
		radius = width / 2;
		color = lineMode ? Color.rgb(0, 0, 0) : Color.rgb(0, 0, 0);
	}

	private void drawLine(Canvas canvas) {
		updateMetrics();

		Paint paint = new Paint();
		paint.setColor(color);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(strokeWidth);
		canvas.drawLine(getScrollX(), centerY, getScrollX() + width, centerY, paint);
	}

	private void drawCircle(Canvas canvas) {
		updateMetrics();

		Paint paint = new Paint();
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		// Alpha follows the fade only in line mode; a selected dot is fully opaque.
		paint.setAlpha(lineMode ? currentAlpha : maxAlpha);
		paint.setAntiAlias(true);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawCircle(centerX, centerY, radius, paint);
	}

	public void setText(String string) {
		label = string;
		// Setting text forces circle mode.
		lineMode = false;
		invalidate();
	}

	@Override
	public void setSelected(boolean selected) {
		// Acts only when the state would change. !selected ^ lineMode is true exactly when
		// selected equals lineMode, e.g. selecting while in line mode.
		if (!selected ^ lineMode) {
			lineMode = selected ? false : true;

			if (lineMode) {
				// Restarting at fadeStart makes the circle begin fully opaque and fade out.
				fadeFrames = fadeStart;
				animateFade();
			} else {
				invalidate();
			}
		}
	}

	/**
	 * Alpha is 255 times the remaining frames over four, so successive calls give 255, 191, 127,
	 * 63 and then 0. The delayed message is sent only while frames remained before the decrement,
	 * so the call at 0 sends none.
	 */
	final void animateFade() {
		currentAlpha = (int) (maxAlpha * fadeFrames / fadeStart);
		invalidate();
		float previousFrames = fadeFrames;
		fadeFrames--;

		if (previousFrames > 0) {
			fadeHandler.sendEmptyMessageDelayed(100010, 50);
		}
	}
}
