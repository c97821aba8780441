package cn.belrotor.ioslikeui;

import android.view.MotionEvent;
import android.view.View;

/**
 * Sends the touches on the remote status bar view back to the notifications plugin that drew it,
 * which then reacts as its own status bar would.
 */
class StatusViewTouchListener implements View.OnTouchListener {
	final StatusBarReceiver receiver;

	StatusViewTouchListener(StatusBarReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NewStatusBarActivity activity = receiver.activity;
		if (activity.touchIntent == null) {
			return false;
		}
		activity.touchIntent.putExtra("TouchEvent", MotionEvent.obtain(event));
		activity.sendBroadcast(activity.touchIntent);
		return true;
	}
}
