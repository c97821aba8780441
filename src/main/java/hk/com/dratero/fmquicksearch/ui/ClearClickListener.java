package hk.com.dratero.fmquicksearch.ui;

import android.view.View;

/**
 * The clear button empties the query box.
 */
class ClearClickListener implements View.OnClickListener {
    private final SearchViewNew view;

    ClearClickListener(SearchViewNew view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.queryBox.setText("");
    }
}
