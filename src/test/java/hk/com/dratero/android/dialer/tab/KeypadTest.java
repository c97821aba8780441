/*
 * Opens the dialer on ACTION_DIAL at an empty keypad tab, presses keys, and checks the activity
 * each action starts. Typed numbers are called, emergency numbers go only to the system dialer,
 * and an empty field is filled from the call log. The add-contact sheet leads to
 * ContactDetailActivity, and saving there writes phone rows into the contacts provider.
 * Robolectric records started activities without launching them, so the tests build each next
 * screen, or feed back a result, themselves.
 */
package hk.com.dratero.android.dialer.tab;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import hk.com.dratero.android.dialer.DialerHost;
import hk.com.dratero.android.dialer.DialerMain;
import hk.com.dratero.android.dialer.DialerRun;
import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.widget.Ios7Key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The keypad types, calls, and adds the typed number to contacts. */
@RunWith(RobolectricTestRunner.class)
public class KeypadTest {
    private PhoneTab keypad;

    @Before
    public void startKeypad() {
        DialerHost.install();
        DialerMain dialer = DialerRun.start(new Intent(Intent.ACTION_DIAL)).get();
        keypad = DialerRun.tab(dialer, DialerRun.KEYPAD);
    }

    /** Taps each view: a key reacts to the finger lifting (Ios7Key), the others to a click. */
    private void press(int... keys) {
        for (int key : keys) {
            View view = keypad.findViewById(key);
            if (view instanceof Ios7Key) {
                // Down and up come at the same point, 10 ms apart, so the lift lands inside the
                // key.
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
            } else {
                view.performClick();
            }
        }
    }

    private Intent nextStarted() {
        // Returns the oldest started intent not yet read from the application's queue, or null if
        // none, so each call moves on to the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void typedNumberIsCalled() {
        press(R.id.five, R.id.five, R.id.five, R.id.one, R.id.two, R.id.three, R.id.four);
        assertEquals("5551234", keypad.digitsEdit.getText().toString());

        // Once digits are typed, the call key is labelled Call.
        assertEquals("Call", ((TextView) keypad.findViewById(R.id.callmark)).getText().toString());
        press(R.id.callmark);

        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:5551234"), call.getData());
    }

