/*
 * Robolectric tests of restore and reset, each started from the Settings activity. start installs
 * the samples and waits until screen 1 holds at least six main-container rows and Radio is shown;
 * the helpers read a screen's rows ordered by cellY and then cellX. confirmInSettings clicks a
 * preference, confirms its dialog and expects Settings to finish. The launcher is then paused and
 * resumed before the checks, which find the settings_restore and settings_reset values back at
 * zero. Reset is checked through the intent the launcher starts, which is used to build a fresh
 * launcher.
 */
package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.preference.Preference;
import android.view.View;

import hk.com.dratero.android.ui.ios.SettingsScreens;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * After a backup and a change, restore from the settings brings the saved layout back, without
 * a widget added since; reset clears the layout and restarts the launcher, which lays out the
 * defaults again.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreResetTest extends CoreTestBase {

    private static List<String> pageOrder(Launcher launcher) {
        return screenOrder(launcher, 1);
    }

    /**
     * Only rows in container -100 are counted, so icons inside folders are left out; rows are read
     * row by row, left to right.
     */
    private static List<String> screenOrder(Launcher launcher, int screen) {
        List<String> out = new ArrayList<>();
        Cursor c = launcher.getContentResolver().query(FavoritesUris.favoritesNoNotifyUri, null,
                "screen=? AND container=-100", new String[] {String.valueOf(screen)}, "cellY, cellX");
        while (c.moveToNext()) {
            out.add(c.getString(c.getColumnIndexOrThrow("title")));
        }
        c.close();
        return out;
    }

    private static int rows(Launcher launcher) {
        Cursor c = launcher.getContentResolver().query(FavoritesUris.favoritesNoNotifyUri, null, null, null, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    /**
     * Sorts a copy so that lists from views and from rows can be compared by content, duplicates
     * included, without changing the caller's list.
     */
    private static List<String> sorted(List<String> list) {
        List<String> out = new ArrayList<>(list);
        java.util.Collections.sort(out);
        return out;
    }

    /** Clicks the settings entry and confirms its dialog, as a user does. */
    private static Settings confirmInSettings(String key) {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        Preference pref = settings.findPreference(key);
        // The click listener is called directly rather than through the preference screen's views.
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Confirming the dialog must make Settings finish.
        assertTrue(settings.isFinishing());
        return settings;
    }

    private static ActivityController<Launcher> start() {
        Start.installSampleApps();
        final ActivityController<Launcher> controller = Robolectric.buildActivity(Launcher.class).setup().visible();
        final Launcher launcher = controller.get();
        CoreTestSupport.settle(() -> pageOrder(launcher).size() >= 6
                && CoreTestSupport.findIcon(launcher.workspace, "Radio") != null);
        return controller;
    }

    @Test
    public void restoreBringsTheSavedLayoutBack() {
        // The widget page is switched on first, so a widget can be added and its removal by the
        // restore can be seen.
        SettingsScreens.flip(SettingsScreens.mainSettings(), "widget_page_enable");
        ActivityController<Launcher> controller = start();
        final Launcher launcher = controller.get();
        final List<String> saved = pageOrder(launcher);
        final List<String> dock = screenOrder(launcher, 0);
        // The dock must not be empty, or the dock comparison after the restore would prove
        // nothing.
        assertTrue(dock.size() > 0);
        // The backup is taken before any change, so everything after this line is meant to be
        // undone by the restore.
        launcher.exportBackup();

        WidgetTest.addWidget(launcher);
        // Sort 0 moves the icons away from the saved order, giving the restore something to bring
        // back.
        Launcher.settingsPrefs.edit().putString("icon_sort", "0").commit();
        launcher.sortIcons();
        CoreTestSupport.settle(() -> !pageOrder(launcher).equals(saved));
        assertNotEquals(saved, pageOrder(launcher));

        confirmInSettings("settings_restore_pref");
        // Pausing and resuming stands for returning to the launcher from settings, and the
        // restored layout is checked after it.
        controller.pause().resume();
        CoreTestSupport.settle(() -> pageOrder(launcher).equals(saved)
                && CoreTestSupport.labels(launcher.workspace.getPageAt(0)).size() >= saved.size());
        assertEquals(saved, pageOrder(launcher));
        // the pages and the dock show the backup's items, each once
        assertEquals(sorted(saved), sorted(CoreTestSupport.labels(launcher.workspace.getPageAt(0))));
        // Page -1 holds the dock here and page 0 the first icon page.
        assertEquals(sorted(dock), sorted(CoreTestSupport.labels(launcher.workspace.getPageAt(-1))));
        // Only one icon page is left after the restore.
        assertEquals(1, launcher.workspace.getPageCount());
        assertNull("the widget added after the backup is gone", WidgetTest.findWidget((View) launcher.workspace.getWidgetContainer()));
        // The settings_restore value is back at 0 once the restore has run.
        assertEquals(0L, Launcher.settingsPrefs.getLong("settings_restore", 0));
    }

    @Test
    public void restoreWithoutABackupOnlyTellsSo() {
        start();
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        Preference pref = settings.findPreference("settings_restore_pref");
        pref.getOnPreferenceClickListener().onPreferenceClick(pref);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // With no backup, the dialog hides its negative button and offers only the positive one.
        assertEquals(android.view.View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Confirming stores nothing, so settings_restore stays at 0 or is never set.
        assertEquals(0L, settings.getSettingsPreferences().getLong("settings_restore", 0));
    }

    @Test
    public void resetClearsTheLayoutAndRestarts() {
        ActivityController<Launcher> controller = start();
        final Launcher launcher = controller.get();
        assertTrue(rows(launcher) >= 6);
        confirmInSettings("settings_reset_pref");
        controller.pause().resume();
        // Reset makes the launcher start a new Launcher and finish itself; the started intent is
        // then used to build the next launcher.
        Intent restarted = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Launcher.class.getName(), restarted.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // The settings_reset value reads "0" again once the reset has been carried out.
        assertEquals("0", Launcher.settingsPrefs.getString("settings_reset", "0"));

        final Launcher again = Robolectric.buildActivity(Launcher.class, restarted).setup().visible().get();
        CoreTestSupport.settle(() -> CoreTestSupport.findIcon(again.workspace, "Radio") != null);
        // Starting from the cleared layout, the new launcher lays out the default apps again.
        assertTrue(CoreTestSupport.labels(again.workspace).contains("Mail"));
    }
}
