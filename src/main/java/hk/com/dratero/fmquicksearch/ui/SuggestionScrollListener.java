/*
 * Drops the widget's query focus when the user starts dragging its suggestion list.
 */
package hk.com.dratero.fmquicksearch.ui;

import android.widget.AbsListView;

/**
 * Scrolling the widget's list by touch puts the keyboard away.
 */
class SuggestionScrollListener implements AbsListView.OnScrollListener {
    private final WidgetSearchView view;

    SuggestionScrollListener(WidgetSearchView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(AbsListView list, int scrollState) {
        // Only a finger drag counts; flings, idle states and every onScroll call leave the focus
        // alone.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            view.clearQueryFocus();
        }
    }

    @Override
    public void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
