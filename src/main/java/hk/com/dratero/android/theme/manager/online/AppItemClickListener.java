/*
 * Click listener for a row's action button that passes the entry's package name and maker flag to
 * AppListActivity.saveAndFinish.
 */
package hk.com.dratero.android.theme.manager.online;

import android.view.View;

class AppItemClickListener implements View.OnClickListener {

    final AppListAdapter adapter;
    final AppInfo info;

    AppItemClickListener(AppListAdapter adapter, AppInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.saveAndFinish(adapter.activity, info.getPackageName(), info.makerFlag);
    }
}
