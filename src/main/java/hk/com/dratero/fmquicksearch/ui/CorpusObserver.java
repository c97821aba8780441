package hk.com.dratero.fmquicksearch.ui;

import android.database.DataSetObserver;

/**
 * The corpora were rebuilt: the widget looks its corpus up again by name.
 */
class CorpusObserver extends DataSetObserver {
    private final WidgetSearchView view;

    CorpusObserver(WidgetSearchView view) {
        this.view = view;
    }

    @Override
    public void onChanged() {
        view.setCorpus(view.getCorpusName());
    }
}
