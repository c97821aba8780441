/*
 * Checks that the alert style saved for each package decides how a captured notification is shown.
 * The test asserts three outcomes: style 1 shows nothing, style 2 attaches the status bar's
 * popupView with the sender as title, and style 4 starts AlertActivity. AlertActivity's open
 * button then starts the notification's content intent. Styles are written through the
 * controller's config before the services start, and notifications go in through
 * CaptureCentreTest's post helper.
 */
package com.dratero.android.notifications.statusbar;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.dratero.android.notifications.NotificationController;
import com.dratero.android.notifications.config.App;
import com.dratero.android.notifications.service.CleanUINotificationsService;
import com.dratero.android.notifications.service.NotificationService;
import com.dratero.android.notifications.widget.AlertActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import hk.com.dratero.android.R;

import static com.dratero.android.notifications.statusbar.CaptureCentreTest.notification;
import static com.dratero.android.notifications.statusbar.CaptureCentreTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An app set to banner shows the banner, an app set to alert opens AlertActivity, whose
 * Open button sends the notification's content intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.dratero.android.notifications.App.class)
public class AlertStyleTest {

    /**
     * Looks up the App for pkg in the controller's config, sets its style and saves it. The test
     * sets all styles before the capture service starts.
     */
    static void setAlertStyle(NotificationController controller, String pkg, int style) {
        App app = controller.getConfig().getApp(pkg);
        app.setAlertStyle(style);
        app.save();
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
    public void bannerAndAlertFollowTheAppsStyle() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationController controller = NotificationController.getInstance(app);
        setAlertStyle(controller, "com.example.mail", 2);
        setAlertStyle(controller, "com.example.chat", 4);
        setAlertStyle(controller, "com.example.notes", 1);
        Robolectric.buildService(NotificationService.class).create();
        CleanUINotificationsService capture = Robolectric.setupService(CleanUINotificationsService.class);
        NotificationStatusBar bar = controller.getStatusBarController();

        post(capture, "com.example.notes", notification(app, "Note: saved", "com.example.notes"));
        // Style 1: no popup is attached and no activity is started.
        assertNull(bar.popupView.getParent());
        assertNull(shadowOf(app).getNextStartedActivity());

        post(capture, "com.example.mail", notification(app, "Ann: lunch?", "com.example.mail"));
        assertTrue(bar.popupView.isAttachedToWindow());
        // The title shows Ann, the text before the colon of the ticker "Ann: lunch?".
        assertEquals("Ann", ((TextView) bar.popupView.findViewById(R.id.notification_title)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        post(capture, "com.example.chat", notification(app, "Bob: hi", "com.example.chat"));
        // Style 4 starts AlertActivity through the application rather than showing the popup.
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(AlertActivity.class.getName(), alert.getComponent().getClassName());

        // Built from the recorded intent, since the start was only recorded.
        AlertActivity activity = Robolectric.buildActivity(AlertActivity.class, alert).setup().get();
        assertEquals("Bob: hi", ((TextView) activity.findViewById(R.id.alert_ticker)).getText().toString());
        activity.findViewById(R.id.alert_open).performClick();
        // com.example.chat.Main is the class that notification() puts in the content intent for
        // target com.example.chat.
        assertEquals("com.example.chat.Main", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
