package hk.com.dratero.fmquicksearch.ui;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * The search page's main-thread handler, which runs its delayed refreshes. It holds the page
 * weakly, so pending work does not keep a dropped page alive.
 */
class SearchViewHandler extends Handler {
    final WeakReference<SearchViewNew> view;

    SearchViewHandler(SearchViewNew view) {
        super(Looper.getMainLooper());
        this.view = new WeakReference<SearchViewNew>(view);
    }
}
