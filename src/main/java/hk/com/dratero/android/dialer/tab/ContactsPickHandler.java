/*
 * Handles every message for ContactsPickActivity the same way, since the message code is never
 * inspected. It switches the screen into the mode where pickMode is 110: the cancel button and
 * favorites title are hidden and the add button is shown. It then starts an asynchronous contacts
 * query with token 11001, sorted by sort_key with localized collation. ContactsPickQueryHandler
 * receives the result of that query.
 */
package hk.com.dratero.android.dialer.tab;

import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;

import cn.belrotor.ioslikeui.graphics.WeakHandler;
import hk.com.dratero.android.dialer.widget.BaseUtil;

public class ContactsPickHandler extends WeakHandler {

    public ContactsPickHandler(ContactsPickActivity referent) {
        super(referent);
    }

    @Override
    public void handleMessage(Message msg) {
        ContactsPickActivity contactsPickActivity = (ContactsPickActivity) getReferent();
        if (contactsPickActivity == null)
            return;

        super.handleMessage(msg);

        contactsPickActivity.cancelButton.setVisibility(View.GONE);
        contactsPickActivity.addFavoritesTitle.setVisibility(View.GONE);
        contactsPickActivity.addButton.setVisibility(View.VISIBLE);

        contactsPickActivity.pickMode = 110;
        contactsPickActivity.queryHandler.startQuery(11001,
                null, ContactsContract.Contacts.CONTENT_URI,
                BaseUtil.CONTACTS_PROJECTION, null, null, "sort_key"
                        + " COLLATE LOCALIZED asc");

    }
}
