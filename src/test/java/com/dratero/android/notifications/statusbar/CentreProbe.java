/*
 * Reads the All page's NotificationData through the controller on every call, so counts and
 * package names reflect the data at the moment of asking. Tests in other packages use it to reach
 * that page's entries.
 */
package com.dratero.android.notifications.statusbar;

import com.dratero.android.notifications.NotificationController;

/**
 * Test access to the entries of the All page.
 */
public class CentreProbe {
    private final NotificationController controller;

    public CentreProbe(NotificationController controller) {
        this.controller = controller;
    }

    public int count() {
        return controller.getStatusBarController().expandedPanel.allPage.mNotificationData.size();
    }

    public String packageAt(int i) {
        return controller.getStatusBarController().expandedPanel.allPage.mNotificationData.get(i).notification.packageName;
    }
}
