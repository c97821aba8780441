/*
 * Shows and hides the popup panel through NotificationWidget callbacks. onShow adds the popup view
 * to the window manager and slides its content down. onHide slides the content up with the panel's
 * animation listener.
 */
package com.dratero.android.notifications.statusbar;

import android.content.Context;
import android.view.View;

import com.dratero.android.notifications.ViewIds;
import com.dratero.android.notifications.widget.NotificationWidget;

class PanelShowAnimator extends NotificationWidget {
    final NotificationStatusBar panel;
    PanelShowAnimator(NotificationStatusBar panel, Context context, View view) {
        super(context, view);
    	this.panel = panel;
    }

    @Override
    public void onShow() {
        // onShow sets this flag but never clears it, so later calls do nothing until other code
        // resets it.
        if (panel.animationRunning){
            return;
        }
        panel.windowManager.addView(panel.popupView, panel.popupParams);
        panel.popupView.findViewById(ViewIds.panel_content).startAnimation(panel.createSlideDownAnimation(null));
        panel.animationRunning = true;
    }

    public void onHide() {
        panel.popupView.findViewById(ViewIds.panel_content).startAnimation(panel.createSlideUpAnimation(panel.animationListener));
    }
}
