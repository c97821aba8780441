/*
 * Draws a segmented switch from the TextView children of this layout. Its size depends on the
 * screen, not on the parent: 90% of the shorter side wide and 6% of the longer side high. Each
 * child is tagged with its index and shares click and long-click listeners that report that index.
 * onLayout gives every child an equal share of the width. onDraw draws a rounded border in the
 * theme colour and a divider, then fills the selected segment with its inner corner made square.
 * setSelectedIndex() triggers a redraw, and an optional TouchFilter can take touches before the
 * children see them.
 */
package com.dratero.android.notifications.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratero.android.notifications.StringIds;
import com.dratero.android.notifications.ViewIds;
import com.dratero.android.notifications.statusbar.TouchFilter;

import org.ralvoto.uihelper.ThemeHelper;

public class PageIndicatorView extends LinearLayout {

	/**
	 * Computed in onFinishInflate() and used by onMeasure() in place of the parent's measure
	 * specs.
	 */
	private float indicatorWidth;
	private float indicatorHeight;
	private float cornerRadius;
	private final RectF bounds = new RectF();
	private final RectF tabRect = new RectF();
	private final View.OnClickListener clickListener;
	private final View.OnLongClickListener longClickListener;
	private PorterDuffXfermode xfermode;
	private ThemeHelper theme;
	private Paint paint;
	private TextView leftText;
	private TextView rightText;

	private TouchFilter interceptListener;

	/**
	 * Package-private so that PageClickListener and PageLongClickListener can read them.
	 */
	OnIndicatorClickListener indicatorClickListener;
	OnIndicatorLongClickListener indicatorLongClickListener;

	private int selectedIndex = 0;

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);

		clickListener = new PageClickListener(this);
		longClickListener = new PageLongClickListener(this);
	}

	@Override
	protected void onFinishInflate() {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2.0f);

		theme = ThemeHelper.getInstance(getContext(), "key_noti");
		DisplayMetrics m = this.getContext().getResources().getDisplayMetrics();
		// Uses the shorter and longer screen sides, so the size is the same in portrait and
		// landscape. A 1080×1920 screen gives a width of 972, a height of 115.2 and a corner
		// radius of about 15.
		int w = m.widthPixels < m.heightPixels?m.widthPixels:m.heightPixels;
		int h = m.widthPixels < m.heightPixels?m.heightPixels:m.widthPixels;
		indicatorWidth = w * 0.9f;
		indicatorHeight = h * 0.06f;
		cornerRadius = indicatorHeight * 0.13f;

		int count = getChildCount();
		for (int i=0; i<count; i++) {
			View child = getChildAt(i);
			// The index tag is what the click listeners read back as the segment number.
			child.setTag(i);
			child.setOnClickListener(clickListener);
			child.setOnLongClickListener(longClickListener);
		}
		
		super.onFinishInflate();
		
		// Kept so that onConfigurationChanged() can reload their strings.
		leftText = (TextView)this.findViewById(ViewIds.am);
		rightText = (TextView)this.findViewById(ViewIds.al);
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension((int)indicatorWidth, (int)indicatorHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		bounds.set(2.0f, 2.0f, (r - l) - 2, (b - t) - 2);
		
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			TextView tv = (TextView) v;
			// The width is an integer division before it becomes a float: 972 split into 2 gives
			// 486, with left edges at 0 and 486.
			float w = (r - l) / count;
			int _left = (int) ((r - l) * ((i * 1.0f) / count));
			tv.layout(_left, 0,(int) (w + _left), b - t);
			
			float textSize = tv.getTextSize();
			// Top padding centres one line estimated at 1.25 times the text size: height 115 with
			// text size 40 gives (115 - 50)/2 = 32.
			tv.setPadding(0, (int) ((tv.getHeight() -(textSize*125.0f/100.0f))/2), 0, 0);
		}
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// Reloads both labels from resources so they follow the new configuration.
		leftText.setText(this.getContext().getResources().getString(StringIds.q));
        rightText.setText(this.getContext().getResources().getString(StringIds.p));
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		//draw border
		paint.setColor(ThemeHelper.getInstance(getContext(), "key_noti").getThemeColor());
		paint.setStyle(Paint.Style.STROKE);

		RectF roundRect = bounds;
		canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, paint);
		canvas.save();

		int count = getChildCount();
		float w = (bounds.right - bounds.left) / count;

		//draw middle line
		canvas.drawLine(bounds.left+ w, bounds.top, bounds.left+ w, bounds.bottom, paint);
		canvas.save();

		// Draws into an offscreen layer so the DST_ATOP steps below combine only with this layer.
		// restoreToCount(sc) puts the layer onto the canvas.
		int sc = canvas.saveLayer(roundRect, paint, Canvas.ALL_SAVE_FLAG);

		paint.setStyle(Paint.Style.FILL);

		for (int i=0; i<count; i++) {
			TextView child = (TextView)getChildAt(i);

			if (selectedIndex == i) {
				paint.setColor(theme.getThemeColor());
				// The selected label uses the theme's contrast colour so it shows on the filled
				// segment. The others use the theme colour on the plain background.
				child.setTextColor(theme.getContrastColor());
			} else {
				paint.setColor(0x00FFFFFF);
				child.setTextColor(theme.getThemeColor());
			}

			tabRect.set(bounds.left + i * w, bounds.top, bounds.left + (i + 1) * w, bounds.bottom);

			if (selectedIndex == i) {
				// Fills only segment 0 or 1: a rounded fill first, then a strip on the inner edge.
				switch (i) {
				case 0:{
					canvas.drawRoundRect(tabRect, cornerRadius, cornerRadius, paint);
					if (xfermode == null) {
						// DST_ATOP keeps pixels that are already drawn and paints only where the
						// layer is still empty. So the strip fills just the rounded gaps and
						// squares the inner corner.
						xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
					}
					paint.setXfermode(xfermode);
					// For segment 0 the strip runs along the right edge: right 486 with radius 15
					// gives a strip from 471 to 487.
					tabRect.left = tabRect.right - cornerRadius;
					tabRect.right += 1;
					canvas.drawRect(tabRect, paint);
					paint.setXfermode(null);
				}
				break;

				case 1: {
					canvas.drawRoundRect(tabRect, cornerRadius, cornerRadius, paint);
					if (xfermode == null) {
						xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
					}
					paint.setXfermode(xfermode);
					// For segment 1 the strip runs along the left edge, extended 1 px to the left.
					tabRect.right = tabRect.left + cornerRadius;
					tabRect.left -= 1;
					canvas.drawRect(tabRect, paint);
					paint.setXfermode(null);
				}
				break;
				}
			}
		}
		canvas.restoreToCount(sc);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When the filter accepts the event, it is intercepted and the children never receive it.
		if (interceptListener != null && interceptListener.filterTouch(ev)) {
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	public void setInterceptTouchEvent(TouchFilter filter) {
		interceptListener = filter;
	}

	public void setSelectedIndex(int index) {

		// No range check. An index with no matching child leaves no segment filled and every label
		// in the theme colour.
		selectedIndex = index;
		invalidate();
	}

	public void setIndicatorClickListener(OnIndicatorClickListener listener) {
		indicatorClickListener = listener;
	}

	public void setIndicatorLongClickListener(OnIndicatorLongClickListener listener) {
		indicatorLongClickListener = listener;
	}

}
