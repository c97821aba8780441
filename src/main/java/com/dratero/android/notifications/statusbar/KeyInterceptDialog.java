/*
 * Dialog that consumes both the press and the release of Back and collapses the owner's panel only
 * on release, so one press collapses once; other keys use normal dialog dispatch.
 */
package com.dratero.android.notifications.statusbar;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

class KeyInterceptDialog extends Dialog {

	final NotificationStatusBar owner;

	KeyInterceptDialog(NotificationStatusBar owner, Context context) {
		super(context, 0);
		this.owner = owner;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
		boolean down = ev.getAction() == KeyEvent.ACTION_DOWN;
		switch (ev.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (!down) {
				owner.collapsePanel();
			}
			return true;
		}
		return super.dispatchKeyEvent(ev);
	}
}
