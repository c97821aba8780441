/*
 * Handles taps in the pick screen's search results. When pickMode is 110 it opens the tapped
 * contact through FavoriteItemView and hides the search bar. In any other mode it returns the
 * contact's number field under contact_id with RESULT_OK and finishes. There is no showDetail
 * branch here, and the position indexes searchResults directly.
 */
package hk.com.dratero.android.dialer.tab;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import hk.com.dratero.android.dialer.model.ContactInfo;
import hk.com.dratero.android.dialer.widget.FavoriteItemView;

class PickResultClickListener implements AdapterView.OnItemClickListener {

    final ContactsPickActivity activity;
    
    PickResultClickListener(ContactsPickActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
            long id) {

        // Taps do nothing while there are no search results.
        if (activity.searchResults.size() > 0) {

            ContactInfo contact;

            if (activity.pickMode == 110) {
                contact = (ContactInfo) activity.searchResults.get(position);
                String contactId = contact.number;
                //查看CONTACT联系人详情
                Log.i("abc", "-----------id---"+contactId);
                FavoriteItemView.viewContactActionInPhone(activity,
                        contactId);
                activity.hideSearchBar();
            } else {
                contact = (ContactInfo) activity.searchResults.get(position);
                String contactId = contact.number;
                Intent intent = new Intent();
                intent.putExtra("contact_id", contactId);
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }

    }
}
