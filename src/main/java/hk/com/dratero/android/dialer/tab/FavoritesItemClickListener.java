/*
 * Opens the options for a tapped favorites row by passing the ContactInfo at the same position in
 * the tab's contactList to showContactOptions, so positions must match contactList's order.
 */
package hk.com.dratero.android.dialer.tab;

import android.view.View;
import android.widget.AdapterView;

import hk.com.dratero.android.dialer.model.ContactInfo;

class FavoritesItemClickListener implements AdapterView.OnItemClickListener {

    final FavoritesTab tab;

    FavoritesItemClickListener( final FavoritesTab target ) {
        this.tab = target;
    }

    @Override
    public void onItemClick(final AdapterView<?> l, final View v, final int position, final long id) {
        tab.showContactOptions((ContactInfo) tab.contactList.get(position));
    }
}
