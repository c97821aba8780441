/*
 * Adapts a view action on a NotificationRowTitle into its ClearButtonListener call, passing the
 * title's clear button. It does nothing when no clear listener is set.
 */
package com.dratero.android.notifications.notification;

import android.view.View;

import com.dratero.android.notifications.widget.ViewActionListener;

class TitleClearListener implements ViewActionListener {
    final NotificationRowTitle title;

    TitleClearListener(NotificationRowTitle title) {
        this.title = title;
    }

    @Override
    public void onViewAction(View v) {
        if (title.clearListener != null)
            title.clearListener.onClear(title.clearButton);
    }
}
