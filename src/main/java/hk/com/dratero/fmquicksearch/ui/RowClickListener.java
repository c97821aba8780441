package hk.com.dratero.fmquicksearch.ui;

import android.view.View;

/**
 * A tap on the suggestion row at one position.
 */
class RowClickListener implements View.OnClickListener {
    private final SuggestionAdapter adapter;
    private final int position;

    RowClickListener(SuggestionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.onRowClicked(position);
    }
}
