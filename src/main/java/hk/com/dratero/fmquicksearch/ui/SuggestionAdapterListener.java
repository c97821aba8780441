/*
 * Reports each new adapter result to the search page as a flag that is true only when the result
 * exists and holds at least one row.
 */
package hk.com.dratero.fmquicksearch.ui;

import hk.com.dratero.fmquicksearch.SuggestionResult;

/**
 * Tells the page's hook whether rows are now shown.
 */
class SuggestionAdapterListener implements SuggestionAdapter.DataListener {
    private final SearchViewNew view;

    SuggestionAdapterListener(SearchViewNew view) {
        this.view = view;
    }

    @Override
    public void onResultChanged(SuggestionResult result) {
        view.onWindowFocus(result != null && result.getCount() > 0);
    }
}
