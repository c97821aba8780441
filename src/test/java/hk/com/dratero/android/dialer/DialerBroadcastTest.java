package hk.com.dratero.android.dialer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.CallLog;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import hk.com.dratero.android.dialer.contacts.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The missed-call badge and the close-call-screen and unlock broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class DialerBroadcastTest {

    @Before
    public void host() {
        DialerHost.install();
    }

    @After
    public void lockFullVersion() {
        AppUtils.fullVersion = false;
    }

    private static void send(Intent intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        DialerRun.settle();
    }

    private static Intent count(int missed) {
        return new Intent("org.ralvoto.count.CALLLOG_ACTION").putExtra("dialer_count", missed);
    }

    @Test
    public void unreadMissedCallsShowOnTheRecentsBadge() {
        DialerHost.addCall("5551234", CallLog.Calls.MISSED_TYPE, 1000L, 0, true);
        DialerHost.addCall("5559876", CallLog.Calls.MISSED_TYPE, 2000L, 0, true);
        DialerHost.addCall("5557777", CallLog.Calls.MISSED_TYPE, 3000L, 0, false);

        DialerMain dialer = DialerRun.start(null).get();

        assertEquals(View.VISIBLE, dialer.messageCountText.getVisibility());
        assertEquals("2", dialer.messageCountText.getText().toString());
    }

    @Test
    public void badgeHidesAtZeroAndCapsAtNinetyNine() {
        DialerMain dialer = DialerRun.start(null).get();

        send(count(150));
        assertEquals("99+", dialer.messageCountText.getText().toString());
        send(count(0));
        assertEquals(View.GONE, dialer.messageCountText.getVisibility());
    }

    @Test
    public void closeCallScreenFinishesOnlyWithTheFinishFlag() {
        DialerMain dialer = DialerRun.start(null).get();

        send(new Intent("org.ralvoto.dialer.REMOVE_CALL_SCREEN"));
        assertFalse(dialer.isFinishing());
        send(new Intent("org.ralvoto.dialer.REMOVE_CALL_SCREEN").putExtra("finish", true));
        assertTrue(dialer.isFinishing());
    }

    @Test
    public void unlockBroadcastRecordsTheFullVersionAndRebuildsTheTabs() {
        DialerMain dialer = DialerRun.start(null).get();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(dialer);
        send(new Intent("org.ralvoto.dialer.REMOVE_ADMOD_ACTION"));
        assertFalse(prefs.contains("org.ralvoto.dialer.IS_FULL_VERSION"));

        send(new Intent("org.ralvoto.dialer.REMOVE_ADMOD_ACTION").putExtra("rmflag", true));

        assertTrue(prefs.getBoolean("org.ralvoto.dialer.IS_FULL_VERSION", false));
        // the recorded flag is read by nothing: name search on the keypad stays locked
        assertFalse(AppUtils.fullVersion);
        assertEquals(4, dialer.getTabHost().getTabWidget().getTabCount());
        assertEquals(DialerRun.KEYPAD, dialer.getTabHost().getCurrentTab());
    }
}
