/*
 * Hosts an app widget and watches for long presses over it: a touch down posts a LongClickChecker
 * after the system long-press timeout, up or cancel removes it, and move leaves it pending. Once
 * longPressHandled is true, the next event is intercepted, taking it from the widget's child
 * views. A failed widget shows the appwidget_error layout.
 */
package hk.com.dratero.android;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class LauncherAppWidgetHostView extends AppWidgetHostView {
	boolean longPressHandled;
	private LongClickChecker longPressChecker;
	private LayoutInflater inflater;

	public LauncherAppWidgetHostView(Context context) {
		super(context);
		this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
	}

	@Override
	protected View getErrorView() {
		return inflater.inflate(R.layout.appwidget_error, this, false);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = false;
		// The flag is cleared as that event is taken, so one handled long press intercepts a
		// single event.
		if (longPressHandled) {
			longPressHandled = false;
			result = true;
		} else {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startLongPress();
					break;

				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					longPressHandled = false;
					if (longPressChecker != null) removeCallbacks(longPressChecker);
					break;

				case MotionEvent.ACTION_MOVE:
				default:
					break;
			}
		}
		return result;
	}

	private void startLongPress() {
		longPressHandled = false;
		if (longPressChecker == null) longPressChecker = new LongClickChecker(this);
		longPressChecker.rememberAttachCount();
		postDelayed(longPressChecker, ViewConfiguration.getLongPressTimeout());
	}

	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		longPressHandled = false;
		if (longPressChecker != null) removeCallbacks(longPressChecker);
	}
}
