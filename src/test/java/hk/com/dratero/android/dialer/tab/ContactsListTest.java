/*
 * Drives the contacts list under Robolectric against four seeded contacts and checks the A-Z
 * order, the letter-bar positions, search by name and by number, and the picker flows that hand
 * back a contact id. Each test either starts the main dialer and takes its contacts tab, or builds
 * a picker activity straight from a pick intent. It then waits until loading has delivered all
 * four contacts before asserting, and compares pick results against the id stored in alice.
 */
package hk.com.dratero.android.dialer.tab;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import hk.com.dratero.android.dialer.DialerHost;
import hk.com.dratero.android.dialer.DialerMain;
import hk.com.dratero.android.dialer.DialerRun;
import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.model.ContactInfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The A-Z contact list with its letter bar and search, and picking a contact. */
@RunWith(RobolectricTestRunner.class)
public class ContactsListTest {
    /**
     * Id returned by addContact for Alice Adams; the pick tests expect it back, as a string, in
     * the contact_id extra.
     */
    private long alice;

    @Before
    public void contacts() throws Exception {
        // The insertion order is not alphabetical and includes a lower-case name and a digit-led
        // name; the sort, section and search tests depend on these four exact contacts.
        DialerHost.install();
        DialerHost.addContact("charlie Chen", false, null, "5553333");
        alice = DialerHost.addContact("Alice Adams", false, null, "5551234");
        DialerHost.addContact("123 Pizza", false, null, "5550123");
        DialerHost.addContact("Bob Brown", false, null, "5559876");
    }

    /**
     * Entries are cast to ContactInfo, so a list holding any other type fails with
     * ClassCastException.
     */
    private static List<String> names(List<?> contacts) {
        List<String> names = new ArrayList<String>();
        for (Object contact : contacts) {
            names.add(((ContactInfo) contact).displayName);
        }
        return names;
    }

    /**
     * Blocks until tab.contacts holds all four seeded contacts; asserting earlier could see a null
     * or partly loaded list.
     */
    private ContactsTab contactsTab() {
        DialerMain dialer = DialerRun.start(null).get();
        ContactsTab tab = DialerRun.tab(dialer, DialerRun.CONTACTS);
        DialerRun.settleUntil(() -> tab.contacts != null && tab.contacts.size() == 4);
        return tab;
    }

    @Test
    public void listIsSortedAToZWithOtherNamesLast() {
        ContactsTab tab = contactsTab();

        // The sort ignores case, which puts charlie after Bob, and puts the name that starts with
        // a digit after every letter.
        assertEquals(List.of("Alice Adams", "Bob Brown", "charlie Chen", "123 Pizza"), names(tab.contacts));
        ListAdapter shown = tab.sectionListView.getAdapter();
        // The adapter reports five rows for four contacts, so the shown rows do not map one-to-one
        // onto tab.contacts.
        assertEquals(5, shown.getCount());
    }

    @Test
    public void letterBarJumpsToItsSection() {
        ContactsTab tab = contactsTab();

        // Positions index the sorted list (Alice 0, Bob 1, charlie 2, 123 Pizza 3), so C gives 2
        // and # gives 3; Z has no contact and gives -1; the star gives 0, the top.
        assertEquals(2, tab.positionForLetter("C"));
        assertEquals(3, tab.positionForLetter("#"));
        assertEquals(-1, tab.positionForLetter("Z"));
        assertEquals(0, tab.positionForLetter("★"));
    }

    @Test
    public void lettersNarrowTheListByName() {
        ContactsTab tab = contactsTab();
        // The field is tapped, but the query is then passed to searchContacts directly rather than
        // typed.
        tab.findViewById(R.id.search_edit).performClick();

        // Lower-case bo still finds Bob Brown, so name matching ignores case; no other seeded name
        // contains bo.
        tab.searchContacts("bo");

        assertEquals(List.of("Bob Brown"), names(tab.searchResults));
    }

    @Test
    public void digitsNarrowTheListByNumber() {
        ContactsTab tab = contactsTab();

        // An all-digit query is matched against numbers: only 5551234 contains 5551, while
        // 5553333, 5550123 and 5559876 do not.
        tab.searchContacts("5551");

        assertEquals(List.of("Alice Adams"), names(tab.searchResults));
    }

    @Test
    public void pickUpReturnsTheChosenContactId() {
        Intent pick = new Intent("org.ralvoto.contactlist.PICK_UP");
        // Built directly as an activity with the pick action, ContactsTab answers a row click by
        // setting a result instead of dialling.
        ContactsTab picker = Robolectric.buildActivity(ContactsTab.class, pick).setup().get();
        DialerRun.settleUntil(() -> picker.contacts != null && picker.contacts.size() == 4);

        // Position 0 is Alice Adams in the A-Z order, so the result must carry alice's id.
        picker.sectionListView.performItemClick(null, 0, 0);

        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(String.valueOf(alice), shadow.getResultIntent().getStringExtra("contact_id"));
    }

    @Test
    public void pickUpContactScreenShowsLetterSectionsAndReturnsTheChosenContactId() {
        Intent pick = new Intent("org.ralvoto.contactlist.PICK_UP_CONTACT");
        ContactsPickActivity picker = Robolectric.buildActivity(ContactsPickActivity.class, pick).setup().get();
        // This screen keeps its loaded contacts in allContacts rather than contacts.
        DialerRun.settleUntil(() -> picker.allContacts != null && picker.allContacts.size() == 4);
        List<String> headers = new ArrayList<String>();
        // Collects the text of each visible header among the laid-out rows; rows with a hidden
        // header add nothing.
        for (int i = 0; i < picker.sectionListView.getChildCount(); i++) {
            TextView header = (TextView) picker.sectionListView.getChildAt(i).findViewById(R.id.header);
            if (header != null && header.getVisibility() == View.VISIBLE) {
                headers.add(header.getText().toString());
            }
        }
        // Here the # section comes first, unlike on the tab, where 123 Pizza is listed last.
        assertEquals(List.of("#", "A", "B", "C"), headers);

        // Alice's position is looked up in allContacts instead of assumed to be 0, because the #
        // section sorts ahead of A on this screen.
        picker.sectionListView.performItemClick(null, names(picker.allContacts).indexOf("Alice Adams"), 0);

        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(String.valueOf(alice), shadowOf(picker).getResultIntent().getStringExtra("contact_id"));
    }

    @Test
    public void cancelInPickUpReturnsCanceled() {
        Intent pick = new Intent("org.ralvoto.contactlist.PICK_UP");
        ContactsTab picker = Robolectric.buildActivity(ContactsTab.class, pick).setup().get();

        // Cancel is checked without waiting for the contacts to load.
        picker.findViewById(R.id.cancelBtn).performClick();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
    }
}
