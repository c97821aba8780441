/*
 * Receives the results of asynchronous contact queries started on the tab's queryHandler and loads
 * them into the ContactsTab. A non-empty cursor replaces tab.contacts with a fresh list built by
 * readContacts, turns section headers off and shows the section list. The token then picks the
 * follow-up: 11001 and 11003 only refresh the list, while 11002 also starts another query with
 * token 11003. A null or empty cursor leaves contacts empty and hides the section list.
 */
package hk.com.dratero.android.dialer.tab;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Build;
import android.provider.ContactsContract;
import android.view.View;

import hk.com.dratero.android.dialer.model.ContactInfo;
import hk.com.dratero.android.dialer.widget.BaseUtil;

import java.util.ArrayList;

class ContactsQueryHandler extends AsyncQueryHandler {

    final ContactsTab        tab;

    public ContactsQueryHandler(final ContactsTab tab, final ContentResolver cr) {
        super(cr);
        this.tab = tab;
    }

    @Override
    protected void onQueryComplete(final int token, final Object cookie, final Cursor cursor) {
        if (cursor != null && cursor.getCount() > 0) {
            // A new list is assigned rather than the old one being cleared, so any reference still
            // held to the previous list keeps its old rows.
            tab.contacts = new ArrayList<ContactInfo>();
            tab.contacts.addAll(tab.readContacts(cursor));

            tab.showSectionHeaders = false;

            tab.sectionListView.setVisibility(View.VISIBLE);

            switch (token) {
                case 11001:

                    // readContacts can yield no rows even from a non-empty cursor, so the size is
                    // checked again. With no rows, the no-result text is shown and the list is not
                    // refreshed.
                    if (tab.contacts.size() > 0) {
                        tab.refreshList(tab.contacts, tab.showSectionHeaders);
                    } else {
                        tab.searchNoneText.setVisibility(View.VISIBLE);
                    }
                    break;

                case 11002:

                    if (tab.contacts.size() > 0) {
                        tab.refreshList(tab.contacts, tab.showSectionHeaders);
                    } else {
                        tab.searchNoneText.setVisibility(View.VISIBLE);
                    }

                    if (tab.contacts.size() > 0) {

                        // Below SDK 18 the query uses CONTACTS_PROJECTION, and from 18 on it uses
                        // CONTACTS_PROJECTION_V43. Both use the same URI and sort by sort_key with
                        // localized collation. The result comes back to this method as token
                        // 11003.
                        if (Build.VERSION.SDK_INT < 18) {
                            tab.queryHandler.startQuery(11003,
                                    null,
                                    ContactsTab.appendIndexExtras(ContactsContract.Contacts.CONTENT_URI),
                                    BaseUtil.CONTACTS_PROJECTION,
                                    null,
                                    null,
                                    "sort_key COLLATE LOCALIZED asc");
                        } else {
                            tab.queryHandler.startQuery(11003,
                                    null,
                                    ContactsTab.appendIndexExtras(ContactsContract.Contacts.CONTENT_URI),
                                    BaseUtil.CONTACTS_PROJECTION_V43,
                                    null,
                                    null,
                                    "sort_key COLLATE LOCALIZED asc");
                        }
                    }

                    break;
                case 11003:

                    if (tab.contacts.size() > 0) {
                        tab.refreshList(tab.contacts, tab.showSectionHeaders);
                    } else {
                        tab.searchNoneText.setVisibility(View.VISIBLE);
                    }
                    break;

                default:
                    break;
            }

        } else {
            // No data
            if (tab.contacts == null) {
                tab.contacts = new ArrayList<ContactInfo>();
            } else {
                tab.contacts.clear();
            }

            tab.sectionListView.setVisibility(View.GONE);

            // A zero-row cursor is closed here; a null cursor needs no closing.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
