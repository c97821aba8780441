/*
 * Navigation bar layout that sizes and styles its inflated arrows, buttons and labels. While a
 * touch is held it shows a pressed look by swapping each normal view for a highlighted twin.
 * Touches on the bar itself and on the left and right buttons go through onTouch: ACTION_DOWN in
 * the left or right third shows the highlighted views, and ACTION_UP or ACTION_CANCEL restores
 * them and may call performClick on the normal button. dispatchTouch routes events from outside
 * into the same logic. onTouch returns false, so the touched views still get the events.
 */
package cn.belrotor.ioslikeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.UiMetrics;
import cn.belrotor.ioslikeui.IdRes;
import cn.belrotor.ioslikeui.graphics.DisplayUtils;

public class NavigateBar7 extends RelativeLayout implements View.OnTouchListener {

	private View touchedView;
	private Context appContext = null;

	private int barHeight = 0;
	private float labelTextSize = 0;
	private float buttonTextSize = 0;

	private Ios7Arrow leftArrow = null;
	private Button leftButton = null;
	private TextView leftLabel = null;

	private Button rightButton = null;
	private Ios7Arrow rightArrow = null;
	private Button leftHighlightButton = null;
	private TextView rightLabel = null;
	private Button rightHighlightButton = null;

	public NavigateBar7(Context context) {
		this(context, null);
	}

