/*
 * Forwards each focus change of the watched view, with the view and its new focus state, to the
 * container's search focus handler.
 */
package hk.com.dratero.android;

import android.view.View;

class ContainerFocusListener implements View.OnFocusChangeListener {

    final WidgetGroupContainer container;

    ContainerFocusListener(WidgetGroupContainer container) {
        this.container = container;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        container.onSearchFocusChange(v, hasFocus);
    }

}
