package hk.com.dratero.fmquicksearch.ui;

/**
 * A tapped row (or keyboard completion) launches its suggestion; its refine part puts its text
 * into the query box.
 */
class SuggestionSelectListener implements SuggestionClickListener {
    private final SearchViewNew view;

    SuggestionSelectListener(SearchViewNew view) {
        this.view = view;
    }

    @Override
    public void onSuggestionClicked(int position) {
        view.launchSuggestion(position);
    }

    @Override
    public void onSuggestionQueryRefineClicked(int position) {
        view.refineQuery(position);
    }
}
