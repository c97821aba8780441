package hk.com.dratero.fmquicksearch.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter, Search or the D-pad centre on the list launches the selected row.
 */
class ListKeyListener implements View.OnKeyListener {
    private final SearchViewNew view;

    ListKeyListener(SearchViewNew view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return view.isSubmitKey(view.getSuggestionCount(), keyCode, event);
        }
        return false;
    }
}
