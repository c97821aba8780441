/*
 * Seeds four calls, two of them outgoing to 5551234 at times 1000 and 2000, plus one missed and
 * one incoming call. The tests check grouping, the missed filter, clearing unread missed calls,
 * calling back from a tap, deleting through edit mode, and the detail screen. Static
 * pending-delete and row-status state is reset before each test, because it would otherwise
 * survive from the previous one. row() turns an adapter position into a child index, since only
 * the visible rows exist as views.
 */
package hk.com.dratero.android.dialer.tab;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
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
import hk.com.dratero.android.dialer.model.CallLogItem;
import hk.com.dratero.android.dialer.widget.FmCallLogAdapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recents groups the calls, filters missed calls, calls back, deletes; the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class RecentsTest {
    /**
     * Ids of the two outgoing calls; the detail intent must list them newest first, out2 then
     * out1.
     */
    private long out1, out2;

    @Before
    public void calls() {
        CalllogTab.pendingDelete = false;
        FmCallLogAdapter.statusMap.clear();
        DialerHost.install();
        // The fourth argument is the duration in seconds: 65 is shown as "1 min 5 sec" on the
        // detail screen; the last flag marks a call as new, as the unread test shows.
        out1 = DialerHost.addCall("5551234", CallLog.Calls.OUTGOING_TYPE, 1000L, 65, false);
        out2 = DialerHost.addCall("5551234", CallLog.Calls.OUTGOING_TYPE, 2000L, 5, false);
        DialerHost.addCall("5559876", CallLog.Calls.MISSED_TYPE, 3000L, 0, false);
        DialerHost.addCall("5557777", CallLog.Calls.INCOMING_TYPE, 4000L, 30, false);
    }

    private CalllogTab recents() {
        DialerMain dialer = DialerRun.start(null).get();
        CalllogTab recents = DialerRun.tab(dialer, DialerRun.RECENTS);
        DialerRun.settleUntil(() -> recents.callLogListView.getChildCount() > 0);
        return recents;
    }

    private View row(CalllogTab recents, int position) {
        // For example, position 2 with first visible position 0 gives child 2; a row scrolled out
        // of view returns null.
        return recents.callLogListView.getChildAt(position - recents.callLogListView.getFirstVisiblePosition());
    }

    @Test
    public void consecutiveCallsOfOneNumberAndTypeAreGrouped() {
        CalllogTab recents = recents();

        // Four calls make three entries, newest first: the incoming call at index 0, the missed
        // call at index 1, and the two outgoing 5551234 calls grouped at index 2 with count 2.
        assertEquals(3, recents.allCallList.size());
        CallLogItem grouped = recents.allCallList.get(2);
        assertEquals("5551234", grouped.getNumber());
        assertEquals(2, grouped.getCount());
        assertEquals(3, recents.callLogListView.getAdapter().getCount());
    }

    @Test
    public void missedButtonShowsOnlyMissedCalls() {
        CalllogTab recents = recents();

        recents.findViewById(R.id.dialer_btn_missed_calllog).performClick();
        DialerRun.settle();

        assertEquals(1, recents.callLogListView.getAdapter().getCount());
        // Only 5559876 is of missed type, so the filtered adapter has one row.
        assertEquals("5559876", recents.missedCallList.get(0).getNumber());
    }

    @Test
    public void unreadMissedCallOpensMissedAndIsMarkedRead() {
        // An unread missed call at launch opens the tab with the missed filter selected; after
        // settling, no call-log row is left with NEW = 1.
        DialerHost.addCall("5550000", CallLog.Calls.MISSED_TYPE, 5000L, 0, true);
        CalllogTab recents = recents();

        assertTrue(recents.findViewById(R.id.dialer_btn_missed_calllog).isSelected());
        DialerRun.settle();
        try (Cursor unread = RuntimeEnvironment.getApplication().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                null, CallLog.Calls.NEW + " = 1", null, null)) {
            assertEquals(0, unread.getCount());
        }
    }

    @Test
    public void tappingACallCallsTheNumberBack() {
        CalllogTab recents = recents();
        // Row 1 is the missed call to 5559876; the tap is sent as a raw down and up at (10,10)
        // instead of an item click.
        View row = row(recents, 1);

        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
        DialerRun.settle();

        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:5559876"), call.getData());
    }

    @Test
    public void deletingAGroupRemovesAllItsCalls() {
        CalllogTab recents = recents();
        // Deleting the group at index 2 must remove both 5551234 calls from the provider, not just
        // one; two entries remain.
        deleteInEditMode(recents, 2, 2);

        try (Cursor left = RuntimeEnvironment.getApplication().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                null, CallLog.Calls.NUMBER + " = '5551234'", null, null)) {
            assertEquals(0, left.getCount());
        }
    }

    @Test
    public void deletingTheOnlyMissedCallEmptiesTheMissedList() {
        CalllogTab recents = recents();
        recents.findViewById(R.id.dialer_btn_missed_calllog).performClick();
        // In the missed view the only missed call is at index 0; allCallList still holds two
        // entries afterwards, but the missed list shows no rows.
        deleteInEditMode(recents, 0, 2);

        assertEquals(0, recents.callLogListView.getChildCount());
    }

    /** Edit, the row's edit button, then its Delete; waits until callsLeft calls are listed. */
    private void deleteInEditMode(CalllogTab recents, int index, int callsLeft) {
        // Edit mode, the row's edit button and then Delete must happen in this order, with a
        // settle after each, so every button exists before it is clicked.
        recents.findViewById(R.id.btn_calllog_edit).performClick();
        DialerRun.settle();
        View row = row(recents, index);

        row.findViewById(R.id.img_edit).performClick();
        DialerRun.settle();
        row.findViewById(R.id.btn_del_detail).performClick();
        DialerRun.settleUntil(() -> recents.allCallList.size() == callsLeft);
    }

    @Test
    public void detailButtonShowsEveryCallOfTheGroupAndTheBarButtonCloses() {
        CalllogTab recents = recents();

        row(recents, 2).findViewById(R.id.btn_to_detail).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The group's ids are passed as an int array, newest first, so the long ids are narrowed
        // to int.
        assertArrayEquals(new int[] { (int) out2, (int) out1 }, detail.getIntArrayExtra("EXTRA_CALL_LOG_IDS"));

        CallLogDetailActivity screen = Robolectric.buildActivity(CallLogDetailActivity.class, detail).setup().get();
        DialerRun.settle();
        LinearLayout calls = (LinearLayout) screen.findViewById(R.id.log_middle_content1);
        assertEquals(2, calls.getChildCount());
        // Child 1 is the older 65-second call, shown as "1 min 5 sec".
        assertEquals("1 min 5 sec", ((TextView) calls.getChildAt(1).findViewById(R.id.log_middle_item_duration)).getText().toString());
        // The no-contact block with its Call button is visible, because 5551234 belongs to no
        // contact.
        assertFalse(screen.findViewById(R.id.log_none_layout).getVisibility() != View.VISIBLE);
        // the contact's number row is not left blank for a number without a contact
        assertFalse(screen.findViewById(R.id.bottom_number_layout).isShown());
        TextView call = (TextView) screen.findViewById(R.id.log_none_call);
        assertEquals("Call", call.getText().toString());
        call.performClick();
        assertEquals(Uri.parse("tel:5551234"), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());

        // The bar's left button finishes the detail screen.
        screen.findViewById(R.id.buttonLeft).performClick();
        assertTrue(screen.isFinishing());
    }
}
