/*
 * View that paints one line of text itself, re-reading the light typeface and the themed primary
 * color on every draw. A string resource id set through setText is resolved at draw time. The
 * gravity flags choose right, left or centered placement. The baseline either sits at textSize
 * from the top or is centered in the view height.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.dratero.android.locker.settings2.LockerPrefs;
import org.ralvoto.uihelper.ThemeHelper;

public class Ios7TextView extends View {

	/*------------------------ Variables -------------------------*/
	private final Context context;
	private String text;
	/**
	 * -1 means no resource id has been set.
	 */
	private int textResId = -1;
	private float textSize = 34;
	private int viewWidth;
	private int viewheight;
	private int textColor;
	private boolean alignRight = false;
	private boolean alignLeft = false;
	private boolean centerVertical = false;

	/**
	 * Static, so it is shared by all instances and reloaded at each draw.
	 */
	private static Typeface typeface;

	/*--------------------implements------------------------*/
	public Ios7TextView(Context context, AttributeSet aset)

	{
		super(context, aset);
		this.context = context;
	}

	public Ios7TextView(Context context, AttributeSet aset, int defaultStyle) {
		super(context, aset, defaultStyle);
		this.context = context;
	}

	public Ios7TextView(Context context) {
		super(context);
		this.context = context;
	}

	private void loadStyle(Context context) {

		typeface = LockerPrefs.getLightTypeface(context);

		// Overwrites any width or height given through the setters with the laid-out size at each
		// draw.
		viewWidth = getWidth();
		viewheight = getHeight();

		textColor = ThemeHelper.getInstance(context, "key_locker").getPrimaryColor();
	}

	@Override
	public void draw(Canvas canvas) {

		loadStyle(context);

		Paint paint = new Paint();

		paint.setTypeface(typeface);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setAlpha(255);

		if (-1 != textResId) {
			text = context.getApplicationContext().getResources().getString(textResId);
		}

		float textwidth = paint.measureText(text);
		float startx = (viewWidth - textwidth) / 2;
		// Centered mode puts the baseline at half the leftover height plus textSize, e.g. height
		// 60 and size 30 gives 45.
		int starty = (int) (centerVertical ? ((viewheight - textSize) / 2) + textSize : textSize);

		paint.setAntiAlias(true);

		// Right gravity wins over left and leaves a gap of a tenth of the text width at the right
		// edge.
		if (alignRight) {
			canvas.drawText(text, (float) (viewWidth - (textwidth * 1.1)), starty, paint);
		} else if (alignLeft) {
			canvas.drawText(text, 0, starty, paint);
		} else {
			canvas.drawText(text, startx, starty, paint);
		}

		viewWidth = (int) textwidth;
	}

	public void setText(int resId) {
		textResId = resId;
		invalidate();
	}

	public void setTextViewWidth(int width) {
		viewWidth = width;
	}

	public void setTexViewheight(int height) {
		viewheight = height;
	}

	public void setTextSize(float textSize) {
		// Does not invalidate; the new size shows at the next draw.
		this.textSize = textSize;
	}

	public void setGravityRight(boolean right) {
		alignRight = right;
	}

	public void setGravityLeft(boolean left) {
		alignLeft = left;
	}

	public void setVerticalCenter(boolean vertical) {
		centerVertical = vertical;
	}

}
