package hk.com.dratero.fmquicksearch.ui;

import android.view.View;

/**
 * A tap on the hot-words panel deals the words out anew.
 */
class HotWordsClickListener implements View.OnClickListener {
    private final SearchViewNew view;

    HotWordsClickListener(SearchViewNew view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.hotWordsView != null) {
            view.hotWordsView.refresh();
        }
    }
}
