/*
 * Seeds four contacts, opens the dialer on ACTION_DIAL at the keypad tab, types digits with touch
 * events, and reads the matches from keypad.matchedList. Numbers match typed digits whenever at
 * least two are typed, while matching names by their keypad letters depends on the static
 * AppUtils.fullVersion. The @After step resets that flag so a test that turns it on does not
 * change later tests. Bob's number is stored with a dash so the search must match across
 * separators.
 */
package hk.com.dratero.android.dialer.tab;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import hk.com.dratero.android.dialer.DialerHost;
import hk.com.dratero.android.dialer.DialerMain;
import hk.com.dratero.android.dialer.DialerRun;
import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.contacts.AppUtils;
import hk.com.dratero.android.dialer.model.ContactInfo;
import hk.com.dratero.android.dialer.widget.ScaleLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Digits typed on the keypad find the contacts; names only in the full version. */
@RunWith(RobolectricTestRunner.class)
public class KeypadSearchTest {
    private PhoneTab keypad;

    @Before
    public void startKeypad() throws Exception {
        DialerHost.install();
        DialerHost.addContact("Alice Adams", false, null, "5551234");
        // The dash in 555-9876 must not stop 5559 from matching; the call test later expects this
        // stored form, dash included.
        DialerHost.addContact("Bob Brown", false, null, "555-9876");
        DialerHost.addContact("Dave Dunn", false, null, "7770000");
        // Given as Unicode escapes; only the Pinyin test should find this contact.
        DialerHost.addContact("\u5f20\u4f1f", false, null, "1112222");
        DialerMain dialer = DialerRun.start(new Intent(Intent.ACTION_DIAL)).get();
        keypad = DialerRun.tab(dialer, DialerRun.KEYPAD);
    }

    @After
    public void lockFullVersion() {
        // fullVersion is static, so each test that sets it would otherwise leave it set for the
        // next.
        AppUtils.fullVersion = false;
    }

    /**
     * Maps each character to a key with c - '0', so only 0 to 9 are allowed; for example '*' gives
     * a negative index and throws ArrayIndexOutOfBoundsException. A down and an up at the same
     * point (5,5) count as one key press.
     */
    private void type(String digits) {
        int[] keys = { R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven,
                R.id.eight, R.id.nine };
        for (char c : digits.toCharArray()) {
            View key = keypad.findViewById(keys[c - '0']);
            key.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            key.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        }
    }

    private List<String> matchedNames(String typed) {
        // Waits until the field shows exactly the typed text and a match list exists, then settles
        // once more before reading the list.
        DialerRun.settleUntil(() -> typed.equals(keypad.digitsEdit.getText().toString()) && keypad.matchedList != null);
        DialerRun.settle();
        List<String> names = new ArrayList<String>();
        for (Object contact : keypad.matchedList) {
            names.add(((ContactInfo) contact).getDisplayName());
        }
        return names;
    }

    @Test
    public void digitsFindContactsWhoseNumbersContainThem() {
        type("5559");

        assertEquals(List.of("Bob Brown"), matchedNames("5559"));
        // showNumText displays the match count: one match gives "1".
        assertEquals("1", ((TextView) keypad.findViewById(R.id.showNumText)).getText().toString());
    }

    @Test
    public void tappingTheMatchCountOpensTheMatchesToCallOne() {
        type("5559");
        matchedNames("5559");

        // The first tap on the count switches the ScaleLayout to SCALE_STATUS and shows the
        // matches list; tapping a match calls its stored number, 555-9876, dash included.
        keypad.findViewById(R.id.showNumLayout).performClick();
        DialerRun.settle();
        assertEquals(ScaleLayout.Status.SCALE_STATUS, ((ScaleLayout) keypad.findViewById(R.id.scaleView)).getCurrentStatus());
        ListView matches = (ListView) keypad.findViewById(R.id.dialpadPhoneListView);
        matches.performItemClick(matches.getChildAt(0), 0, 0);

        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("555-9876", call.getData().getSchemeSpecificPart());
    }

    @Test
    public void tappingTheMatchCountAgainHidesTheMatches() {
        type("5559");
        matchedNames("5559");
        keypad.findViewById(R.id.showNumLayout).performClick();
        DialerRun.settle();

        // A second tap returns the layout to NORMAL_STATUS and hides the right-hand panel.
        keypad.findViewById(R.id.showNumLayout).performClick();
        DialerRun.settle();

        assertEquals(ScaleLayout.Status.NORMAL_STATUS, ((ScaleLayout) keypad.findViewById(R.id.scaleView)).getCurrentStatus());
        assertEquals(View.GONE, keypad.findViewById(R.id.dialpad_right_layout).getVisibility());
    }

    @Test
    public void digitsShorterThanTwoSearchNothing() {
        // A single digit is below the two-digit minimum, so the list may be either null or empty.
        type("5");
        DialerRun.settle();

        assertTrue(keypad.matchedList == null || keypad.matchedList.isEmpty());
    }

    @Test
    public void namesMatchOnlyInTheFullVersion() {
        // 2542 spells ALIC on the keypad (A=2, L=5, I=4, C=2), and no seeded number contains 2542;
        // so without the full version nothing matches.
        type("2542");
        assertEquals(List.of(), matchedNames("2542"));
    }

    @Test
    public void fullVersionAlsoMatchesT9Names() {
        AppUtils.fullVersion = true;
        type("2542");

        assertEquals(List.of("Alice Adams"), matchedNames("2542"));
    }

    @Test
    public void fullVersionMatchesChineseNamesByTheirPinyin() {
        AppUtils.fullVersion = true;
        // No seeded number contains 9426, so this hit can only come from the name.
        type("9426");

        // the name reads ZhangWei, whose Zhan is 9426
        assertEquals(List.of("\u5f20\u4f1f"), matchedNames("9426"));
    }
}
