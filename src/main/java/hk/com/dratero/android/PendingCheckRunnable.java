/*
 * Adds the scroll container's selected view as an item when there is one, and does nothing
 * otherwise.
 */
package hk.com.dratero.android;

class PendingCheckRunnable implements Runnable {

    final WidgetScrollContainer container;

    PendingCheckRunnable(WidgetScrollContainer container) {
        this.container = container;
    }

    public void run() {
        if (container.selectedView != null) {
            container.addItemView(container.selectedView);
        }
    }

}
