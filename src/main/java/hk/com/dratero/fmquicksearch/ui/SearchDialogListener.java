package hk.com.dratero.fmquicksearch.ui;

import hk.com.dratero.fmquicksearch.SearchDialog;

/**
 * A source picked in the picker becomes the widget's corpus, and the query is looked up in it.
 */
class SearchDialogListener implements SearchDialog.OnCorpusSelectedListener {
    private final WidgetSearchView view;

    SearchDialogListener(WidgetSearchView view) {
        this.view = view;
    }

    @Override
    public void onCorpusSelected(String corpusName) {
        view.setCorpus(corpusName);
        view.loadSuggestions(view.getQueryText());
        view.showQueryInput();
    }
}
