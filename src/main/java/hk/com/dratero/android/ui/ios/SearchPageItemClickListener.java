/*
 * Item click handler that opens the page's rename dialog for any row, ignoring position and id.
 */
package hk.com.dratero.android.ui.ios;

import android.view.View;
import android.widget.AdapterView;

class SearchPageItemClickListener implements AdapterView.OnItemClickListener {
    final SearchPageSettings page;

    SearchPageItemClickListener(SearchPageSettings pageArg) {
        this.page = pageArg;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        page.showRenameDialog();
    }
}
