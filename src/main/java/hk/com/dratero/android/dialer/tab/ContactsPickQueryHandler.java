/*
 * Receives the pick screen's contact query results and fills activity.allContacts from the cursor
 * through readContacts, replacing any earlier list. A cursor with rows makes the section list
 * visible and shows the contacts with keepSelection set to false. A null or empty cursor empties
 * allContacts, hides the section list and closes the cursor if present. Token 11002 may chain a
 * follow-up query with token 11003, which only displays its result.
 */
package hk.com.dratero.android.dialer.tab;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.View;

import java.util.ArrayList;

import hk.com.dratero.android.dialer.widget.BaseUtil;

class ContactsPickQueryHandler extends AsyncQueryHandler {

    final ContactsPickActivity activity;
    public ContactsPickQueryHandler(ContactsPickActivity activity, ContentResolver cr) {
        super(cr);
        this.activity = activity;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // 联系人异步查询
        if (cursor != null && cursor.getCount() > 0) {
            // A new list is created for every non-empty result, so any reference kept to the old
            // list does not see the new contacts.
            activity.allContacts = new ArrayList();
            activity.allContacts.addAll(activity.readContacts(cursor));
            activity.keepSelection = false;
            activity.sectionListView.setVisibility(View.VISIBLE);
            switch (token) {
            case 11001:
                // readContacts can still return nothing from a cursor that has rows; in that case
                // the no-results text is shown instead.
                if (activity.allContacts.size() > 0) {
                    activity.showContacts(activity.allContacts, activity.keepSelection);
                } else {
                    activity.searchNoneText.setVisibility(View.VISIBLE);
                }
                break;
            case 11002:
                if (activity.allContacts.size() > 0) {
                    activity.showContacts(activity.allContacts, activity.keepSelection);
                } else {
                    activity.searchNoneText.setVisibility(View.VISIBLE);
                }
                // JELLY_BEAN_MR2 is API level 18, so the follow-up query runs only on older
                // platforms, and only when contacts were read.
                if (activity.allContacts.size() > 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {

                    activity.queryHandler.startQuery(
                            11003, null,
                            ContactsContract.Contacts.CONTENT_URI,
                            BaseUtil.CONTACTS_PROJECTION, null, null, "sort_key"
                                    + " COLLATE LOCALIZED asc");
                }
                break;
            case 11003:
                if (activity.allContacts.size() > 0) {
                    activity.showContacts(activity.allContacts, activity.keepSelection);
                } else {
                    activity.searchNoneText.setVisibility(View.VISIBLE);
                }
                break;
            }
        } else {
            if(activity.allContacts==null){
                activity.allContacts = new ArrayList();
            }else{
                activity.allContacts.clear();
            }
            activity.sectionListView.setVisibility(View.GONE);
            // A null cursor needs no closing; an empty one is closed here.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
