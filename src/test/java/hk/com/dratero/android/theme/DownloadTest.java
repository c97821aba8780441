package hk.com.dratero.android.theme;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import hk.com.dratero.android.theme.manager.service.DownloadService;
import hk.com.dratero.android.theme.manager.service.HttpDownloader;
import hk.com.dratero.android.theme.manager.service.ThemeDownloadStandInServer;

import static hk.com.dratero.android.theme.ThemeFixtures.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * HttpDownloader and DownloadService fetch a theme file from the stand-in server into
 * storage, and a download broken off resumes where it stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * The messenger extra uses this key as is; the command and output-path extras append their own
     * suffixes to it.
     */
    static final String KEY = "hk.com.dratero.android.service.HttpDownloader.NOTIFY_MESSENGER";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File served;
    byte[] content;
    ThemeDownloadStandInServer server;
    /**
     * Each entry holds {arg1, arg2} of one message the downloader sent back, in arrival order.
     */
    final List<int[]> messages = new ArrayList<int[]>();

    @Before
    public void setUp() throws Exception {
        served = tmp.newFolder("served");
        content = new byte[160 * 1024];
        new Random(7).nextBytes(content);
        FileOutputStream out = new FileOutputStream(new File(served, "glass.zip"));
        out.write(content);
        out.close();
        server = new ThemeDownloadStandInServer(served, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    Intent downloaderIntent(int command, String outPath) {
        Intent intent = new Intent();
        intent.setData(Uri.parse(server.url("glass.zip")));
        // The handler sits on the main looper, so messages arrive only while that looper runs, as
        // it does inside waitFor. Returning true marks each message as handled.
        intent.putExtra(KEY, new Messenger(new Handler(Looper.getMainLooper(), msg -> {
            messages.add(new int[]{msg.arg1, msg.arg2});
            return true;
        })));
        intent.putExtra(KEY + ".service.HttpDownloader.COMMAND", command);
        intent.putExtra(KEY + ".service.HttpDownloader.OUT_FILE_PATH", outPath);
        return intent;
    }

    void send(Intent intent) {
        // Each send builds and starts a new service instance, so a PAUSE reaches a different
        // instance than the START; httpDownloaderResumesInTheSameService covers a single instance.
        Robolectric.buildIntentService(HttpDownloader.class, intent).create().startCommand(0, 1);
    }

    boolean done() {
        // arg1 is compared with SUCCEEDED and arg2 with 100.
        for (int[] m : messages)
            if (m[0] == HttpDownloader.SUCCEEDED && m[1] == 100)
                return true;
        return false;
    }

    @Test
    public void httpDownloaderPausesAndResumes() throws Exception {
        final File out = new File(tmp.getRoot(), "glass.zip");
        server.setRate(64 * 1024);
        send(downloaderIntent(HttpDownloader.START, out.getPath()));
        waitFor(() -> out.length() > 32 * 1024);
        send(downloaderIntent(HttpDownloader.PAUSE, out.getPath()));
        // the transfer stops part way
        long stopped = waitUntilSteady(out);
        // The pause must leave the file shorter than the 160 KiB content, with no success message
        // yet.
        assertTrue(stopped < content.length);
        assertFalse(done());

        server.setRate(0);
        send(downloaderIntent(HttpDownloader.START, out.getPath()));
        waitFor(this::done);
        assertArrayEquals(content, Files.readAllBytes(out.toPath()));
        // the second run asked only for the rest
        assertTrue(server.requests.toString(), server.requests.contains("GET /glass.zip HTTP/1.1 Range: bytes=" + stopped + "-"));
    }

    /** Paused and started again while the same service is up, the download resumes there. */
    @Test
    public void httpDownloaderResumesInTheSameService() throws Exception {
        final File out = new File(tmp.getRoot(), "glass.zip");
        server.setRate(64 * 1024);
        org.robolectric.android.controller.IntentServiceController<HttpDownloader> service =
                Robolectric.buildIntentService(HttpDownloader.class, downloaderIntent(HttpDownloader.START, out.getPath())).create();
        service.startCommand(0, 1);
        waitFor(() -> out.length() > 32 * 1024);
        // Commands are delivered straight to the running instance with start ids 2 and 3, so PAUSE
        // and the second START reach the service that is already downloading.
        service.get().onStartCommand(downloaderIntent(HttpDownloader.PAUSE, out.getPath()), 0, 2);
        waitUntilSteady(out);

        server.setRate(0);
        service.get().onStartCommand(downloaderIntent(HttpDownloader.START, out.getPath()), 0, 3);
        waitFor(this::done);
        assertArrayEquals(content, Files.readAllBytes(out.toPath()));
    }

    static String lastNotificationText() {
        android.app.NotificationManager nm = (android.app.NotificationManager) org.robolectric.RuntimeEnvironment
                .getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        List<android.app.Notification> all = shadowOf(nm).getAllNotifications();
        // Reads EXTRA_TEXT of the last posted notification; this throws if none was posted and
        // returns null if the text is missing.
        CharSequence text = all.get(all.size() - 1).extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
        return text == null ? null : text.toString();
    }

    /**
     * Polls the length every 300 ms until two reads agree and returns that length. A gap in
     * writing longer than 300 ms is taken as a stop, and a missing file returns 0.
     */
    static long waitUntilSteady(File f) throws Exception {
        long last = -1;
        while (f.length() != last) {
            last = f.length();
            Thread.sleep(300);
        }
        return last;
    }

    @Test
    public void downloadServiceFetchesAndResumesAfterABreak() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        final File apk = new File(Environment.getExternalStorageDirectory(), "download/glass.apk");
        Intent intent = new Intent();
        intent.putExtra("url", server.url("glass.zip"));
        intent.putExtra("name", "glass");

        // The connection breaks part way: the service reports a failure and stops.
        server.setRate(64 * 1024);
        ServiceController<DownloadService> first = Robolectric.buildService(DownloadService.class, intent).create();
        first.startCommand(0, 1);
        waitFor(() -> apk.length() > 32 * 1024);
        // The port is kept so the restarted server answers at the same address and the intent's
        // url stays valid.
        int port = Uri.parse(server.url("")).getPort();
        // Stopping the server mid-transfer breaks the connection, which the service must report as
        // a failure.
        server.stop();
        waitFor(() -> shadowOf(first.get()).isStoppedBySelf());
        long partial = apk.length();
        assertTrue(partial < content.length);
        assertEquals("Download failed", lastNotificationText());

        // Started again, it fetches only the rest.
        server = new ThemeDownloadStandInServer(served, port);
        // The new server starts with an empty request log, so the check below expects exactly one
        // request, a GET for the range from partial to the end.
        final ServiceController<DownloadService> second = Robolectric.buildService(DownloadService.class, intent).create();
        second.startCommand(0, 2);
        waitFor(() -> shadowOf(second.get()).isStoppedBySelf());
        assertArrayEquals(content, Files.readAllBytes(apk.toPath()));
        assertEquals("Download complete", lastNotificationText());
        assertEquals("[GET /glass.zip HTTP/1.1 Range: bytes=" + partial + "-]", server.requests.toString());
    }
}
