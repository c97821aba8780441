/*
 * Item click handler that opens the search-domain settings screen with the page's current domain
 * as the "search_domain" extra. It expects a result under request code 101 and ignores which row
 * was clicked.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SearchDomainClickListener implements AdapterView.OnItemClickListener {
    final SearchPageSettings page;

    SearchDomainClickListener(SearchPageSettings pageArg) {
        this.page = pageArg;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(page.context, SearchDomainSettings.class);
        intent.putExtra("search_domain", page.searchDomain);
        page.startActivityForResult(intent, 101);
    }
}
