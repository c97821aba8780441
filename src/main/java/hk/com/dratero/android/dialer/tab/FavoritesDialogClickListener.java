/*
 * Dials the entry picked from a string-array dialog on a FavoritesTab by passing its text to
 * dialNumber.
 */
package hk.com.dratero.android.dialer.tab;

import android.content.DialogInterface;

class FavoritesDialogClickListener implements android.content.DialogInterface.OnClickListener {

    final FavoritesTab     tab;
    final String           items[];

    FavoritesDialogClickListener( final FavoritesTab target, final String items[] ) {
        this.tab = target;
        this.items = items;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The first entry and the last two never dial. With five items, only indexes 1 and 2 pass.
        if (which != 0 && which < items.length - 2) {
            // call the selected number
            tab.dialNumber(items[which].toString());
        }
    }
}
