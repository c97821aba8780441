package hk.com.dratero.fmquicksearch.ui;

/**
 * A tapped row (or keyboard completion) of the widget launches its suggestion; its refine part
 * puts its text into the box.
 */
class SuggestionClickHandler implements SuggestionClickListener {
    private final WidgetSearchView view;

    SuggestionClickHandler(WidgetSearchView view) {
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
