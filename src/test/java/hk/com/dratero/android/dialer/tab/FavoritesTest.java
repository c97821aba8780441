/*
 * Checks the favourites tab with two contacts, of which only Alice starts starred: tapping a
 * favourite calls it, adding stars a contact chosen in the picker, and deleting in edit mode
 * unstars. The static selection flag and status map are reset before each test, because static
 * fields outlive the activity and would carry one test's edit state into the next. Star state is
 * read straight from the contacts provider through starred(), not from the list, so it reflects
 * what the tab actually wrote.
 */
package hk.com.dratero.android.dialer.tab;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hk.com.dratero.android.dialer.DialerHost;
import hk.com.dratero.android.dialer.DialerMain;
import hk.com.dratero.android.dialer.DialerRun;
import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.model.ContactInfo;
import hk.com.dratero.android.dialer.widget.FavoritesListAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favourites list the starred contacts, call them, and add and remove stars. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private long alice, bob;

    @Before
    public void contacts() throws Exception {
        // Static state persists across tests in one JVM, so an edit-mode selection left by an
        // earlier test is cleared here.
        FavoritesTab.selectionMode = false;
        FavoritesListAdapter.statusMap.clear();
        DialerHost.install();
        // The true flag makes Alice the only favourite at the start; Bob, passed false, is the
        // contact the add test stars.
        alice = DialerHost.addContact("Alice Adams", true, null, "5551234");
        bob = DialerHost.addContact("Bob Brown", false, null, "5559876");
    }

    private FavoritesTab favorites() {
        DialerMain dialer = DialerRun.start(null).get();
        FavoritesTab tab = DialerRun.tab(dialer, DialerRun.FAVORITES);
        // Waits until the list has laid out at least one row, because the tests tap or read row
        // views.
        DialerRun.settleUntil(() -> tab.favoritesList.getChildCount() > 0);
        return tab;
    }

    /**
     * Reads the STARRED column (1 or 0 in these tests) of the contact with this _id; moveToFirst's
     * result is not checked, so an unknown id fails at getInt.
     */
    private static int starred(long id) {
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                ContactsContract.Contacts.CONTENT_URI, null, "_id = " + id, null, null)) {
            c.moveToFirst();
            return c.getInt(c.getColumnIndex(ContactsContract.Contacts.STARRED));
        }
    }

    @Test
    public void listsStarredContactsAndCallsOnTap() {
        FavoritesTab tab = favorites();

        assertEquals(1, tab.contactList.size());
        assertEquals("Alice Adams", ((ContactInfo) tab.contactList.get(0)).getDisplayName());

        // Tapping the only row starts ACTION_CALL with a tel: URI built from Alice's number.
        tab.favoritesList.performItemClick(tab.favoritesList.getChildAt(0), 0, 0);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:5551234"), call.getData());
    }

    @Test
    public void addStarsThePickedContact() {
        FavoritesTab tab = favorites();
        tab.findViewById(R.id.title_add_btn).performClick();
        // The add button starts the picker for a result with the PICK_UP action; Robolectric only
        // records that start, so the test builds the picker itself from a copy of that intent.
        Intent pick = shadowOf(tab).getNextStartedActivityForResult().intent;
        assertEquals("org.ralvoto.contactlist.PICK_UP", pick.getAction());

        ContactsTab picker = Robolectric.buildActivity(ContactsTab.class, new Intent(pick)).setup().get();
        TextView title = (TextView) picker.findViewById(R.id.add_favorites_title);
        assertTrue(title.isShown());
        assertEquals("Choose a contact to add to Favorites", title.getText().toString());
        DialerRun.settleUntil(() -> picker.contacts != null && picker.contacts.size() == 2);
        // With two contacts in A-Z order, position 1 is Bob Brown.
        picker.sectionListView.performItemClick(picker.sectionListView.getChildAt(1), 1, 1);

        // Feeds the picker's result code and intent back to the tab as its activity result; the
        // tab then stars Bob and reloads, so the list grows to two.
        shadowOf(tab).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        DialerRun.settleUntil(() -> tab.contactList.size() == 2);

        assertEquals(1, starred(bob));
    }

    @Test
    public void deleteInEditModeUnstars() {
        FavoritesTab tab = favorites();
        // Each settle lets the work posted by the previous tap run before the next view is looked
        // up or clicked.
        tab.findViewById(R.id.title_edit_btn).performClick();
        DialerRun.settle();
        View row = tab.favoritesList.getChildAt(0);

        row.findViewById(R.id.img_edit).performClick();
        DialerRun.settle();
        row.findViewById(R.id.btn_del_detail).performClick();
        // Waits on the provider's STARRED value instead of the list, because the unstarring lands
        // in the provider.
        DialerRun.settleUntil(() -> starred(alice) == 0);

        assertEquals(0, starred(alice));
    }
}
