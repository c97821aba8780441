/*
 * Runs the search widget inside a Launcher under Robolectric and checks it from typing through to
 * the started activity. setUp resets a settings singleton, installs sample apps and contacts, and
 * makes the inflated widget the Launcher's whole content; each test then types into the widget's
 * text box. One test taps the single suggestion and reads the started package. The other picks the
 * engine under key domain_index_3 in the settings screens, submits, reads the web URL, then drops
 * the network and follows the dialog's wireless-settings button.
 */
package hk.com.dratero.fmquicksearch.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import cn.belrotor.ioslikeui.IosLikeDialogBuilder;
import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.R;
import hk.com.dratero.android.ui.ios.SearchDomainSettings;
import hk.com.dratero.android.ui.ios.SearchPageSettings;
import hk.com.dratero.android.ui.ios.SettingsScreens;
import hk.com.dratero.android.Start;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;
import hk.com.dratero.fmquicksearch.SearchCoreTest;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The widget search box: suggestions, a tap, and the web search (or, offline, its dialog).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class WidgetSearchTest {
    /**
     * Created afresh in setUp before each test; box is the text field both tests type into.
     */
    private Application app;
    private Launcher launcher;
    private WidgetSearchView widget;
    private QueryTextView box;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Resets SettingsHelper's static field instance through SearchPageTest's helper, so an
        // engine chosen in one test is not carried into the next.
        SearchPageTest.resetStatics(SettingsHelper.class, "instance");
        Start.installSampleApps();
        SearchCoreTest.addContacts(app);
        // the launcher as the search page's host (its own home screen is the core's job)
        org.robolectric.android.controller.ActivityController<Launcher> host = Robolectric.buildActivity(Launcher.class);
        launcher = host.get();
        widget = (WidgetSearchView) LayoutInflater.from(launcher).inflate(R.layout.search_widget, null);
        launcher.setContentView(widget);
        widget.setLauncher(launcher);
        host.visible();
        settle(50);
        box = (QueryTextView) widget.findViewById(R.id.qsb_edit_text);
    }

    /**
     * Advances the paused main looper's clock by ms and runs every task due by then, so posted and
     * delayed UI work finishes before the next assertion.
     */
    private void settle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void typingSuggestsAndATapStartsTheSuggestion() {
        box.setText("no");
        // The 300 ms advance lets a delayed suggestion lookup posted on the main looper run before
        // the list is read.
        settle(300);
        SuggestionsView list = (SuggestionsView) widget.findViewById(R.id.suggestion_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        View row = SearchPageTest.withText(widget, "Notes");
        // Climbs from the text view holding "Notes" to its enclosing DefaultSuggestionView row,
        // because the click that starts the suggestion is performed on the row.
        while (!(row instanceof DefaultSuggestionView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        assertEquals("com.example.notes", shadowOf(launcher).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void submitSearchesTheWebWithTheChosenEngineAndOfflineOffersTheWirelessSettings() {
        SearchPageSettings page = SettingsScreens.open(SettingsScreens.mainSettings(), "search_page", SearchPageSettings.class);
        SettingsScreens.tap(page, "search_domain_settings");
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        SearchDomainSettings engines = Robolectric.buildActivity(SearchDomainSettings.class, pick.intent).setup().get();
        SettingsScreens.tap(engines, "domain_index_3");
        // Hands the engines screen's result code and intent back to the page as its activity
        // result, which is how the chosen engine reaches the settings the widget reads.
        shadowOf(page).receiveResult(pick.intent, shadowOf(engines).getResultCode(), shadowOf(engines).getResultIntent());

        box.setText("tea");
        widget.findViewById(R.id.qsb_submit).performClick();
        Intent web = shadowOf(launcher).getNextStartedActivity();
        // The chosen engine sets the host; the typed query goes in as the q parameter.
        assertEquals("http://m.bing.com/search?q=tea", web.getDataString());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the same submit shows a dialog instead of starting the web
        // search.
        shadowOf(cm).setActiveNetworkInfo(null);
        widget.findViewById(R.id.qsb_submit).performClick();
        settle(50);
        View dialog = IosLikeDialogBuilder.getLatestDialog().getWindow().getDecorView();
        SearchPageTest.withText(dialog, app.getString(R.string.open_wireless_network)).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }
}
