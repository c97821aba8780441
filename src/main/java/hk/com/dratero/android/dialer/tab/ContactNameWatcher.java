/*
 * Keeps the contact detail screen's name in sync while the name field is edited. For existing
 * contacts it also records the change in the activity's extra fields or its pending added items.
 * Each change writes the text into contactData, echoes it to nameText, and looks up the
 * extra-fields entry for contactData.getCount(). If that entry exists, only its key 1 is updated.
 * Otherwise a new map is stored under the count parsed as a long, or, when the count is null or
 * empty, the shared contact is marked as a name item and queued in addedItems.
 */
package hk.com.dratero.android.dialer.tab;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.HashMap;

import hk.com.dratero.android.dialer.model.ContactEntry;

class ContactNameWatcher implements TextWatcher{

        final ContactDetailActivity activity;
        final ContactEntry contact;
        ContactNameWatcher(ContactDetailActivity activity, ContactEntry contact) {
            this.activity = activity;
            this.contact = contact;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            activity.contactData.setDisplayName(s.toString());
            activity.nameText.setText(activity.contactData.getDisplayName());
            // New contacts skip this bookkeeping and only get the display-name update above.
            if(!activity.newContact){
                HashMap map=(HashMap)((ContactDetailActivity)activity.context).getExtraFields().get(
                        activity.contactData.getCount());
                if(map==null){
                    map=new HashMap<Integer, String>();
                    map.put(5, "null");
                    map.put(3, "null");
                    map.put(2, activity.contactData.getDisplayName());
                    map.put(1, activity.contactData.getDisplayName());
                    if(activity.contactData.getCount()!=null&&activity.contactData.getCount().length()>0){
                        activity.extraFields.put(Long.parseLong(activity.contactData.getCount()),map);
                    }else{
                        contact.setName("vnd.android.cursor.item/name");
                        contact.setPhoneticName(activity.contactData.getDisplayName());
                        // The contains check stops repeated keystrokes from queuing the same
                        // contact more than once.
                        if(!activity.addedItems.contains(contact)){
                            activity.addedItems.add(contact);
                        }
                    }
                }else{
                    map.put(1, activity.contactData.getDisplayName());
                }
            }
        }

}
