/*
 * Redraw poll for the scroll container that reposts itself every 25 ms while invalidateFlags is
 * non-zero. Bit 2 invalidates the container and bit 1 its widget layout.
 */
package hk.com.dratero.android;

class ScrollInvalidateRunnable implements Runnable {

    final WidgetScrollContainer container;

    ScrollInvalidateRunnable(WidgetScrollContainer container) {
        this.container = container;
    }

    public void run() {
        if ((container.invalidateFlags & 2) != 0) {
            container.invalidate();
            if ((!container.dragHelper.isDragMode()) || container.dragHelper.isFlags9Set() || (container.selectedView == null)) {
                container.invalidateFlags &= -3;
            }
        }

        if ((container.invalidateFlags & 1) != 0) {
            container.widgetLayout.invalidate();
            // While helper bits 1 and 8 are both set, bit 1 stays, and each tick also moves the
            // dragged item and checks the scroll edges.
            if (container.dragHelper.isFlags9Set()) {
                container.updateDragPosition();
                container.checkScrollEdges();
            } else {
                container.invalidateFlags &= -2;
            }
        }

        if (container.invalidateFlags != 0) {
            container.postDelayed(this, 25L);
        }
    }

}
