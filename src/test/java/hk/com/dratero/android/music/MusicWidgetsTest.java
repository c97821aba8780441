/*
 * Robolectric tests for the two music widget providers, the music strip in the control centre, and
 * the MusicSettings player chooser. setUp clears shared static state so one test's presses or
 * listener cannot reach the next. choosePlayer writes the chosen player into the "checkSetting"
 * preferences, which media-button broadcasts are then expected to target. Widgets are created
 * through ShadowAppWidgetManager, the tests act on their views, and settle moves the main looper
 * forward so delayed work and broadcasts land before the assertions.
 */
package hk.com.dratero.android.music;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import hk.com.dratero.android.R;
import hk.com.dratero.android.controller7.ControlCentreSettingsTest;
import hk.com.dratero.android.controller7.ControlCentreTest;
import hk.com.dratero.android.controller7.ControllerManager;
import hk.com.dratero.android.controller7.WallpaperController;
import hk.com.dratero.android.music.widget.MusicAppService;
import hk.com.dratero.android.music.widget.MusicButtonReceiver;
import hk.com.dratero.android.music.widget.MusicSettings;
import hk.com.dratero.android.music.widget.MusicWidgetProvider_Large_ios7;
import hk.com.dratero.android.music.widget.MusicWidgetProvider_Small_ios7;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The music widgets, the strip in the control centre and the player chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicWidgetsTest {
    /**
     * The package of a fake player; mediaKeys requires every media-button broadcast to name the
     * component PLAYER + ".Main".
     */
    static final String PLAYER = "com.example.music";
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        ControlCentreTest.freshControlCentre(app);
        // MusicButtonReceiver and MusicAppService keep static state that outlives a test in the
        // same process, so both are reset here.
        MusicButtonReceiver.resetState();
        MusicAppService.stateListener = null;
    }

    private void choosePlayer() {
        // These are the same preference file and key that the chooser test reads back after a
        // selection, so this stands in for picking PLAYER in the chooser.
        app.getSharedPreferences("checkSetting", Context.MODE_PRIVATE).edit()
                .putString("packageName", PLAYER).putString("activityName", PLAYER + ".Main").commit();
    }

    private void settle(long ms) {
        // idleFor advances the main looper's clock by ms and runs everything that falls due, so
        // delayed posts fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aSongBroadcastShowsOnBothWidgetsAndOnTheStrip() {
        choosePlayer();
        int small = widgets.createWidget(MusicWidgetProvider_Small_ios7.class, R.layout.widget_control_small_ios7);
        int large = widgets.createWidget(MusicWidgetProvider_Large_ios7.class, R.layout.widget_control_large_ios7);
        // Brings the control centre into its configured state before the broadcast, so the strip
        // that stripOf searches for exists.
        ControllerManager.getInstance(app).applyState();
        // The service is created, not started, before the track broadcast is sent.
        Robolectric.buildService(MusicAppService.class).create();

        app.sendBroadcast(new Intent("com.android.music.metachanged")
                .putExtra("artist", "Queen").putExtra("track", "Bohemian").putExtra("album", "Opera"));
        settle(100);

        // The small widget and the strip show "track (artist)"; the large widget puts the album
        // and a hyphen in front, giving "Opera-Bohemian (Queen)".
        assertEquals("Bohemian (Queen)", text(widgets.getViewFor(small), IdRes.titleText));
        assertEquals("Opera-Bohemian (Queen)", text(widgets.getViewFor(large), IdRes.detailText));
        assertEquals("Bohemian (Queen)", text(stripOf(), IdRes.titleText));
    }

    private View stripOf() {
        // Searches every view the window manager holds and returns the first that contains the
        // musicWidget id. It returns null when none does, and text() would then fail on it.
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            View strip = v.findViewById(hk.com.dratero.android.controller7.IdRes.musicWidget);
            if (strip != null) {
                return strip;
            }
        }
        return null;
    }

    private List<KeyEvent> mediaKeys() {
        List<KeyEvent> keys = new ArrayList<KeyEvent>();
        // Counts only media-button broadcasts, in the order they were sent, and asserts each one
        // is aimed at the chosen player; all other broadcasts are ignored.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_BUTTON.equals(i.getAction())) {
                assertEquals(new ComponentName(PLAYER, PLAYER + ".Main"), i.getComponent());
                keys.add((KeyEvent) i.getParcelableExtra(Intent.EXTRA_KEY_EVENT));
            }
        }
        return keys;
    }

    @Test
    public void widgetButtonsSendMediaKeysToTheChosenPlayer() {
        choosePlayer();
        int small = widgets.createWidget(MusicWidgetProvider_Small_ios7.class, R.layout.widget_control_small_ios7);
        int large = widgets.createWidget(MusicWidgetProvider_Large_ios7.class, R.layout.widget_control_large_ios7);

        widgets.getViewFor(small).findViewById(IdRes.nextButton).performClick();
        // Waiting 1100 ms between presses keeps each press outside the one-second window shown in
        // the next test, so all three presses count.
        settle(1100);
        widgets.getViewFor(large).findViewById(IdRes.previousButton).performClick();
        settle(1100);
        widgets.getViewFor(small).findViewById(IdRes.playButton).performClick();
        settle(1100);

        List<KeyEvent> keys = mediaKeys();
        // Each press sends two key events, down then up. Three presses give six: next at 0 and 1,
        // previous at 2 and 3, play/pause at 4 and 5.
        assertEquals(6, keys.size());
        assertEquals(KeyEvent.KEYCODE_MEDIA_NEXT, keys.get(0).getKeyCode());
        assertEquals(KeyEvent.ACTION_DOWN, keys.get(0).getAction());
        assertEquals(KeyEvent.ACTION_UP, keys.get(1).getAction());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PREVIOUS, keys.get(2).getKeyCode());
        assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, keys.get(4).getKeyCode());
    }

    @Test
    public void aSecondPressWithinASecondIsDropped() {
        choosePlayer();
        int small = widgets.createWidget(MusicWidgetProvider_Small_ios7.class, R.layout.widget_control_small_ios7);
        View next = widgets.getViewFor(small).findViewById(IdRes.nextButton);
        next.performClick();
        // The second click comes 10 ms after the first, inside one second, and adds nothing, so
        // the count stays 2. The third click comes 1110 ms after the first and adds its down and
        // up, making 4.
        settle(10);
        next.performClick();
        settle(1100);
        assertEquals(2, mediaKeys().size());
        next.performClick();
        settle(10);
        assertEquals(4, mediaKeys().size());
    }

    @Test
    public void theChooserListsPlayersAndSavesTheChoice() {
        ComponentName receiver = new ComponentName(PLAYER, PLAYER + ".MediaButtons");
        // Registers a receiver in PLAYER's package with an ACTION_MEDIA_BUTTON filter; the chooser
        // is expected to list PLAYER through it.
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(receiver);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
        int large = widgets.createWidget(MusicWidgetProvider_Large_ios7.class, R.layout.widget_control_large_ios7);
        View settings = widgets.getViewFor(large).findViewById(IdRes.widgetSettingsButton);
        assertEquals(View.VISIBLE, settings.getVisibility());
        shadowOf(app).clearNextStartedActivities(); // the chooser opened when the widget was placed
        settings.performClick();
        settle(100);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MusicSettings.class.getName(), started.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MusicSettings.class, started).setup().visible().get();
        settle(100);
        // The row is looked up by PLAYER's application label as the package manager reports it,
        // which is the text the chooser shows.
        String label = app.getPackageManager().getApplicationLabel(
                shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(PLAYER).applicationInfo).toString();
        TextView row = (TextView) ControlCentreSettingsTest.find(activity.getWindow().getDecorView(), TextView.class, label);
        View parent = row;
        // Climbs from the row's TextView to its enclosing ListView so the row's position can be
        // taken for the click.
        while (!(parent instanceof android.widget.ListView)) {
            parent = (View) parent.getParent();
        }
        android.widget.ListView list = (android.widget.ListView) parent;
        int position = list.getPositionForView(row);
        assertTrue(list.performItemClick(row, position, position));

        assertEquals(PLAYER, app.getSharedPreferences("checkSetting", Context.MODE_PRIVATE).getString("packageName", null));
        assertTrue(activity.isFinishing());
        boolean told = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            // Any CHANGE_SETTING broadcast among all those sent sets told.
            told |= MusicButtonReceiver.CHANGE_SETTING.equals(i.getAction());
        }
        assertTrue(told);
    }
}
