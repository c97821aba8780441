/*
 * Extends the library's sticky-header list so the search page can read the wrapped list's selected
 * row. When the user starts dragging the list, the page's keyboard is put away. That works only
 * after setSearchView, which installs this object as the scroll listener.
 */
package hk.com.dratero.fmquicksearch.libs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import hk.com.dratero.fmquicksearch.ui.SearchBarListener;

/**
 * The sticky-header list (se.emilsjolander:stickylistheaders 2.7.0) with what the search page
 * asks of it: the selected row, and putting the keyboard away when the user starts scrolling.
 */
public class StickyListHeadersListView extends se.emilsjolander.stickylistheaders.StickyListHeadersListView
        implements AbsListView.OnScrollListener {
    private SearchBarListener searchView;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSearchView(SearchBarListener searchView) {
        this.searchView = searchView;
        setOnScrollListener(this);
    }

    public int getSelectedPosition() {
        return getWrappedList().getSelectedItemPosition();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger-driven scroll counts: flings and the idle state leave the keyboard alone,
        // and nothing happens before a search view is set.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && searchView != null) {
            searchView.onBackPressedKey();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
