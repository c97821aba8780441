/*
 * Robolectric tests that open a small settings screen, as a user would, and check what it shows
 * and how it reacts: rows built from MenuItem2 entries, a switch row whose state PrefSwitch keeps
 * in shared preferences, status bar views exchanged by broadcast, the left button, levels,
 * disabled rows and row removal. Each test gets its screen from open(), which runs the activity's
 * lifecycle and drains the main looper before any assertion. Preferences written before open(),
 * such as statusbar_switch in home_settings, decide what the screen builds. tearDown clears the
 * notification singletons after every test.
 */
package cn.belrotor.ioslikeui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrotor.ioslikeui.callback.SwitchCallback;

import hk.com.dratero.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A settings screen built on AbsSettingsActivity, opened as a user opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    /** Stores a switch row under its key, as the app's switch callbacks do. */
    public static class PrefSwitch extends SwitchCallback {
        /**
         * Reads the row's key from the "ui_test" preferences with a default of false, so a key
         * never written shows the switch off.
         */
        @Override
        protected boolean isChecked(Context context, MenuItem2 item) {
            return context.getSharedPreferences("ui_test", Context.MODE_PRIVATE).getBoolean(item.getKey(), false);
        }

        /**
         * Uses commit, which writes synchronously, so a test can read the value as soon as the
         * looper has run the toggle's change.
         */
        @Override
        protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
            context.getSharedPreferences("ui_test", Context.MODE_PRIVATE).edit()
                    .putBoolean(item.getKey(), value.booleanValue()).commit();
        }
    }

    /** A screen with one group: a switch row, a check row and a row opening another screen. */
    public static class SampleSettings extends AbsSettingsActivity {
        /**
         * The screen's only list; tests reach its ListView and find rows by position: 0 is sync, 1
         * is chosen, 2 is about.
         */
        IosLikeListContainer container;
        final List<View> touchedDisabled = new ArrayList<View>();

        @Override
        protected void initContent() {
            setTitle("Sample");
            container = new IosLikeListContainer(this);
            List items = new ArrayList();
            // The PrefSwitch ties this row's toggle to the preference key "sync".
            items.add(new MenuItem2("sync", 0, null, "Sync", new PrefSwitch()));
            // The first test expects this second row to show its checkmark.
            items.add(new MenuItem2("chosen", 4, null, "Chosen", "true", null));
            items.add(new MenuItem2("about", 1, null, "About", null));
            container.setItems(items);
            container.setTitle("GENERAL");
            container.setDescription("Sync keeps things in step.");
            // Added without a level name, so showViewVisible never hides it, as the level test
            // checks.
            addView(container);
        }
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that never touch the status bar, so singletons
        // bound to this test's Application are gone before the next one.
        com.dratero.android.notifications.NotifTestState.clear();
    }

    private static ActivityController<SampleSettings> open() {
        // setup() runs create, start and resume, and visible() attaches the window so the rows are
        // laid out and have sizes.
        ActivityController<SampleSettings> controller =
                Robolectric.buildActivity(SampleSettings.class).setup().visible();
        // Runs what was posted while the screen started, such as filling the list, before a test
        // looks at its children.
        ShadowLooper.idleMainLooper();
        return controller;
    }

    private static IosLikeToggleButton toggleOf(SampleSettings screen) {
        // getChildAt counts laid-out row views, not adapter positions; the first test shows all
        // three rows are laid out, so index 0 is the sync row.
        return (IosLikeToggleButton) screen.container.getListView().getChildAt(0).findViewById(R.id.toggleButton);
    }

    @Test
    public void screenOpensWithItsRowsAndASwitchRowSavesItsState() {
        SampleSettings screen = open().get();
        assertEquals("Sample", ((TextView) screen.findViewById(R.id.title_text)).getText().toString());
        ListView list = screen.container.getListView();
        assertEquals(3, list.getChildCount());
        assertEquals("Sync", ((TextView) list.getChildAt(0).findViewById(R.id.text)).getText().toString());
        assertEquals("About", ((TextView) list.getChildAt(2).findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.view_settings_item_checkmark).getVisibility());
        assertFalse(toggleOf(screen).isChecked());

        // A tap on the switch row flips it; the change reaches the callback after the toggle's delay.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Advances the clock 300 ms so the delayed change reaches PrefSwitch; without it the
        // preference would still read false.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(screen.getSharedPreferences("ui_test", Context.MODE_PRIVATE).getBoolean("sync", false));

        // Opened again, the screen shows the stored state.
        assertTrue(toggleOf(open().get()).isChecked());
    }

    @Test
    public void withTheStatusBarSwitchOnTheScreenShowsTheStatusBarViewsItIsSentAndSendsBackTouches() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Written before open() because the screen reads this switch as it opens.
        app.getSharedPreferences("home_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("statusbar_switch", true).commit();
        // The screen's side only: the notifications part that answers its broadcasts is left out.
        for (org.robolectric.shadows.ShadowApplication.Wrapper w
                : org.robolectric.Shadows.shadowOf(app).getRegisteredReceivers()) {
            // Matches by class-name prefix, so every receiver whose class lies in that package or
            // below it is dropped.
            if (w.getBroadcastReceiver().getClass().getName().startsWith("mobi.ralvoto.statusbar.")) {
                app.unregisterReceiver(w.getBroadcastReceiver());
            }
        }
        SampleSettings screen = open().get();
        android.widget.LinearLayout bar = (android.widget.LinearLayout) screen.findViewById(R.id.statusbar_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());

        android.content.Intent views = new android.content.Intent(
                "mobi.ralvoto.launcher.plugin.notifications.SEND_REMOTE_STATUSBAR_VIEWS");
        // The screen looks for the views under the extra name remote_statusbar_views; here they
        // are built from a layout of this package.
        views.putExtra("remote_statusbar_views",
                new android.widget.RemoteViews(app.getPackageName(), R.layout.ios_like_bottom_popup_menu_item));
        app.sendBroadcast(views);
        // Broadcasts are delivered on the main looper, so it runs before the child count is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals(1, bar.getChildCount());

        bar.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 3, 3, 0));
        List<android.content.Intent> sent = org.robolectric.Shadows.shadowOf(app).getBroadcastIntents();
        // getBroadcastIntents keeps every sent intent in order, the test's own included, so the
        // last one is what the screen sent for the touch.
        android.content.Intent touch = sent.get(sent.size() - 1);
        assertEquals("mobi.ralvoto.launcher.plugin.notifications.RECIVER_REMOTE_TOUCHEVENT", touch.getAction());
        // The event travels as a Parcelable extra named TouchEvent and keeps its action.
        assertEquals(MotionEvent.ACTION_DOWN, ((MotionEvent) touch.getParcelableExtra("TouchEvent")).getAction());

        // A change of airplane mode asks the status bar for fresh views.
        app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_AIRPLANE_MODE_CHANGED));
        // Lets the screen's receiver run and send its request before the list is read again.
        ShadowLooper.idleMainLooper();
        sent = org.robolectric.Shadows.shadowOf(app).getBroadcastIntents();
        assertEquals("mobi.ralvoto.launcher.plugin.notifications.CALL_UPDATE_STATUSBAR",
                sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void withTheStatusBarSwitchOnTheScreenShowsTheCentresStatusBar() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // If a previous test left singletons bound to another Application, they are cleared and
        // the start runs again, so the centre here belongs to this Application.
        com.dratero.android.notifications.NotifTestState.freshStart(app);
        app.getSharedPreferences("home_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("statusbar_switch", true).commit();
        SampleSettings screen = open().get();
        android.widget.LinearLayout bar = (android.widget.LinearLayout) screen.findViewById(R.id.statusbar_layout);
        // One child without any broadcast from the test: the centre supplies the bar's view
        // itself.
        assertEquals(1, bar.getChildCount());
    }

    @Test
    public void aDragDownTheStatusBarOfTheScreenOpensTheCentre() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        com.dratero.android.notifications.NotifTestState.freshStart(app);
        app.getSharedPreferences("home_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("statusbar_switch", true).commit();
        View bar = ((android.view.ViewGroup) open().get().findViewById(R.id.statusbar_layout)).getChildAt(0);
        // Each step is an action and a y value: down at 5, move to 200, up at 400.
        int[][] drag = {{MotionEvent.ACTION_DOWN, 5}, {MotionEvent.ACTION_MOVE, 200}, {MotionEvent.ACTION_UP, 400}};
        for (int[] step : drag) {
            // step[1] serves as both event time and y, so the finger moves 195 px in 195 ms and
            // then 200 px in 200 ms, always at x 160.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, step[1], step[0], 160, step[1], 0));
            ShadowLooper.idleMainLooper();
        }
        // Two seconds give the panel time to finish moving down.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // the centre's panel window is pulled all the way down
        int panelTop = -1;
        for (View v : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (v instanceof com.dratero.android.notifications.statusbar.ExpandedContentView) {
                // The window's y is its top edge; it stays -1 if no panel window was added, and
                // then the assertion fails.
                panelTop = ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).y;
            }
        }
        assertEquals(0, panelTop);
    }

    @Test
    public void withTheCentreOffAtStartTheStatusBarSwitchStillLetsTheScreenOpen() {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Turns the centre off in the default preferences before the app's start reads them.
        android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("key_RALVOTO_NOTIFICATION", false).commit();
        app.getSharedPreferences("home_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("statusbar_switch", true).commit();
        // the app starts again with the centre off
        com.dratero.android.notifications.NotifTestState.clear();
        // Runs after clear(), so the start builds its state from these preferences instead of
        // reusing old singletons.
        app.onCreate();
        // isShown needs the view and every ancestor to be visible, with the view attached to a
        // window.
        assertTrue(open().get().findViewById(R.id.statusbar_layout).isShown());
    }

    @Test
    public void aSwitchDraggedToJustLeftOfItsMiddleTurnsOff() {
        // Starts the switch on, so turning it off is the only change the drag can make.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("ui_test", Context.MODE_PRIVATE)
                .edit().putBoolean("sync", true).commit();
        SampleSettings screen = open().get();
        IosLikeToggleButton toggle = toggleOf(screen);
        // On this screen the thumb travels from x 1 to 22, so its middle is at 11.5: dragged 11 to
        // the left (and down, past the touch slop), it stops at 11.
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 30, 5, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 19, 18, 0));
        // Lifted at the same point as the last move, so nothing moves between them.
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 19, 18, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertFalse(toggle.isChecked());
        assertFalse(toggle.isPressed());
        // The default here is true, so false can only come from a value the callback wrote.
        assertFalse(screen.getSharedPreferences("ui_test", Context.MODE_PRIVATE).getBoolean("sync", true));
    }

    @Test
    public void returnButtonClosesTheScreenUnlessALeftListenerIsGiven() {
        SampleSettings screen = open().get();
        Button left = (Button) screen.findViewById(R.id.buttonLeft);
        final List<View> clicks = new ArrayList<View>();
        // A listener given here takes the place of the button's default of closing the screen.
        screen.enableLeftButton(true, "Recent", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks.add(v);
            }
        });
        left.performClick();
        assertEquals(1, clicks.size());
        assertFalse(screen.isFinishing());

        // A second screen, given no listener, keeps the default, so its button finishes it.
        SampleSettings other = open().get();
        ((Button) other.findViewById(R.id.buttonLeft)).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void aPressOnTheBarsLeftSideThatIsCancelledDoesNotGoBack() {
        SampleSettings screen = open().get();
        View bar = screen.findViewById(R.id.navigation_bar);
        int[] at = new int[2];
        // Takes the bar's screen position to aim at a point 2 px in from its left edge, halfway
        // down.
        bar.getLocationOnScreen(at);
        View window = screen.getWindow().getDecorView();
        // Sent to the decor view so the whole dispatch path runs; a cancel follows the down with
        // no up, so no click can happen.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + bar.getHeight() / 2, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_CANCEL, at[0] + 2, at[1] + bar.getHeight() / 2, 0));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void onlyTheShownLevelIsVisibleAndALinearLevelReplacesTheScrollingColumn() {
        SampleSettings screen = open().get();
        View list = new View(screen);
        View grid = new View(screen);
        screen.addView(list, "top");
        screen.addLinearView(grid, "grid");
        View scroll = screen.findViewById(R.id.scrollView);

        // Showing the linear level hides every other level and also the scroll view, since that
        // level is not inside the scrolling column.
        screen.showViewVisible("grid");
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, scroll.getVisibility());

        screen.showViewVisible("top");
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(View.VISIBLE, scroll.getVisibility());
        // The container added without a level stays shown.
        assertEquals(View.VISIBLE, screen.container.getVisibility());
    }

    @Test
    public void disabledRowsKeepTheirSwitchAndReportTouchesWithTheRowKey() {
        SampleSettings screen = open().get();
        final List<String> touched = new ArrayList<String>();
        // Disables every row; the idle after the listener is set lets the list rebuild them.
        screen.container.setItemIsEnable(false);
        ((IosLikeListAdapter) screen.container.getListView().getAdapter()).setDisabledTouchListener(
                new OnTouchDisableListener() {
                    @Override
                    public void onTouchDisabled(Button v, MotionEvent event) {
                        // The button's tag is the row's list item, and its id is the key passed to
                        // MenuItem2, "sync" for the first row.
                        touched.add(((IosLikeListItem) v.getTag()).getId());
                    }
                });
        ShadowLooper.idleMainLooper();
        IosLikeToggleButton toggle = toggleOf(screen);
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Down and up at the same point 10 ms apart: a plain tap with no drag.
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        assertTrue(touched.contains("sync"));
        assertFalse(toggle.isChecked());
        // With the default false, this only passes if nothing was written for the key.
        assertFalse(screen.getSharedPreferences("ui_test", Context.MODE_PRIVATE).getBoolean("sync", false));
    }

    @Test
    public void removedRowsLeaveTheCallersListAlone() {
        SampleSettings screen = open().get();
        List extra = new ArrayList();
        // One row is added after the three made in initContent, so the count becomes 4.
        extra.add(new MenuItem2("more", 7, null, "More", null));
        screen.container.addItems(extra);
        assertEquals(4, screen.container.getListView().getAdapter().getCount());
        screen.container.removeItems(extra);
        assertEquals(3, screen.container.getListView().getAdapter().getCount());
        // The caller's list still holds its one item after removeItems, and that item carries no
        // tag.
        assertEquals(1, extra.size());
        assertNull(((ListItem) extra.get(0)).getTag());
    }
}