    @Test
    public void keyLeftByDraggingOffItIsNotTyped() {
        press(R.id.five);
        View one = keypad.findViewById(R.id.one);
        one.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // The finger moves to y = -50, above the key, and lifts there; the field stays at 5
        // because a lift off the key types nothing.
        one.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 5, -50, 0));
        one.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, -50, 0));

        assertEquals("5", keypad.digitsEdit.getText().toString());
    }

    @Test
    public void longPressesTypePlusAndClear() {
        press(R.id.four, R.id.four);
        // A long press on zero appends +; tapping backspace removes one character, and
        // long-pressing it clears the field.
        keypad.findViewById(R.id.zero).performLongClick();
        assertEquals("44+", keypad.digitsEdit.getText().toString());

        press(R.id.backspace);
        assertEquals("44", keypad.digitsEdit.getText().toString());
        keypad.findViewById(R.id.backspace).performLongClick();
        assertEquals("", keypad.digitsEdit.getText().toString());
    }

    @Test
    public void emergencyNumberOnlyOpensTheSystemDialer() {
        // For 112 the app starts ACTION_DIAL with tel:112 rather than ACTION_CALL, leaving the
        // call to the system dialer.
        press(R.id.one, R.id.one, R.id.two);
        press(R.id.callmark);

        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:112"), dial.getData());
    }

    @Test
    public void callWithEmptyFieldFillsInTheLastOutgoingNumber() {
        // The outgoing call is at 1000 and the newer incoming one at 2000; the empty-field call
        // skips the incoming call, fills in 5550101, and starts nothing.
        DialerHost.addCall("5550101", CallLog.Calls.OUTGOING_TYPE, 1000L, 30, false);
        DialerHost.addCall("5550202", CallLog.Calls.INCOMING_TYPE, 2000L, 30, false);

        press(R.id.callmark);

        assertEquals("5550101", keypad.digitsEdit.getText().toString());
        assertNull(nextStarted());
    }

    /** Types number, taps add-contact and picks option of the action sheet. */
    private void addTypedNumber(int option, int... number) {
        press(number);
        press(R.id.dailAddContact);
        // option is a string resource id compared with each sheet item's id, so the sheet's
        // adapter must use those ids; every matching item is clicked, and if none matches nothing
        // is clicked.
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.ListAdapter options = sheet.getListView().getAdapter();
        for (int i = 0; i < options.getCount(); i++) {
            if (options.getItemId(i) == option) {
                shadowOf(sheet).clickOnItem(i);
            }
        }
    }

    /** Opens the contact screen that intent starts and taps the bar's Done. */
    private static void saveOnContactScreen(Intent intent, String name) {
        // Settles after setup and after Done, so the screen's loading and then its save finish
        // before the caller queries the provider; a null name keeps whatever the screen filled in.
        ContactDetailActivity screen = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
        DialerRun.settle();
        if (name != null) {
            ((EditText) screen.findViewById(R.id.add_edit_name)).setText(name);
        }
        screen.findViewById(R.id.buttonRight).performClick();
        DialerRun.settle();
    }

    private static Cursor phones(String selection, String... args) {
        // The caller owns the returned cursor and must close it.
        return RuntimeEnvironment.getApplication().getContentResolver().query(Phone.CONTENT_URI, null, selection, args, null);
    }

    @Test
    public void unknownNumberIsSavedAsANewContact() {
        // No contact exists in this test, so 5559 is unknown and the new-contact option opens
        // ContactDetailActivity.
        addTypedNumber(R.string.ed_add_new_contact, R.id.five, R.id.five, R.id.five, R.id.nine);

        Intent add = nextStarted();
        assertEquals(ContactDetailActivity.class.getName(), add.getComponent().getClassName());
        saveOnContactScreen(add, "Eve");

        try (Cursor phone = phones(Phone.NUMBER + " = ?", "5559")) {
            assertTrue(phone.moveToFirst());
            assertEquals("Eve", phone.getString(phone.getColumnIndex(Phone.DISPLAY_NAME)));
        }
    }

    @Test
    public void aLaterAddOffersTheNumberTypedThen() {
        addTypedNumber(R.string.ed_add_new_contact, R.id.five, R.id.five, R.id.five, R.id.nine);
        nextStarted();
        // The field is cleared between the two adds; the second screen must get 5558 in its phone
        // extra, not the 5559 typed before.
        keypad.findViewById(R.id.backspace).performLongClick();

        addTypedNumber(R.string.ed_add_new_contact, R.id.five, R.id.five, R.id.five, R.id.eight);

        assertEquals("5558", nextStarted().getStringExtra("phone"));
    }

    @Test
    public void unknownNumberIsAddedToAnExistingContact() throws Exception {
        long alice = DialerHost.addContact("Alice Adams", false, null, "5551234");
        addTypedNumber(R.string.ed_add_to_existing_contact, R.id.five, R.id.five, R.id.five, R.id.nine);
        // Adding to an existing contact first opens the picker for a result; receiveResult stands
        // in for the picker returning alice's id.
        Intent pick = shadowOf(keypad).getNextStartedActivityForResult().intent;
        assertEquals("org.ralvoto.contactlist.PICK_UP", pick.getAction());

        shadowOf(keypad).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("contact_id", String.valueOf(alice)));
        saveOnContactScreen(nextStarted(), null);

        // Exactly one phone row must link alice's id to 5559, so the number is added to her
        // contact once.
        try (Cursor phone = phones(Phone.CONTACT_ID + " = ? AND " + Phone.NUMBER + " = ?", String.valueOf(alice), "5559")) {
            assertEquals(1, phone.getCount());
        }
    }

    @Test
    public void numberOfAContactOffersNoSheet() throws Exception {
        // Carol's number equals the typed 5557, so the add button offers no sheet.
        DialerHost.addContact("Carol", false, null, "5557");
        press(R.id.five, R.id.five, R.id.five, R.id.seven);
        press(R.id.dailAddContact);

        assertNull(ShadowDialog.getLatestDialog());
    }
}
