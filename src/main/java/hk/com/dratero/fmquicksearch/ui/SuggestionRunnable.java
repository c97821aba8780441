package hk.com.dratero.fmquicksearch.ui;

/**
 * Fetches the suggestions for the text in the widget's box.
 */
class SuggestionRunnable implements Runnable {
    private final WidgetSearchView view;

    SuggestionRunnable(WidgetSearchView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.loadSuggestions(view.getQueryText());
    }
}
