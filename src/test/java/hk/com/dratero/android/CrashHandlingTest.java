/*
 * Tests the crash path from the handler to the restart. Each test first calls crash, which runs
 * the handler's uncaught-exception path on the test thread under a security manager that turns the
 * process exit into an exception. It then checks that exactly one crash log exists and that an
 * alarm is scheduled, and returns the intent that alarm would start. The tests open LauncherRevive
 * or ExceptionActivity with that intent. The report tests point the crash_report_server preference
 * at a local server, poll its received reports while idling the main looper, and stop it in
 * finally.
 */
package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import cn.belrotor.ioslikeui.IosLikeDialogBuilder;
import hk.com.dratero.bitmapcache.CrashHandler;
import hk.com.dratero.crash.CrashReportStandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;

/**
 * An uncaught exception writes the crash log and sets an alarm that opens ExceptionActivity
 * before the process ends; LauncherRevive lists the log; ExceptionActivity's Restart sends the log
 * to the crash-report server and opens the launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlingTest extends CoreTestBase {

    /** Crashes the app as its handler sees it; returns the intent the handler's alarm opens. */
    private static Intent crash(Context app) {
        // A plain message, so the tests can look for "boom" both in the shown log and in the sent
        // report.
        return crash(app, "boom");
    }

    @SuppressWarnings("removal")
    private static Intent crash(Context app, String message) {
        LauncherApplication.setAppState(2);
        CrashHandler.getInstance().init(app);
        // The current manager is kept so that finally can put it back; otherwise every later test
        // would run with exits blocked.
        SecurityManager previous = System.getSecurityManager();
        // The handler ends the process with System.exit; the test keeps running instead.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                // The status travels in the message so the caller can assert which exit the
                // handler asked for.
                throw new SecurityException("exit " + status);
            }

            // Every other permission check is allowed, so only the exit is blocked while the
            // handler writes its log and sets its alarm.
            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            // The handler is called directly rather than by throwing, so all its work runs
            // synchronously before the checks below.
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException(message));
        } catch (SecurityException expected) {
            // The handler is expected to exit with status 10. If it returned without exiting,
            // nothing is thrown and this check does not run.
            assertEquals("exit 10", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }

        // Only files named crash-*.cr in the app's files folder count, and exactly one is
        // expected.
        File[] logs = app.getFilesDir().listFiles((dir, name) -> name.startsWith("crash-") && name.endsWith(".cr"));
        assertEquals(1, logs.length);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm's operation is a PendingIntent, and its saved intent is the activity the alarm
        // would open.
        return shadowOf(alarm.operation).getSavedIntent();
    }

    @Test
    public void uncaughtExceptionWritesTheLogAndReopensTheApp() {
        assertEquals(ExceptionActivity.class.getName(),
                crash(RuntimeEnvironment.getApplication()).getComponent().getClassName());
        // LauncherRevive is built after the crash and must show the log, recognised by its
        // message.
        LauncherRevive revive = Robolectric.buildActivity(LauncherRevive.class).setup().get();
        String shown = ((TextView) revive.findViewById(R.id.revive_info)).getText().toString();
        assertTrue(shown, shown.contains("boom"));
    }

    @Test
    public void restartSendsTheCrashReportAndOpensTheLauncher() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent reopen = crash(app);
        CrashReportStandInServer server = new CrashReportStandInServer(0).start();
        try {
            // The preference is written only after the server has started, because its URL is
            // known only then; commit makes the write synchronous.
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("crash_report_server", server.getUrl()).commit();
            ExceptionActivity screen = Robolectric.buildActivity(ExceptionActivity.class, reopen).setup().get();
            // the box decides whether Restart sends the report (excep_prompt)
            assertEquals("Send error report", ((TextView) IosLikeDialogBuilder.getLatestDialog()
                    .findViewById(R.id.exception_prompt)).getText().toString());
            IosLikeDialogBuilder.getLatestDialog().findViewById(4097).performClick(); // Restart
            // Polls up to 200 times at 50 ms, about 10 s, idling the main looper so that work
            // posted while sending can run.
            for (int i = 0; i < 200 && server.getReports().isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            // Exactly one report is expected from one Restart.
            assertEquals(1, server.getReports().size());
            String report = server.getReports().get(0);
            assertTrue(report, report.contains("crashInfo=") && report.contains("boom"));
            assertEquals(Launcher.class.getName(),
                    shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theSentCrashTextKeepsItsAmpersandsEqualsSignsAndAccents() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The message contains '=' and '&', which separate fields in a form body, and a non-ASCII
        // é; all of them must survive the trip.
        Intent reopen = crash(app, "size=2 & café");
        CrashReportStandInServer server = new CrashReportStandInServer(0).start();
        try {
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("crash_report_server", server.getUrl()).commit();
            Robolectric.buildActivity(ExceptionActivity.class, reopen).setup();
            IosLikeDialogBuilder.getLatestDialog().findViewById(4097).performClick(); // Restart
            for (int i = 0; i < 200 && server.getReports().isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            String crashInfo = null;
            // The body is split on '&'. Because the message's own '&' must arrive encoded, for
            // example as size%3D2+%26+caf%C3%A9, the crashInfo field stays whole, and decoding it
            // as UTF-8 must give back the exact text.
            for (String field : server.getReports().get(0).split("&")) {
                if (field.startsWith("crashInfo=")) {
                    crashInfo = java.net.URLDecoder.decode(field.substring("crashInfo=".length()), "UTF-8");
                }
            }
            assertTrue(crashInfo, crashInfo.contains("size=2 & café"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void screenOffAndOnKeepsOneDialog() {
        Intent reopen = crash(RuntimeEnvironment.getApplication());
        ActivityController<ExceptionActivity> controller =
                Robolectric.buildActivity(ExceptionActivity.class, reopen).setup();
        Dialog shown = IosLikeDialogBuilder.getLatestDialog();
        // Pausing and resuming, as the screen going off and on does, must leave the same dialog
        // showing and must not create a second one.
        controller.pause().resume();
        assertTrue(shown.isShowing());
        assertSame(shown, IosLikeDialogBuilder.getLatestDialog());
    }
}