	public NavigateBar7(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	private void init(Context context) {
		setFocusable(true);
		setClickable(true);

		appContext = context.getApplicationContext();

		barHeight = UiMetrics.barHeight;
		// Label and button text sizes are converted to pixels once here and applied in px units in
		// onFinishInflate.
		labelTextSize = DisplayUtils.toPixels(context, 34);
		buttonTextSize = DisplayUtils.toPixels(context, 32);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		leftArrow = (Ios7Arrow) findViewById(IdRes.leftArrow);
		leftButton = (Button) findViewById(IdRes.leftButton);
		leftLabel = (TextView) findViewById(IdRes.leftLabel);

		rightButton = (Button) findViewById(IdRes.rightButton);
		rightArrow = (Ios7Arrow) findViewById(IdRes.rightArrow);
		leftHighlightButton = (Button) findViewById(IdRes.leftHighlightButton);
		rightLabel = (TextView) findViewById(IdRes.rightLabel);
		rightHighlightButton = (Button) findViewById(IdRes.rightHighlightButton);

		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = barHeight;

		final int horizonPadding = DisplayUtils.toPixels(appContext, 15);
		leftArrow.setArrowPadding(horizonPadding, 0, horizonPadding, 0);
		rightArrow.setArrowPadding(horizonPadding, 0, horizonPadding, 0);
		rightButton.setPadding(0, 0, horizonPadding, 0);
		rightHighlightButton.setPadding(0, 0, horizonPadding, 0);

		leftLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
		leftButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);

		rightLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);
		leftHighlightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);
		rightHighlightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize);

		leftLabel.setTypeface(DisplayUtils.getRegularTypeface(appContext));
		leftButton.setTypeface(DisplayUtils.getRegularTypeface(appContext));
		rightButton.setTypeface(DisplayUtils.getRegularTypeface(appContext));

		rightLabel.setTypeface(DisplayUtils.getRegularTypeface(appContext));
		leftHighlightButton.setTypeface(DisplayUtils.getRegularTypeface(appContext));
		rightHighlightButton.setTypeface(DisplayUtils.getRegularTypeface(appContext));

		// These widths are read while inflation is finishing. Example: with arrow, left button and
		// right button widths of 30, 50 and 60, rightPart is 140 and each label gets toPixels(620)
		// - 140. With all three at 0, each label gets toPixels(385).
		final int leftPart = leftArrow.getWidth() + leftButton.getWidth();
		final int rightPart = leftPart + rightButton.getWidth();
		final int rightPanelWidth = DisplayUtils.toPixels(appContext, rightPart == 0 ? 385 : 620) - rightPart;
		leftLabel.setWidth(rightPanelWidth);
		rightLabel.setWidth(rightPanelWidth);

		// The bar and both buttons share this listener, and touchedView records which one a
		// gesture started on.
		setOnTouchListener(this);
		leftButton.setOnTouchListener(this);
		rightButton.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				touchedView = v;

				// The hit test uses raw screen coordinates against the bar's position on screen.
				// The comparisons are strict, so a touch exactly on an edge counts as outside.
				int[] origin = {0, 0};
				getLocationOnScreen(origin);
				boolean inVertialRange = false;
				boolean inHorizionalRange = false;

				final float touchX = event.getRawX();
				final float touchY = event.getRawY();

				if (touchY > origin[1] && touchY < (origin[1] + getHeight())) {
					inVertialRange = true;
				}

				if (touchX > origin[0] && touchX < (origin[0] + getWidth())) {
					inHorizionalRange = true;
				}

				// Touched on NavigationBar
				if (inVertialRange && inHorizionalRange) {
					// In left region
					if (touchX < (origin[0] + (getWidth() / 3.0f))) {
						// Show the highlighted arrow
						if (leftArrow.getVisibility() == View.VISIBLE) {
							leftArrow.setVisibility(View.INVISIBLE);
							rightArrow.setVisibility(View.VISIBLE);
						}

						// Show the highlighted left button
						if (leftButton.getVisibility() == View.VISIBLE) {
							leftButton.setVisibility(View.INVISIBLE);
							leftHighlightButton.setVisibility(View.VISIBLE);
						}
					} else if (touchX > (origin[0] + getWidth() - (getWidth() / 3.0f))) {
						// Show the highlighted right button
						if (rightButton.getVisibility() == View.VISIBLE) {
							rightButton.setVisibility(View.INVISIBLE);
							rightHighlightButton.setVisibility(View.VISIBLE);
						}
					}
				}
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				int[] origin = {0, 0};
				// Get the location on Y axis of NavigateBar.
				getLocationOnScreen(origin);
				// Released on the bar or within one bar height below it
				boolean bottomInVertialRange = false;
				// Released within one bar height below the bar
				boolean topInVertialRange = false;
				// Only the Y axis decides whether the release counts as a click.
				final float upY = event.getRawY();

				// Only ACTION_UP can click, never ACTION_CANCEL. Example: for a bar at y = 100
				// that is 88 high, a release with 100 < y < 276 sets the first flag, and one with
				// 188 < y < 276 also sets the second.
				if (event.getAction() == MotionEvent.ACTION_UP && upY > origin[1] && upY < (origin[1] + getHeight() * 2)) {
					bottomInVertialRange = true;
				}

				if (upY > origin[1] + getHeight() && upY < (origin[1] + getHeight() * 2)) {
					topInVertialRange = true;
				}

				// Restore the normal arrow.
				if (rightArrow.getVisibility() == View.VISIBLE) {
					leftArrow.setVisibility(View.VISIBLE);
					rightArrow.setVisibility(View.INVISIBLE);
				}

				// Restore the left button and click it if the release was in range.
				if (leftHighlightButton.getVisibility() == View.VISIBLE) {
					leftButton.setVisibility(View.VISIBLE);
					leftHighlightButton.setVisibility(View.INVISIBLE);

					// A gesture that began on the bar, or that came through dispatchTouch with a
					// null view, clicks on any release in range. One that began on the left button
					// clicks only when it was released in the band below the bar.
					if (bottomInVertialRange) {
						if (touchedView != leftButton) {
							leftButton.performClick();
						} else if (touchedView == leftButton) {
							if (topInVertialRange) {
								leftButton.performClick();
							}
						}
					}
				}

				// Restore the right button and click it if the release was in range.
				if (rightHighlightButton.getVisibility() == View.VISIBLE) {
					rightButton.setVisibility(View.VISIBLE);
					rightHighlightButton.setVisibility(View.INVISIBLE);

					// Same rule as the left button: a gesture that started on the right button
					// clicks here only when released below the bar.
					if (bottomInVertialRange) {
						if (touchedView != rightButton) {
							rightButton.performClick();
						} else if (touchedView == rightButton) {
							if (topInVertialRange) {
								rightButton.performClick();
							}
						}
					}
				}

				// Cleared so the next gesture is not judged by this one's starting view.
				touchedView = null;
				break;
			}
		}

		return false;
	}

	/**
	 * Returns true only for events inside the bar, which are passed to onTouch with a null view.
	 * ACTION_UP and ACTION_CANCEL outside the bar are still passed on, so the highlights reset,
	 * but false is returned. Other events outside are ignored.
	 */
	public boolean dispatchTouch(MotionEvent ev) {
		boolean isInRange = false;
		boolean inHorizionalRange = false;
		boolean inVertialRange = false;
		boolean isDispatched = true;
		int[] origin = {0, 0};
		getLocationOnScreen(origin);

		final float touchX = ev.getRawX();
		final float touchY = ev.getRawY();

		// In the range of y axis.
		if (touchY > origin[1] && touchY < (origin[1] + getHeight())) {
			inVertialRange = true;
		}

		if (touchX > origin[0] && touchX < (origin[0] + getWidth())) {
			inHorizionalRange = true;
		}

		isInRange = (inHorizionalRange && inVertialRange);

		if (isInRange) {
			onTouch(null, ev);
		} else if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
			onTouch(null, ev);
			isDispatched = false;
		} else {
			isDispatched = false;
		}

		return isDispatched;
	}
}
