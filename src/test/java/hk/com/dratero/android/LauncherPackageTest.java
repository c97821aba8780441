/*
 * Robolectric tests of how the launcher handles package broadcasts and shortcut-install
 * broadcasts. Each test starts the Launcher over the sample apps, then changes the package manager
 * or sends a broadcast through the activity, and waits with settle until the matching icon appears
 * in the workspace or leaves it. In the position test, the widget page and the first shortcut
 * position are set on the settings screens before the launcher starts; the position is then
 * changed again while the launcher runs.
 */
package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import hk.com.dratero.android.ui.ios.SettingsScreens;
import hk.com.dratero.android.ui.ios.ShortcutSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * A package-added broadcast gives the new app an icon, package-removed takes it away, and an
 * INSTALL_SHORTCUT broadcast adds a shortcut.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherPackageTest extends CoreTestBase {

    /**
     * Installs the samples and returns only once the Maps icon is in the workspace, so the first
     * load has placed icons before a test sends anything.
     */
    private Launcher startLauncher() {
        Start.installSampleApps();
        final Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Maps") != null);
        return launcher;
    }

    @Test
    public void addedAppGetsAnIconAndRemovedAppLosesIt() {
        final Launcher launcher = startLauncher();
        // The app is registered with the package manager before the broadcast, so its launcher
        // activity can be found when the added package is handled.
        Start.addLauncherActivity("com.example.books", "com.example.books.Main", "Books");
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.books"));
        launcher.sendBroadcast(added);
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Books") != null);
        assertNotNull(CoreTestSupport.findIcon(launcher.workspace, "Books"));

        // The package leaves the package manager before its broadcast is sent, so the launcher
        // already sees it gone when it reacts.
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
        // The target intent and the label travel as the standard shortcut extras; findIcon matches
        // on that label.
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, target);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, "News");
        launcher.sendBroadcast(install);
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "News") != null);
        BubbleTextView icon = CoreTestSupport.findIcon(launcher.workspace, "News");
        assertNotNull(icon);
        // The tag marks the icon as a shortcut rather than an app icon.
        org.junit.Assert.assertTrue(icon.getTag() instanceof ShortcutInfo);
    }

    /**
     * With the widget page on, the shortcut settings' "On widgets" puts a sent shortcut on the
     * widget page (screen -1), "On icons" on the icon pages.
     */
    @Test
    public void shortcutPositionPicksTheWidgetPageOrTheIconPages() {
        // The widget page is switched on before the launcher starts, because the widget container
        // is looked up right after start.
        SettingsScreens.flip(SettingsScreens.mainSettings(), "widget_page_enable");
        choosePosition("shortcut_settings_on_widget");
        final Launcher launcher = startLauncher();
        final View widgetPage = (View) launcher.workspace.getWidgetContainer();
        sendShortcut(launcher, "News");
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "News") != null);
        assertNotNull(CoreTestSupport.findIcon(widgetPage, "News"));
        // The shortcut placed on the widget page is stored with screen -1.
        assertEquals(-1, ((ShortcutInfo) CoreTestSupport.findIcon(widgetPage, "News").getTag()).getScreen());

        choosePosition("shortcut_settings_on_icon");
        sendShortcut(launcher, "Weather");
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(launcher.workspace, "Weather") != null);
        // With the icon position chosen, the second shortcut shows in the workspace but not on the
        // widget page.
        assertNull(CoreTestSupport.findIcon(widgetPage, "Weather"));
    }

    /** The shortcut settings opened from the main settings; the row is tapped and the screen left. */
    private static void choosePosition(String key) {
        // Opens the shortcut settings with the intent the main settings screen started, taps the
        // chosen row, and pauses the screen to stand for leaving it.
        Activity main = SettingsScreens.mainSettings();
        SettingsScreens.tap(main, "shortcut_settings");
        ActivityController<ShortcutSettingsActivity> screen = Robolectric.buildActivity(ShortcutSettingsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        SettingsScreens.tap(screen.get(), key);
        screen.pause();
    }

    private static void sendShortcut(Launcher launcher, String name) {
        Intent install = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        // Each name gets its own URL, so the two shortcuts differ in their target intent as well
        // as in their label.
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/" + name)));
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        launcher.sendBroadcast(install);
    }
}
