/*
 * Places the scroll container's selected view into its widget layout: a host view as a widget, a
 * BubbleTextView as an icon. Any other type stays selected. The selection is cleared before
 * placing, and the view is held in a local.
 */
package hk.com.dratero.android;

import android.appwidget.AppWidgetHostView;

class PendingDropRunnable implements Runnable {

    final WidgetScrollContainer container;

    PendingDropRunnable(WidgetScrollContainer container) {
        this.container = container;
    }

    public void run() {
        if (container.selectedView != null) {
            if (container.selectedView instanceof AppWidgetHostView) {
                AppWidgetHostView view = (AppWidgetHostView) container.selectedView;
                container.setSelectedView(null);
                container.widgetLayout.placeWidget(view);
            } else if (container.selectedView instanceof BubbleTextView) {
                BubbleTextView view = (BubbleTextView) container.selectedView;
                container.setSelectedView(null);
                container.widgetLayout.placeIcon(view);
            }
        }
    }

}
