package hk.com.dratero.fmquicksearch.ui;

import android.view.View;

/**
 * Passes the widget box's focus changes to the widget's hook.
 */
class QueryFocusListener implements View.OnFocusChangeListener {
    private final WidgetSearchView view;

    QueryFocusListener(WidgetSearchView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        view.onFocusChanged(hasFocus);
    }
}
