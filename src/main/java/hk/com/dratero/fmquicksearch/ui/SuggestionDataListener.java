package hk.com.dratero.fmquicksearch.ui;

import hk.com.dratero.fmquicksearch.SuggestionResult;

/**
 * Tells the widget's hook whether its list of rows is now shown.
 */
class SuggestionDataListener implements SuggestionAdapter.DataListener {
    private final WidgetSearchView view;

    SuggestionDataListener(WidgetSearchView view) {
        this.view = view;
    }

    @Override
    public void onResultChanged(SuggestionResult result) {
        view.onPopupVisibilityChanged(result != null && result.getCount() > 0);
    }
}
