package hk.com.dratero.android.theme;

import android.content.Intent;
import android.os.Environment;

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
import java.util.Properties;

import hk.com.dratero.android.theme.manager.service.DownloadService;
import hk.com.dratero.android.theme.manager.service.HttpDownloader;
import hk.com.dratero.android.theme.manager.service.ThemeDownloadStandInServer;

import static hk.com.dratero.android.theme.ThemeFixtures.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules a resumed download rests on: a file changed on the server is fetched whole again,
 * broken bookkeeping is thrown away, and a missing file is reported as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File served;
    ThemeDownloadStandInServer server;

    @Before
    public void setUp() throws Exception {
        served = tmp.newFolder("served");
        server = new ThemeDownloadStandInServer(served, 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static void write(File f, byte[] b) throws Exception {
        FileOutputStream out = new FileOutputStream(f);
        out.write(b);
        out.close();
    }

    /**
     * A fixed seed gives the same bytes on every run; seeds 1 and 2 give different contents, so
     * the newer file can be told apart from the older one.
     */
    static byte[] bytes(int n, int seed) {
        byte[] b = new byte[n];
        new java.util.Random(seed).nextBytes(b);
        return b;
    }

    @Test
    public void changedFileOnTheServerIsFetchedWhole() throws Exception {
        // A DownloadTest instance is used only for its helpers; its setUp does not run here, so
        // its server is assigned by hand. Its messages list collects this download's progress for
        // done().
        final DownloadTest download = new DownloadTest();
        download.server = server;
        File remote = new File(served, "glass.zip");
        write(remote, bytes(96 * 1024, 1));
        final File out = new File(tmp.getRoot(), "glass.zip");
        // The throttle makes the transfer slow enough that the pause lands part way, after more
        // than 16 KiB; the second run below uses setRate(0).
        server.setRate(48 * 1024);
        download.send(download.downloaderIntent(HttpDownloader.START, out.getPath()));
        waitFor(() -> out.length() > 16 * 1024);
        download.send(download.downloaderIntent(HttpDownloader.PAUSE, out.getPath()));
        DownloadTest.waitUntilSteady(out);

        // The theme is replaced on the server: its Etag no longer matches the partial file's.
        byte[] newer = bytes(80 * 1024, 2);
        write(remote, newer);
        // Dating the file five seconds ahead marks it as changed on the server. The resumed run
        // must then end with exactly the new 80 KiB content, which is shorter than the 96 KiB
        // original, so no old tail may remain.
        remote.setLastModified(System.currentTimeMillis() + 5000);
        server.setRate(0);
        download.send(download.downloaderIntent(HttpDownloader.START, out.getPath()));
        waitFor(download::done);
        assertArrayEquals(newer, Files.readAllBytes(out.toPath()));
    }

    @Test
    public void brokenBookkeepingIsThrownAway() throws Exception {
        File out = new File(tmp.getRoot(), "t.zip");
        File meta = new File(tmp.getRoot(), "t.zip.meta");
        write(out, new byte[300]);
        Properties p = new Properties();
        p.setProperty("Url", "http://x/t.zip");
        p.setProperty("Content-Length", "1000");
        p.setProperty("Last-Modified", "x");
        p.setProperty("Etag", "\"1\"");
        p.store(new FileOutputStream(meta), null);
        // With a full record, 300 bytes on disk out of a Content-Length of 1000 yields 30 (300 *
        // 100 / 1000).
        assertEquals(30, HttpDownloader.checkExistingProgress(meta.getPath(), out.getPath()));

        // Without an Etag the record cannot be resumed from: both files go.
        p.remove("Etag");
        p.store(new FileOutputStream(meta), null);
        // -1 marks the record as unusable, and the method deletes both the meta file and the
        // partial file.
        assertEquals(-1, HttpDownloader.checkExistingProgress(meta.getPath(), out.getPath()));
        assertFalse(meta.exists());
        assertFalse(out.exists());
    }

    @Test
    public void missingFileIsAFailedDownload() throws Exception {
        // Storage is reported as mounted so the service writes under external storage; a missing
        // file is expected to leave download/nothing.apk absent or empty, length 0.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = new Intent();
        intent.putExtra("url", server.url("nothing.zip"));
        intent.putExtra("name", "nothing");
        final ServiceController<DownloadService> c = Robolectric.buildService(DownloadService.class, intent).create();
        c.startCommand(0, 1);
        waitFor(() -> shadowOf(c.get()).isStoppedBySelf());
        assertEquals("Download failed", DownloadTest.lastNotificationText());
        assertEquals(0, new File(Environment.getExternalStorageDirectory(), "download/nothing.apk").length());
    }
}
