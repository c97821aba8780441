/*
 * Wraps one deferred call that adds the given view to the scroll container as an item.
 */
package hk.com.dratero.android;

import android.view.View;

class ViewAddRunnable implements Runnable {

    final WidgetScrollContainer container;
    final View view;

    ViewAddRunnable(WidgetScrollContainer container, View view) {
        this.container = container;
        this.view = view;
    }

    public void run() {
        container.addItemView(view);
    }

}
