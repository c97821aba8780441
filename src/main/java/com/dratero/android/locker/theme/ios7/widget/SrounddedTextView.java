/*
 * View that draws one line of text centered on the full display width, in the theme's text or
 * highlight color as chosen by colorType. init caches the theme helper, the display width and the
 * light typeface. onMeasure sizes the view from those values, and draw shifts the canvas so the
 * text's bounding box starts at the origin.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import com.dratero.android.locker.settings2.LockerPrefs;
import org.ralvoto.uihelper.ThemeHelper;

public class SrounddedTextView extends View {

	/*------------------------ Variables -------------------------*/
	private final Context context;
	private Typeface typeface = null;
	private String text = "SrounddedText";
	private float textSize = 34;

	private int viewWidth = 0;

	/**
	 * 0 selects the theme text color and 1 the highlight color; any other value leaves the paint's
	 * default color.
	 */
	private int colorType = 0;

	private ThemeHelper themeHelper;

	/*--------------------implements------------------------*/
	public SrounddedTextView(Context context, AttributeSet aset)

	{
		super(context, aset);
		this.context = context;
		init();
	}

	public SrounddedTextView(Context context, AttributeSet aset, int defaultStyle) {
		super(context, aset, defaultStyle);
		this.context = context;
		init();
	}

	public SrounddedTextView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {

		themeHelper = ThemeHelper.getInstance(context, "key_locker");

		DisplayMetrics metric = getResources().getDisplayMetrics();

		// The whole display width, whatever the parent's measure specs say.
		viewWidth = metric.widthPixels;

		typeface = LockerPrefs.getLightTypeface(context);

	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		if (typeface != null)
			paint.setTypeface(typeface);
		paint.setTextSize(textSize);

		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);

		// Translating by the negated bounds moves the top-left of the glyph box to the origin, so
		// drawing at y 0 puts the tallest glyph's top at the view top.
		canvas.translate(-rect.left, -rect.top);

		int startx = rect.left;

		paint.setTextAlign(Paint.Align.CENTER);
		if (colorType == 0)
			paint.setColor(themeHelper.getTextColor());
		else if (colorType == 1)
			paint.setColor(themeHelper.getHighlightColor());

		// Adding rect.left cancels the horizontal translation, so with center alignment the text
		// is centered at half the display width.
		canvas.drawText(text, (float) (startx + (viewWidth / 2.0)), 0, paint);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		Paint paint = new Paint();

		paint.setTypeface(typeface);
		paint.setTextSize(textSize);

		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);

		// Ignores both measure specs: a text bound 25 pixels high gives a height of 30.
		setMeasuredDimension(viewWidth, rect.height() + 5);
	}

	public void setText(String text) {
		this.text = text;
		invalidate();
	}

	public void setTextSize(float textsize) {
		this.textSize = textsize;
		invalidate();
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
		invalidate();
	}

	public void setColorType(int colortype) {
		// Unlike the other setters this does not invalidate, so the color changes at the next
		// redraw.
		this.colorType = colortype;
	}

}
