/*
 * On any message, this WeakHandler puts the ContactsTab back in its listing state and reloads all
 * contacts. It hides the cancel button and favorites title, shows the add button and sets listMode
 * to 110. It then starts a token 11001 query on the tab's queryHandler, whose result
 * ContactsQueryHandler turns into a list refresh. The message's what value is never inspected.
 */
package hk.com.dratero.android.dialer.tab;

import android.os.Build;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;

import cn.belrotor.ioslikeui.graphics.WeakHandler;
import hk.com.dratero.android.dialer.widget.BaseUtil;

public class ContactsRefreshHandler extends WeakHandler {
    public ContactsRefreshHandler(final ContactsTab activity) {
        super(activity);
    }

    @Override
    public void handleMessage(final Message msg) {
        final ContactsTab tab = (ContactsTab) this.getReferent();
        // When getReferent yields null there is no tab to update, so the message is dropped.
        if (tab == null) {
            return;
        }
        super.handleMessage(msg);

        tab.cancelButton.setVisibility(View.GONE);
        tab.favoritesTitle.setVisibility(View.GONE);
        tab.addButton.setVisibility(View.VISIBLE);

        tab.listMode = 110;

        // SDK 18 and above use CONTACTS_PROJECTION_V43, and older versions use
        // CONTACTS_PROJECTION. The URI and sort order are the same in both.
        if (Build.VERSION.SDK_INT >= 18) {
            tab.queryHandler.startQuery(11001,
                    null,
                    ContactsTab.appendIndexExtras(ContactsContract.Contacts.CONTENT_URI),
                    BaseUtil.CONTACTS_PROJECTION_V43,
                    null,
                    null,
                    "sort_key COLLATE LOCALIZED asc");
        } else {
            tab.queryHandler.startQuery(11001,
                    null,
                    ContactsTab.appendIndexExtras(ContactsContract.Contacts.CONTENT_URI),
                    BaseUtil.CONTACTS_PROJECTION,
                    null,
                    null,
                    "sort_key COLLATE LOCALIZED asc");
        }
    }
}
