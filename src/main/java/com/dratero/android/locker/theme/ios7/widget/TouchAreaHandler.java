/*
 * Handler for a WidgetTouchArea, read through getReferent; message 101, which the area posts ten
 * seconds ahead, fires the area's WidgetCallback. Messages are ignored once the area reference is
 * gone.
 */
package com.dratero.android.locker.theme.ios7.widget;

import android.os.Message;
import cn.belrotor.ioslikeui.graphics.WeakHandler;

class TouchAreaHandler extends WeakHandler {
	public TouchAreaHandler(WidgetTouchArea referent) {
		super(referent);
	}

	public void handleMessage(Message msg) {
		WidgetTouchArea marker = (WidgetTouchArea) getReferent();

		if (marker != null) {
			switch (msg.what) {
				case 101:
					marker.callback.onTrigger();
					break;
			}
		}
	}
}
