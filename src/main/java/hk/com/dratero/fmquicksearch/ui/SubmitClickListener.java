package hk.com.dratero.fmquicksearch.ui;

import android.view.View;

/**
 * The submit button starts the web search and puts the keyboard away.
 */
class SubmitClickListener implements View.OnClickListener {
    private final WidgetSearchView view;

    SubmitClickListener(WidgetSearchView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.pendingClear = true;
        view.submitQuery(0);
    }
}
