/*
 * Checks that the status bar view follows host broadcasts and settings, and that the Today page,
 * index 0 of the expanded panel's pages, shows the date, calendar events and a picked widget. The
 * first test registers CalendarStandInProvider under com.android.calendar and inserts an event
 * before taking the controller. It then sends battery and wifi broadcasts, idling the main looper
 * before each read. The second test opens the Widgets screen from the paid settings, completes the
 * widget pick through the shadows of the widget manager and host, and checks the Today page's top
 * widget layout.
 */
package com.dratero.android.notifications.statusbar;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.calendar.CalendarStandInProvider;
import com.dratero.android.notifications.NotificationController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;

import hk.com.dratero.android.R;
import mobi.ralvoto.statusbar.PhoneStatusBarView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The status bar overlay shows battery, wifi, signal and time from the host and follows the
 * battery and wifi broadcasts; the Today page shows the date and today's calendar events.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dratero.android.notifications.App.class)
public class StatusBarTodayTest {

    /**
     * Builds a NETWORK_STATE_CHANGED broadcast carrying a wifi NetworkInfo marked available.
     * CONNECTED maps to the CONNECTED detailed state, and any other state maps to DISCONNECTED.
     */
    static Intent wifi(NetworkInfo.State state) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED
                ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info);
    }

    @Before
    public void setUp() {
        com.dratero.android.notifications.NotifTestState.freshStart(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        com.dratero.android.notifications.NotifTestState.clear();
    }

    @Test
    public void statusBarAndTodayPageFollowTheHost() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(CalendarStandInProvider.class, "com.android.calendar");
        Calendar c = Calendar.getInstance();
        // The event runs from 10:00 today for one hour (3600000 ms), so it falls on the day the
        // Today page shows.
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 0);
        ContentValues event = new ContentValues();
        event.put("title", "Dentist");
        event.put("dtstart", c.getTimeInMillis());
        event.put("dtend", c.getTimeInMillis() + 3600000L);
        event.put("eventLocation", "Main St");
        app.getContentResolver().insert(Uri.parse("content://com.android.calendar/events"), event);

        NotificationController controller = NotificationController.getInstance(app);
        PhoneStatusBarView bar = controller.getStatusBarController().getStatusBarView();
        ShadowLooper.idleMainLooper();

        // Level 42 of scale 100 is expected to show as 42%.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 42).putExtra(BatteryManager.EXTRA_SCALE, 100));
        app.sendBroadcast(wifi(NetworkInfo.State.CONNECTED));
        ShadowLooper.idleMainLooper();
        assertEquals("42%", ((TextView) bar.findViewById(R.id.batteryText)).getText().toString());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.wifiGroup).getVisibility());
        // Only a colon is required, so the check holds for any time of day and any clock format
        // that uses one.
        assertTrue(((TextView) bar.findViewById(R.id.statusText)).getText().toString().contains(":"));

        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 41).putExtra(BatteryManager.EXTRA_SCALE, 100));
        app.sendBroadcast(wifi(NetworkInfo.State.DISCONNECTED));
        ShadowLooper.idleMainLooper();
        // A lower level and a disconnect both take effect, so the bar follows each broadcast, not
        // just the first.
        assertEquals("41%", ((TextView) bar.findViewById(R.id.batteryText)).getText().toString());
        assertEquals(View.GONE, bar.findViewById(R.id.wifiGroup).getVisibility());

        // the operator text the user set replaces the carrier name
        com.dratero.android.notifications.settings2.NotificationSettings.setCustomOperators(app, "My Carrier");
        ShadowLooper.idleMainLooper();
        assertEquals("My Carrier", ((TextView) bar.findViewById(R.id.carrierText)).getText().toString());

        // the Today page refreshes its events a second after it is built
        ExpandedTodayPage today = (ExpandedTodayPage) controller.getStatusBarController().expandedPanel.pages.get(0);
        // Two seconds of looper time cover the refresh that runs one second after the page is
        // built.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        String date = ((TextView) today.findViewById(R.id.date_text)).getText().toString();
        // Only the day of month is checked, whatever date format the page uses.
        assertTrue(date, date.contains(String.valueOf(c.get(Calendar.DAY_OF_MONTH))));
        ListView events = (ListView) today.findViewById(R.id.today_event_list);
        // The single inserted event gives exactly one list item.
        assertEquals(1, events.getAdapter().getCount());
        String title = ((NotificationItem) events.getAdapter().getItem(0)).title;
        // The item's title carries both the event title and its location.
        assertTrue(title, title.contains("Dentist") && title.contains("Main St"));
    }

    @Test
    @Config(application = hk.com.dratero.android.LauncherApplication.class)
    public void aWidgetPickedInTheWidgetSettingsShowsOnTheTodayPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NotificationController controller = NotificationController.getInstance(app);
        android.app.Activity root = hk.com.dratero.android.ui.ios.PluginSettingActivityTest.openPaidSettings("notification");
        com.dratero.android.notifications.settings.NotificationSettingsTest.tap(
                com.dratero.android.notifications.settings.NotificationSettingsTest.row(root, "Widgets"));
        android.app.Activity widgets = Robolectric.buildActivity(com.dratero.android.notifications.settings.WidgetSettingActivity.class,
                org.robolectric.Shadows.shadowOf(root).getNextStartedActivity()).setup().visible().get();
        View toggle = widgets.findViewById(R.id.weatherToggle);
        // The weather toggle must be visible before it is clicked; the weather button is checked
        // for visibility only after the click.
        assertTrue(toggle.isShown());
        toggle.performClick();
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);

        android.appwidget.AppWidgetProviderInfo provider = new android.appwidget.AppWidgetProviderInfo();
        provider.provider = new android.content.ComponentName("com.example.notes", "com.example.notes.ListWidget");
        android.appwidget.AppWidgetManager manager = android.appwidget.AppWidgetManager.getInstance(app);
        org.robolectric.Shadows.shadowOf(manager).addInstalledProvider(provider);
        // the host stand-in hands out id 0 (INVALID_APPWIDGET_ID) first
        java.lang.reflect.Field host = widgets.getClass().getDeclaredField("widgetHost");
        host.setAccessible(true);
        org.robolectric.Shadows.shadowOf((android.appwidget.AppWidgetHost) host.get(widgets)).setAppWidgetIdToAllocate(5);
        View button = widgets.findViewById(R.id.weatherButton);
        assertTrue(button.isShown());
        button.performClick();
        // The button asks for a pick with startActivityForResult. The allocated id travels in
        // EXTRA_APPWIDGET_ID, and -1 means the extra was absent.
        Intent pick = org.robolectric.Shadows.shadowOf(widgets).getNextStartedActivityForResult().intent;
        int id = pick.getIntExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        // The id is bound to the notes provider before the result comes back, so the screen finds
        // a provider for it.
        org.robolectric.Shadows.shadowOf(manager).bindAppWidgetId(id, provider.provider);
        org.robolectric.Shadows.shadowOf(widgets).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id));

        ExpandedTodayPage today = (ExpandedTodayPage) controller.getStatusBarController().expandedPanel.pages.get(0);
        android.view.ViewGroup top = (android.view.ViewGroup) today.findViewById(R.id.top_widget_layout);
        assertEquals(View.VISIBLE, top.getVisibility());
        // The picked widget is the only child of the top widget layout.
        assertEquals(1, top.getChildCount());
    }
}
