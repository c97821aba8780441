package hk.com.dratero.fmquicksearch.ui;

/**
 * Fetches the suggestions for the text in the query box.
 */
class RefreshRunnable implements Runnable {
    private final SearchViewNew view;

    RefreshRunnable(SearchViewNew view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.updateSuggestions(view.getQueryText());
    }
}
