/*
 * Listener for the title bar's right button, built with the settings activity; its onClick body is
 * empty.
 */
package com.dratero.android.notifications.settings;

import android.view.View;

class RightButtonClickListener implements View.OnClickListener {
    final NotificationsSettingsActivity activity;

    RightButtonClickListener(NotificationsSettingsActivity activity) {
        this.activity = activity;
        
    }

    @Override
    public void onClick(View v) {
    }
}
