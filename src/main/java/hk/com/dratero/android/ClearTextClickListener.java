/*
 * Clears the text of the container's search field on each click of the view it is attached to.
 */
package hk.com.dratero.android;

import android.view.View;

class ClearTextClickListener implements View.OnClickListener {

    ClearTextClickListener(WidgetGroupContainer container) {
        this.container = container;
    }

    final WidgetGroupContainer container;

    public void onClick(View v) {
        this.container.searchEditText.setText("");
    }

}
