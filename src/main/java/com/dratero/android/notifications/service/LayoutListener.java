/*
 * Forwards every global layout pass of the overlay view to `NotificationService.onOverlayLayout`.
 */
package com.dratero.android.notifications.service;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	/* package */
final NotificationService service;

/* package */LayoutListener(NotificationService service) {
	this.service = service;
}

@Override
public void onGlobalLayout() {
	// Called after each layout of the overlay view.
	service.onOverlayLayout();
}
}
