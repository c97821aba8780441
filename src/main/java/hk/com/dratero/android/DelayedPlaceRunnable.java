/*
 * Deferred step that acts only while the container is still editing. It clears bit 2 of the drag
 * helper's flags, turns off the layout's drag mode and selects the stored view, then refreshes the
 * layout unless a resize is underway.
 */
package hk.com.dratero.android;

import android.view.View;

class DelayedPlaceRunnable implements Runnable {

    final WidgetGroupContainer container;
    final View view;
    final View anchor;

    DelayedPlaceRunnable(WidgetGroupContainer container, View view) {
        this.container = container;
        this.view = view;
        this.anchor = this.view;
    }

    public void run() {
        if (container.editing) {
            container.dragHelper.clearFlags(-3);
            container.widgetLayout.setDragMode(false);
            container.setSelectedView(anchor);
            if (!container.dragHelper.isResizing()) {
                container.refreshLayout();
            }
        }
    }

}
