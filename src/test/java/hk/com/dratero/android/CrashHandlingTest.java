package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.widget.TextView;

import hk.com.dratero.bitmapcache.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;

/**
 * J14: an uncaught exception writes the crash log and sets an alarm that opens ExceptionActivity
 * before the process ends; LauncherRevive lists the log.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlingTest extends CoreTestBase {

    @SuppressWarnings("removal")
    @Test
    public void uncaughtExceptionWritesTheLogAndReopensTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        LauncherApplication.setAppState(2);
        CrashHandler.getInstance().init(app);
        SecurityManager previous = System.getSecurityManager();
        // The handler ends the process with System.exit; the test keeps running instead.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        try {
            CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        } catch (SecurityException expected) {
            assertEquals("exit 10", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }

        File[] logs = app.getFilesDir().listFiles((dir, name) -> name.startsWith("crash-") && name.endsWith(".cr"));
        assertEquals(1, logs.length);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(ExceptionActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        LauncherRevive revive = Robolectric.buildActivity(LauncherRevive.class).setup().get();
        String shown = ((TextView) revive.findViewById(R.id.revive_info)).getText().toString();
        assertTrue(shown, shown.contains("boom"));
    }
}
