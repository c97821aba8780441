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
            activity.contacts = new ArrayList();
            activity.contacts.addAll(activity.readContacts(cursor));
            activity.listMode = false;
            activity.phoneList.setVisibility(View.VISIBLE);
            switch (token) {
            case 11001:
                // readContacts may yield nothing even when the cursor has rows, so the no-results
                // view is shown then.
                if (activity.contacts.size() > 0) {
                    activity.refreshList(activity.contacts, activity.listMode);
                } else {
                    activity.noResultsView.setVisibility(View.VISIBLE);
                }
                break;
            case 11002:
                if (activity.contacts.size() > 0) {
                    activity.refreshList(activity.contacts, activity.listMode);
                } else {
                    activity.noResultsView.setVisibility(View.VISIBLE);
                }
                // 11002 chains the same query as 11003 only below Android 4.3 and only when
                // contacts were read.
                if (activity.contacts.size() > 0 && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {

                    activity.queryHandler.startQuery(
                            11003, null,
                            ContactsContract.Contacts.CONTENT_URI,
                            BaseUtil.CONTACTS_PROJECTION, null, null, "sort_key"
                                    + " COLLATE LOCALIZED asc");
                }
                break;
            case 11003:
                if (activity.contacts.size() > 0) {
                    activity.refreshList(activity.contacts, activity.listMode);
                } else {
                    activity.noResultsView.setVisibility(View.VISIBLE);
                }
                break;
            }
        } else {
            // A null or empty cursor leaves contacts as an empty, non-null list, so click handlers
            // can still call size().
            if(activity.contacts==null){
                activity.contacts = new ArrayList();
            }else{
                activity.contacts.clear();
            }
            activity.phoneList.setVisibility(View.GONE);
        }
    }
}
