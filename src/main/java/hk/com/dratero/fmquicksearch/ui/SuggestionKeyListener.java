package hk.com.dratero.fmquicksearch.ui;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter, Search or the D-pad centre on the widget's list launches the selected row.
 */
class SuggestionKeyListener implements View.OnKeyListener {
    private final WidgetSearchView view;

    SuggestionKeyListener(WidgetSearchView view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            return view.onSearchKey(view.getSelectedSuggestion(), keyCode, event);
        }
        return false;
    }
}
