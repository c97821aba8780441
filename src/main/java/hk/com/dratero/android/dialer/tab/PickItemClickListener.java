/*
 * Handles taps in the pick screen's main contact list, with three outcomes chosen by the
 * activity's state. When pickMode is 110, it clears the is_call preference and opens the contact
 * through FavoriteItemView, showing a no-data toast if that throws. Otherwise, when showDetail is
 * set, it sets is_call and starts ContactDetailActivity. In any other state it returns the contact
 * to the caller as a result and finishes. In all three cases the contact's number field is the id
 * passed on.
 */
package hk.com.dratero.android.dialer.tab;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.AppUtils;
import hk.com.dratero.android.dialer.model.ContactInfo;
import hk.com.dratero.android.dialer.widget.FavoriteItemView;

class PickItemClickListener implements AdapterView.OnItemClickListener {
    
    final ContactsPickActivity activity;
    
    PickItemClickListener(ContactsPickActivity activity) {
        this.activity = activity;
    }
    // 点击ListItem后的处理事件
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
            long id) {

        // The footer view has no backing contact, so taps on it are ignored.
        if (v == activity.footerView) {
            return;
        }
        // Taps do nothing while allContacts is empty, for example after an empty query result.
        if (activity.allContacts.size() > 0) {
            ContactInfo contact = null;

            if (activity.pickMode == 110) {
                try {
                    AppUtils.setBooleanPref(activity.getApplicationContext(), "is_call", false);
                    // The click position indexes allContacts directly, so that list must line up
                    // with the adapter's rows. Any exception in this block, including an
                    // out-of-range index, ends in the toast.
                    contact = (ContactInfo) activity.allContacts.get( position );
                    String contactId = contact.number;
                    // 查看CONTACT联系人详情
                    FavoriteItemView.viewContactActionInPhone(activity, contactId);
                    
                } catch (Exception e) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.ed_error_nodata), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (activity.showDetail) {

                AppUtils.setBooleanPref(activity.getApplicationContext(), "is_call", true);
                contact = (ContactInfo) activity.allContacts.get(position);
                String contactId = contact.number;
                Intent intent = new Intent(activity, ContactDetailActivity.class);
                intent.putExtra("CONTACT_ID", contactId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else {
                AppUtils.setBooleanPref(activity.getApplicationContext(), "is_call", false);
                contact = (ContactInfo) activity.allContacts.get(position);
                String contactId = contact.number;
                Intent intent = new Intent();
                intent.putExtra("contact_id", contactId);
                // The caller receives RESULT_OK with the id under the key contact_id.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        }

    }

}
