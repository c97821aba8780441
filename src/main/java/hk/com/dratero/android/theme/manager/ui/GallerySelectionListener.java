/*
 * Forwards gallery selections to the activity. The selected position is looked up in the
 * activity's app adapter and, when it holds an AppEntry, passed to onAppLoaded.
 */
package hk.com.dratero.android.theme.manager.ui;

import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.theme.AppEntry;

class GallerySelectionListener implements AdapterView.OnItemSelectedListener {
    final ThemeSelectActivity activity;

    GallerySelectionListener(ThemeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        Object item = activity.appAdapter.getItem(position);
        // Items that are not AppEntry instances are ignored.
        if (item != null && item instanceof AppEntry) {
            activity.onAppLoaded((AppEntry) item);
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

    }
}
