package hk.com.dratero.android.dialer.tab;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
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

/** J31: the keypad types, calls, and adds the typed number to contacts. */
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
                view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
                view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
            } else {
                view.performClick();
            }
        }
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void typedNumberIsCalled() {
        press(R.id.five, R.id.five, R.id.five, R.id.one, R.id.two, R.id.three, R.id.four);
        assertEquals("5551234", keypad.digitsEdit.getText().toString());

        press(R.id.callmark);

        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:5551234"), call.getData());
    }

    @Test
    public void longPressesTypePlusAndClear() {
        press(R.id.four, R.id.four);
        keypad.findViewById(R.id.zero).performLongClick();
        assertEquals("44+", keypad.digitsEdit.getText().toString());

        press(R.id.backspace);
        assertEquals("44", keypad.digitsEdit.getText().toString());
        keypad.findViewById(R.id.backspace).performLongClick();
        assertEquals("", keypad.digitsEdit.getText().toString());
    }

    @Test
    public void emergencyNumberOnlyOpensTheSystemDialer() {
        press(R.id.one, R.id.one, R.id.two);
        press(R.id.callmark);

        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:112"), dial.getData());
    }

    @Test
    public void callWithEmptyFieldFillsInTheLastOutgoingNumber() {
        DialerHost.addCall("5550101", CallLog.Calls.OUTGOING_TYPE, 1000L, 30, false);
        DialerHost.addCall("5550202", CallLog.Calls.INCOMING_TYPE, 2000L, 30, false);

        press(R.id.callmark);

        assertEquals("5550101", keypad.digitsEdit.getText().toString());
        assertNull(nextStarted());
    }

    @Test
    public void unknownNumberIsAddedToANewContact() {
        press(R.id.five, R.id.five, R.id.five, R.id.nine);
        press(R.id.dailAddContact);

        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        android.widget.ListAdapter options = sheet.getListView().getAdapter();
        for (int i = 0; i < options.getCount(); i++) {
            if (options.getItemId(i) == R.string.ed_add_new_contact) {
                shadowOf(sheet).clickOnItem(i);
            }
        }

        Intent add = nextStarted();
        assertEquals(ContactDetailActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("creatnewcontact", false));
        assertEquals("5559", add.getStringExtra("phone"));
    }

    @Test
    public void numberOfAContactOffersNoSheet() throws Exception {
        DialerHost.addContact("Carol", false, null, "5557");
        press(R.id.five, R.id.five, R.id.five, R.id.seven);
        press(R.id.dailAddContact);

        assertNull(ShadowDialog.getLatestDialog());
    }
}
