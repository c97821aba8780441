package hk.com.dratero.fmquicksearch.ui;

import hk.com.dratero.fmquicksearch.SearchDialog;

/**
 * A source picked in the picker becomes the page's corpus, and the query is looked up in it.
 */
class DialogCallback implements SearchDialog.OnCorpusSelectedListener {
    private final SearchViewNew view;

    DialogCallback(SearchViewNew view) {
        this.view = view;
    }

    @Override
    public void onCorpusSelected(String corpusName) {
        view.setCorpus(corpusName);
        view.updateSuggestions(view.getQueryText());
        view.queryBox.requestFocus();
        view.queryBox.showInput();
    }
}
