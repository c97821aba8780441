/*
 * Checks UDAlarmSubmitService against a local HTTP server. Before each test the server is started,
 * its URL is stored as ud_server_url in the home_settings preferences, and two unsent launch rows
 * are inserted through UDCollectorProvider; after each test it is stopped. One test takes the
 * service start the app itself queued and runs it, expecting both rows in one request and then
 * marked sent, with no further request from a second start. The other makes the server answer 500
 * and expects exactly three requests with both rows left unsent.
 */
package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import hk.com.dratero.android.udserver.UsageDataStandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * UDAlarmSubmitService, started with the app, sends the unsent usage rows to the usage-data
 * server with the manifest's channel and marks them sent; a refused send leaves them for the next
 * time.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageDataSubmitTest extends CoreTestBase {

    /**
     * A new server is made for each test by startServer.
     */
    private UsageDataStandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new UsageDataStandInServer(0).start();
        // commit() writes synchronously, so the URL is in the preferences before any service reads
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("home_settings", 0).edit()
                .putString("ud_server_url", server.getUrl()).commit();
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // Rows get data app1 and app2 and datetime 1000 and 2000, so the first line sent is
        // expected to begin launch\tapp1\t1000.
        for (int i = 1; i <= 2; i++) {
            ContentValues v = new ContentValues();
            v.put("type", "launch");
            v.put("data", "app" + i);
            v.put("datetime", 1000L * i);
            cr.insert(UDCollectorProvider.USER_DATA_URI, v);
        }
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /**
     * Counts the rows still marked submitted=0, closing the cursor before returning.
     */
    private static int unsent() {
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(UDCollectorProvider.USER_DATA_URI, null, "submitted=0", null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /** Runs the main looper, a second of its clock a round, until the condition holds or 10 s pass. */
    private static void pump(java.util.function.BooleanSupplier done) throws InterruptedException {
        // The cap is real time: each round moves the looper's clock on one second, running delayed
        // work, and the 50 ms sleep gives other threads time to finish their part.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
        }
    }

    @Test
    public void unsentRowsAreSentOnceAndMarked() throws Exception {
        // The app queues service starts at launch; the loop skips the others until
        // UDAlarmSubmitService, so the service runs with the very intent the app sent.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        while (!UDAlarmSubmitService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        }
        // Creates the service and delivers onStartCommand with flags 0 and startId 1, as the
        // system would.
        Robolectric.buildService(UDAlarmSubmitService.class, started).create().startCommand(0, 1);
        pump(() -> unsent() == 0);
        assertEquals(0, unsent());
        assertEquals(2, server.getLines().size());
        assertTrue(server.getLines().get(0).startsWith("launch\tapp1\t1000"));
        assertEquals("channelID=standin", server.getQuery()); // the manifest's channel

        // A second start with nothing left unsent; the pump below never meets its condition and
        // runs the full 10 s, after which the server must still count one request.
        Robolectric.buildService(UDAlarmSubmitService.class).create().startCommand(0, 2);
        Thread.sleep(300);
        pump(() -> false);
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aRefusedSendIsTriedThreeTimesAndTheRowsStayUnsent() throws Exception {
        // Every request from here on is answered with status 500.
        server.setStatus(500);
        Robolectric.buildService(UDAlarmSubmitService.class).create().startCommand(0, 1);
        // Waits for the third attempt, then runs five more looper seconds between short real
        // sleeps, so any fourth try would reach the server before the count is checked.
        pump(() -> server.getRequestCount() >= 3);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(300);
        assertEquals(3, server.getRequestCount());
        assertEquals(2, unsent());
    }
}
