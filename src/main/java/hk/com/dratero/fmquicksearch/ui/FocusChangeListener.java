package hk.com.dratero.fmquicksearch.ui;

import android.view.View;

/**
 * The keyboard goes away when the query box loses focus.
 */
class FocusChangeListener implements View.OnFocusChangeListener {
    private final SearchViewNew view;

    FocusChangeListener(SearchViewNew view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            view.queryBox.hideInput();
        }
    }
}
