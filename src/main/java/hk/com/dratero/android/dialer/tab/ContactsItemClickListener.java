/*
 * Handles taps on rows of a ContactsTab contacts list by reading the number field of the
 * ContactInfo at the tapped position. The tab's state is checked in a fixed order. listMode 110
 * opens the contact through FavoriteItemView.viewContactActionInPhone. Otherwise, showDetail
 * starts ContactDetailActivity. In any other case the tab finishes and returns the number as its
 * result. Each branch first writes the "is_call" boolean preference, which is true only in the
 * detail branch.
 */
package hk.com.dratero.android.dialer.tab;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.AppUtils;
import hk.com.dratero.android.dialer.model.ContactInfo;
import hk.com.dratero.android.dialer.widget.FavoriteItemView;

class ContactsItemClickListener implements AdapterView.OnItemClickListener {

    final ContactsTab        tab;

    ContactsItemClickListener( final ContactsTab target ) {
        this.tab = target;
    }

    @Override
    public void onItemClick(final AdapterView<?> l, final View v, final int position, final long id) {
        // A tap on the footer row, or any tap while contacts is empty, does nothing. Position
        // indexes contacts directly, so the list must be in the same order as the adapter rows.
        if (v != tab.footerView && tab.contacts.size() > 0) {
            if (tab.listMode == 110) {
                // Any exception from the lookup or from opening the contact, such as an
                // out-of-range position, is caught and shown as a short no-data toast.
                try {
                    AppUtils.setBooleanPref(tab.getApplicationContext(), "is_call", false);
                    final String contactId = ((ContactInfo) tab.contacts.get(position)).number;

                    FavoriteItemView.viewContactActionInPhone(tab, contactId);
                } catch (final Exception e) {
                    Toast.makeText(tab, tab.getResources().getString(R.string.ed_error_nodata), Toast.LENGTH_SHORT)
                            .show();
                }

            } else if (tab.showDetail) {
                AppUtils.setBooleanPref(tab.getApplicationContext(), "is_call", true);
                // Show contact detail
                final String contactId = ((ContactInfo) tab.contacts.get(position)).number;
                // The id travels under the key CONTACT_ID. FLAG_ACTIVITY_NEW_TASK is set so the
                // detail screen can be started from this tab's context.
                final Intent i = new Intent(tab, ContactDetailActivity.class);
                i.putExtra("CONTACT_ID", contactId);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                tab.startActivity(i);
            } else {
                AppUtils.setBooleanPref(tab.getApplicationContext(), "is_call", false);
                // picker mode, return the selected contact
                final String contactId = ((ContactInfo) tab.contacts.get(position)).number;
                // For the picker result, the number goes back under the lowercase key contact_id
                // with RESULT_OK, and then the tab closes.
                final Intent i = new Intent();
                i.putExtra("contact_id", contactId);
                tab.setResult(android.app.Activity.RESULT_OK, i);
                tab.finish();
            }
        }
    }
}
