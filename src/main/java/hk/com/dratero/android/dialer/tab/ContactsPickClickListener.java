/*
 * Handles taps on search-result rows of a ContactsTab by reading the number of the ContactInfo at
 * the tapped position in searchResults. In listMode 110 it opens that contact through
 * FavoriteItemView and then hides the search bar. In any other mode it returns the number as a
 * RESULT_OK result under contact_id and finishes the tab.
 */
package hk.com.dratero.android.dialer.tab;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import hk.com.dratero.android.dialer.model.ContactInfo;
import hk.com.dratero.android.dialer.widget.FavoriteItemView;

/** 联系人列表搜索项点击监听 */
class ContactsPickClickListener implements AdapterView.OnItemClickListener {

    final ContactsTab        tab;

    ContactsPickClickListener( final ContactsTab target ) {
        this.tab = target;
    }

    @Override
    public void onItemClick(final AdapterView<?> l, final View v, final int position, final long id) {
        // Nothing happens while searchResults is empty. Otherwise position indexes searchResults
        // directly, with no footer check and no exception handling.
        if (tab.searchResults.size() > 0) {
            if (tab.listMode == 110) {
                final String contactId = ((ContactInfo) tab.searchResults.get(position)).number;
                Log.i( "abc", "-----------id---" + contactId );

                FavoriteItemView.viewContactActionInPhone(tab, contactId);

                // 关闭电话本搜索
                tab.hideSearchBar();
            } else {
                final String contactId = ((ContactInfo) tab.searchResults.get(position)).number;
                final Intent i = new Intent();
                i.putExtra("contact_id", contactId);
                tab.setResult(android.app.Activity.RESULT_OK, i);
                tab.finish();
            }
        }
    }
}
