/*
 * Runs a T9-style contact search for PhoneTab on its own thread. It waits until loading is false,
 * matches the query against allContacts, and posts message 203 with the query to the tab's
 * uiHandler. Results go into new filteredContacts and excludedItems lists while tab.dataLock is
 * held, so other code synchronizing on that lock waits for the whole search. Setting cancelled
 * stops the scan early and suppresses the message, but the partly filled lists stay on the tab.
 */
package hk.com.dratero.android.dialer.tab;

import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import hk.com.dratero.android.dialer.contacts.AppUtils;
import hk.com.dratero.android.dialer.contacts.T9Utils;
import hk.com.dratero.android.dialer.model.ContactInfo;

class SearchThread extends Thread {

    final PhoneTab tab;

    private final String query;

    /**
     * Volatile so that a cancel set from another thread is seen inside the matching loops.
     */
    public volatile boolean cancelled;

    public SearchThread(PhoneTab tab, String q) {
        this.tab = tab;
        query = q;
    }

    @Override
    public void run() {

        synchronized (tab.dataLock) {

            tab.filteredContacts = new ArrayList();
            tab.excludedItems = new ArrayList();

            // Polls every 300 ms while loading is true, and keeps holding dataLock the whole time.
            while (tab.loading) {
                try {
                    sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            search(query, tab.filteredContacts, tab.excludedItems);

            if (!cancelled) {
                Message msg = new Message();
                msg.obj = query;
                msg.what = 203;
                tab.uiHandler.sendMessage(msg);
            }
        }

    }

    private void search(String q, List matches, List excludes) {

        // Brackets each asterisk so the regular expressions built from the query treat it
        // literally; for example, 2*3 becomes 2[*]3.
        String query = q.replace("*", "[*]");

        // Starts a load only when neither contact list exists and no load is already in progress.
        if (!tab.loading && tab.allContacts == null && tab.contactList == null) {
            tab.loadContacts(false);
        }

        excludes.clear();
        matches.clear();

        // Name matching applies only in the full version and only for queries not starting with 1,
        // 0 or +. All other queries are matched on phone numbers alone.
        if (AppUtils.fullVersion
                && !query.toString().startsWith("1")
                && !query.toString().startsWith("0")
                && !query.toString().startsWith("+")) {

            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < query.length(); i++) {
                // Each digit is replaced by its T9Utils.t9Letters entry and every other character
                // is kept as is, with hyphens between positions as placeholders. For example, the
                // query 23 gives the entry for 2, a hyphen, then the entry for 3.
                sb.append(query.charAt(i) <= '9' && query.charAt(i) >= '0' ?
                        T9Utils.t9Letters[(query.charAt(i) - '0')] : query.charAt(i));
                if (i != query.length() - 1) {
                    sb.append("-");
                }
            }

            String pattern = sb.toString();

            Pattern pattStart = null;
            // The prefix pattern is built only for queries under six characters; longer queries
            // pass null. The pattern is anchored and uppercased before the hyphens become runs of
            // *, +, # or lowercase letters, so those filler letters stay lowercase.
            if (query.length() < 6) {
                pattStart = Pattern.compile(("^" + pattern.toUpperCase()).replace("-", "[*+#a-z]*"));
            }
            // The general pattern drops the hyphens, brackets plus signs and ignores case.
            Pattern patt = Pattern.compile(pattern.replace("-", "").replace("+", "[+]"),
                    Pattern.CASE_INSENSITIVE);

            for (ContactInfo c : (List<ContactInfo>) tab.allContacts) {

                if (cancelled)
                    break;

                // Resets the match fields on each contact before testing it. EntryComparator sorts
                // by remark, so remark must not carry a value left over from an earlier search.
                c.remark = "";
                c.dataSource = "";
                c.sipAddress = "";
                
                if (tab.matchesName(c, query, pattStart, patt)) {
                    matches.add(c);
                } else if (tab.matchesPhoneNumber(c, query)) {
                    matches.add(c);
                }
            }

            // Only the name-matching branch sorts; phone-only matches keep the order of
            // allContacts.
            Collections.sort(matches, new EntryComparator(tab));
        } else {

            for (ContactInfo c : (List<ContactInfo>) tab.allContacts) {

                if (cancelled)
                    break;

                c.remark = "";
                c.dataSource = "";
                c.sipAddress = "";
                // A failure on one contact is logged and skipped, so the scan continues with the
                // rest.
                try {
                    if (tab.matchesPhoneNumber(c, query)) {
                        matches.add(c);
                    }
                } catch (Exception e) {
                    Log.e("null", "PhoneTat Exception e=" + e.getMessage());
                }
            }
        }
    }
}
