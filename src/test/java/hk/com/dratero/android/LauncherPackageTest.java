package hk.com.dratero.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J6: a package-added broadcast gives the new app an icon, package-removed takes it away, and an
 * INSTALL_SHORTCUT broadcast adds a shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherPackageTest extends CoreTestBase {

    private Launcher startLauncher() {
        Start.installSampleApps();
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Maps") != null);
        return launcher;
    }

    @Test
    public void addedAppGetsAnIconAndRemovedAppLosesIt() {
        final Launcher launcher = startLauncher();
        Start.addLauncherActivity("com.example.books", "com.example.books.Main", "Books");
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.books"));
        launcher.sendBroadcast(added);
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Books") != null);
        assertNotNull(CoreTestSupport.findIcon(launcher.workspace, "Books"));

        shadowOf(launcher.getPackageManager()).removePackage("com.example.notes");
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.notes"));
        launcher.sendBroadcast(removed);
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Notes") == null);
        assertNull(CoreTestSupport.findIcon(launcher.workspace, "Notes"));
    }

    @Test
    public void installShortcutBroadcastAddsAShortcut() {
        final Launcher launcher = startLauncher();
        Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/news"));
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, "News");
        launcher.sendBroadcast(install);
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "News") != null);
        BubbleTextView icon = CoreTestSupport.findIcon(launcher.workspace, "News");
        assertNotNull(icon);
        org.junit.Assert.assertTrue(icon.getTag() instanceof ShortcutInfo);
    }
}
