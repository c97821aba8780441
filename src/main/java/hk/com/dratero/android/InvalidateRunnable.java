/*
 * Redraw poll for the group container: bit 2 of invalidateFlags invalidates the container and bit
 * 1 its widget layout, and each bit is cleared once repeated redraws are no longer needed.
 */
package hk.com.dratero.android;

class InvalidateRunnable implements Runnable {

    final WidgetGroupContainer container;

    InvalidateRunnable(WidgetGroupContainer container){
        this.container =container;
    }

    public void run() {
        if ((container.invalidateFlags & 2) != 0) {
            container.invalidate();
            // Bit 2 stays set while dragging with a selected view, as long as helper bits 1 and 8
            // are not both set.
            if ((!container.dragHelper.isDragMode()) || container.dragHelper.isFlags9Set() || (container.selectedView == null)) {
                container.invalidateFlags &= -3;
            }
        }
        if ((container.invalidateFlags & 1) != 0) {
            container.widgetLayout.invalidate();
            if (!container.dragHelper.isFlags9Set()) {
                container.invalidateFlags &= -2;
            }
        }

        // Keep polling while any invalidate flag remains set
        if (container.invalidateFlags != 0) {
            container.postDelayed(this, 25L);
        }
    }

}
