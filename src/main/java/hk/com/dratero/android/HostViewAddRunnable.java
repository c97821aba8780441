/*
 * Wraps one deferred call that adds the given widget host view to the scroll container as an item.
 */
package hk.com.dratero.android;

import android.appwidget.AppWidgetHostView;

class HostViewAddRunnable implements Runnable {

    final WidgetScrollContainer container;
    final AppWidgetHostView view;

    HostViewAddRunnable(WidgetScrollContainer container, AppWidgetHostView view) {
        this.container = container;
        this.view = view;
    }

    public void run() {
        container.addItemView(view);
    }

}
