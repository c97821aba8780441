package hk.com.dratero.fmquicksearch.ui;

import android.view.View;

/**
 * When the list or one of its rows takes focus, the keyboard goes away.
 */
class SuggestionFocusListener implements View.OnFocusChangeListener {
    private final WidgetSearchView view;

    SuggestionFocusListener(WidgetSearchView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.clearQueryFocus();
        }
    }
}
