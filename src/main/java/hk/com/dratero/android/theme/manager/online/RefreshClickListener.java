package hk.com.dratero.android.theme.manager.online;

import android.view.View;

/**
 * A tap on the header refreshes like a pull does.
 */
class RefreshClickListener implements View.OnClickListener {
    final PullToRefreshListView listView;

    RefreshClickListener(PullToRefreshListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View v) {
        listView.showRefreshing();
        listView.fireRefresh();
    }
}
