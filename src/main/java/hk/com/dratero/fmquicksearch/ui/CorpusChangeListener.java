package hk.com.dratero.fmquicksearch.ui;

import android.database.DataSetObserver;

/**
 * The corpora were rebuilt: the page applies its corpus and query again.
 */
class CorpusChangeListener extends DataSetObserver {
    private final SearchViewNew view;

    CorpusChangeListener(SearchViewNew view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        view.refreshCorpus();
    }
}
