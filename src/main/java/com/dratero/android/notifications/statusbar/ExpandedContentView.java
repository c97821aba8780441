/*
 * Turns the back key into a collapse of the notification panel: for normal dispatch and, while an
 * input method is active, before the input method sees the key. panelController is protected and
 * never assigned in this class, so it must be set from outside before any back key arrives.
 */
package com.dratero.android.notifications.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

public class ExpandedContentView extends FrameLayout{
	private final Context context;
	protected NotificationStatusBar panelController;
	public ExpandedContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public ExpandedContentView(Context context) {
        super(context);
        this.context = context;
    }
    @Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed = false;
		boolean isDown = (event.getAction() == KeyEvent.ACTION_DOWN);
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			 // Collapses on the down event only, but both down and up are consumed, so back never
			 // reaches child views.
			 if (isDown) {
                panelController.collapse(true);
			}
			 consumed = true;
			break;
		default:
			consumed = super.dispatchKeyEvent(event);
			break;
		}
		return consumed;
	}
    @Override
		public boolean dispatchKeyEventPreIme(KeyEvent event) {
			if (context != null) {
				// With an input method active, back collapses the panel first; the event is still
				// passed on afterwards.
				if(((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
						.isActive()) {
					if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
					panelController.collapse(true);
					return super.dispatchKeyEventPreIme(event);
				}
			}
			return super.dispatchKeyEventPreIme(event);
		}
}
