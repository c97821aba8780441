/*
 * Drives ApkInstallActivity under Robolectric against an ApkInstallerStandInServer that is started
 * once for the class from stubs/data/apk-installer. Before each test, setUp writes the server's
 * base URL into the default preferences, so the activity fetches its remote list from there. Each
 * test opens the activity through start(), which points it at a Download/app folder on external
 * storage. waitFor then runs the main looper until background work has reported back. The tests
 * check the listed titles, a download's saved file and install intent, the toast and finish when
 * the listed app is installed, and a failed download that leaves nothing behind.
 */
package hk.com.dratero.android.apkinstaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import hk.com.dratero.android.R;
import hk.com.dratero.android.service.DownloadTask;

/** The installer lists a local APK and the server's list, downloads one and installs it. */
@RunWith(RobolectricTestRunner.class)
public class ApkInstallActivityTest {

    // One server for the class: the loader keeps the fetched list (with its URLs) across runs.
    private static ApkInstallerStandInServer server;
    /**
     * Folder passed to the activity as apps_path; tests copy local APKs into it before starting
     * the activity.
     */
    private File appsDir;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the server take any free port; getBaseUrl reports the one chosen, so no test
        // hard-codes it.
        server = new ApkInstallerStandInServer(new File("stubs/data/apk-installer"), 0);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // commit() writes synchronously, so the URL is stored before start() builds the activity
        // that reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("apk_installer_server", server.getBaseUrl()).commit();
        appsDir = new File(Environment.getExternalStorageDirectory(), "Download/app");
        // mkdirs returns false when the folder already exists, which is harmless here; the result
        // is ignored.
        appsDir.mkdirs();
    }

    private ApkInstallActivity start() {
        Intent intent = new Intent("com.dratero.android.apkinstaller.START")
                .putExtra("apps_path", "file://" + appsDir.getAbsolutePath());
        // setup() carries the activity through create, start and resume, so its loading has begun
        // when it is returned.
        return Robolectric.buildActivity(ApkInstallActivity.class, intent).setup().get();
    }

    /**
     * Polls up to 100 times, sleeping 100 ms and then idling the main looper so that results
     * posted from background threads get delivered, which gives about ten seconds in all. The
     * final check calls the condition once more, so a condition that became true during the last
     * idle still passes; otherwise the test fails with "timed out".
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.call());
    }

    private static List<String> titles(ListView list) {
        // Without populateItems the ListView has no laid-out rows under Robolectric, and
        // getChildCount would stay at 0.
        shadowOf(list).populateItems();
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsLocalApkAndRemoteListThenDownloadsAndInstalls() throws Exception {
        // Copies the bundled notepad.apk resource into appsDir in 4 KB chunks, so the activity has
        // a local APK to list.
        InputStream in = getClass().getResourceAsStream("/apkinstaller/notepad.apk");
        FileOutputStream out = new FileOutputStream(new File(appsDir, "notepad.apk"));
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();

        final ApkInstallActivity activity = start();
        final ListView list = activity.getListView();
        // The list is read only once p is no longer VISIBLE.
        waitFor(() -> activity.p.getVisibility() != View.VISIBLE);
        // The filter (a blacklist) drops Chat from the remote list.
        List<String> titles = titles(list);
        assertEquals(2, titles.size());
        assertTrue(titles.toString(), titles.contains("Weather"));

        // The row's tag is a ViewHolder whose appInfo is the entry behind it; clicking its
        // R.id.action view starts that entry's download.
        View weatherRow = list.getChildAt(titles.indexOf("Weather"));
        final DownloadingAppInfo weather = (DownloadingAppInfo) ((ViewHolder) weatherRow.getTag()).appInfo;
        weatherRow.findViewById(R.id.action).performClick();
        // resolvePath gives the local path that DownloadTask saves this URL to, so the test knows
        // where the file must land.
        final String path = DownloadTask.resolvePath(server.getBaseUrl() + "weather.apk");
        // getFilePath stays null until the download has completed.
        waitFor(() -> weather.getFilePath() != null);

        assertEquals(path, weather.getFilePath());
        // Expected byte size of the weather.apk the server hands out.
        assertEquals(1254, new File(path).length());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file://" + path, install.getDataString());
    }

    /** Every listed app is already on the phone: the user is told so and the installer closes. */
    @Test
    public void allListedAppsInstalledTellsTheUserAndFinishes() throws Exception {
        // A PackageInfo with only the package name set, registered with the shadow package
        // manager, is enough for the activity to treat com.example.weather as installed.
        android.content.pm.PackageInfo weather = new android.content.pm.PackageInfo();
        weather.packageName = "com.example.weather";
        weather.applicationInfo = new android.content.pm.ApplicationInfo();
        weather.applicationInfo.packageName = weather.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weather);
        final ApkInstallActivity activity = start();
        waitFor(() -> activity.p.getVisibility() != View.VISIBLE);

        assertEquals("All apps are installed", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    /** The server lacks chat.apk: nothing is saved or installed and the user is told. */
    @Test
    public void failedDownloadInstallsNothing() throws Exception {
        // Chat is not on the filtered list, so the test builds its entry by hand and runs the
        // download itself.
        DownloadingAppInfo missing = new DownloadingAppInfo(server.getBaseUrl() + "chat.apk");
        missing.setName("Chat");
        final ApkInstallActivity activity = start();
        waitFor(() -> activity.p.getVisibility() != View.VISIBLE);
        // The entry holds its task, and the InstallCallback holds the activity and the entry;
        // through these the failure path can reset the entry and show the toast.
        final DownloadTask task = new DownloadTask(activity);
        missing.task = task;
        task.setCallback(new InstallCallback(activity, missing));
        task.execute(missing.getUrl());
        // The callback runs as part of the task finishing, so the assertions only start after
        // FINISHED.
        waitFor(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);

        assertTrue(!missing.isDownloading());
        // No partial file may remain at the resolved path.
        assertTrue(!new File(DownloadTask.resolvePath(missing.getUrl())).exists());
        Intent next = shadowOf(activity).getNextStartedActivity();
        // No started activity, or one with another action, both pass; only an ACTION_VIEW install
        // request fails.
        assertTrue(next == null || !Intent.ACTION_VIEW.equals(next.getAction()));
        assertEquals("Chat download failed", ShadowToast.getTextOfLatestToast());
    }
}
