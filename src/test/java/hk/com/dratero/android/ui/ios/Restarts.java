package hk.com.dratero.android.ui.ios;

import static org.junit.Assert.fail;

import java.security.Permission;

/**
 * Runs a step that ends by restarting the launcher (AppUtils.restartLauncher kills the process),
 * and stops it at System.exit, so the test goes on in the same JVM.
 */
public final class Restarts {

    private static final class Exited extends SecurityException {
    }

    public static void runUntilExit(Runnable step) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exited();
            }
        });
        try {
            step.run();
            fail("the step did not restart the launcher");
        } catch (Exited expected) {
        } finally {
            System.setSecurityManager(previous);
        }
    }
}
