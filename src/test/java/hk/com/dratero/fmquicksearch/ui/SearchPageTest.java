/*
 * Runs the launcher's search page, SearchViewNew, inside a Launcher activity and drives it as a
 * user would: typing into the QueryTextView, tapping suggestion rows, pressing Enter and tapping
 * hot words. setUp clears the SettingsHelper and HotWordsProvider singletons and installs the
 * sample apps and contacts. It also starts a HotWordsServer on the bundled JSON file and points
 * the hot_words_url preference at it, all before the page is inflated. Time moves only through the
 * main looper's idleFor, and each typed query is followed by 300 ms before any check. tearDown
 * stops the server.
 */
package hk.com.dratero.fmquicksearch.ui;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hk.com.dratero.android.HotWordsView;
import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.R;
import hk.com.dratero.android.SearchHelper;
import hk.com.dratero.android.Start;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;
import hk.com.dratero.android.util.HotWordsProvider;
import hk.com.dratero.fmquicksearch.SearchCoreTest;
import hk.com.dratero.fmquicksearch.libs.StickyListHeadersListView;

import hotwords.server.HotWordsServer;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's search page with three apps and two contacts on the device and the
 * hot-words stand-in server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LauncherApplication.class)
public class SearchPageTest {
    private Application app;
    private HotWordsServer server;
    private Launcher launcher;
    private SearchViewNew page;
    private QueryTextView box;

    /**
     * Sets each named static field of type to null by reflection; a wrong name throws
     * NoSuchFieldException, and each field must be static because null is passed as the object.
     */
    static void resetStatics(Class<?> type, String... fields) throws Exception {
        for (String name : fields) {
            java.lang.reflect.Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetStatics(SettingsHelper.class, "instance");
        resetStatics(HotWordsProvider.class, "instance", "preferences", "context");
        Start.installSampleApps();
        SearchCoreTest.addContacts(app);
        // Port 0 is passed to HotWordsServer; the address actually used comes from getUrl and is
        // saved in the hot_words_file preferences.
        server = new HotWordsServer(0, new File("src/test/resources/hotwords/hot_words.json")).start();
        app.getSharedPreferences("hot_words_file", 0).edit().putString("hot_words_url", server.getUrl()).commit();

        // the launcher as the search page's host (its own home screen is the core's job)
        org.robolectric.android.controller.ActivityController<Launcher> host = Robolectric.buildActivity(Launcher.class);
        // Only get() is taken from the controller, so the launcher's onCreate is not run. The page
        // is inflated, set as content, made visible, given the launcher and resumed, and 50 ms of
        // idle time then lets its startup work run.
        launcher = host.get();
        page = (SearchViewNew) LayoutInflater.from(launcher).inflate(R.layout.search_view_new, null);
        launcher.setContentView(page);
        host.visible();
        page.setLauncher(launcher);
        page.onResumeView();
        settle(50);
        box = (QueryTextView) page.findViewById(R.id.query);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Advances the paused main looper's clock by ms and runs everything that falls due by then.
     */
    private void settle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; returns null when
     * nothing matches.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The suggestion row showing text, as the list shows it. */
    private View row(String text) {
        // Climbs from the matching TextView to the enclosing DefaultSuggestionView, so the click
        // lands on the whole row; returns null if no view shows the text.
        View v = withText(page, text);
        while (v != null && !(v instanceof DefaultSuggestionView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void typingSuggestsAppsAndContactsGroupedAndATapStartsThem() {
        // After 300 ms the list shows four rows: Mail and Maps under Apps, then Ann Marsh and Mary
        // Jones under Contacts, so position 3 carries the Contacts header.
        box.setText("ma");
        settle(300);
        StickyListHeadersListView list = (StickyListHeadersListView) page.findViewById(R.id.suggestions_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("Apps", ((TextView) list.getAdapter().getHeaderView(0, null, list.getWrappedList())).getText());
        assertEquals("Contacts", ((TextView) list.getAdapter().getHeaderView(3, null, list.getWrappedList())).getText());

        // Here the clicks really start activities, which the launcher's shadow records: Maps opens
        // its own package, and Mary Jones opens a contacts view URI.
        row("Maps").performClick();
        Intent app1 = shadowOf(launcher).getNextStartedActivity();
        assertEquals("com.example.maps", app1.getComponent().getPackageName());
        row("Mary Jones").performClick();
        Intent contact = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertTrue(contact.getDataString().startsWith("content://com.android.contacts/contacts/"));
    }

    @Test
    public void aSourcePickedInThePickerLimitsTheSuggestions() {
        // The select-corpus action is set on the launcher before the new page is inflated, and the
        // page then shows the source picker as the latest dialog.
        launcher.setIntent(new Intent("cn.belrotor.fmquicksearch.action.QSB_AND_SELECT_CORPUS"));
        SearchViewNew picked = (SearchViewNew) LayoutInflater.from(launcher).inflate(R.layout.search_view_new, null);
        launcher.setContentView(picked);
        picked.setLauncher(launcher);
        settle(50);
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView sources = (android.widget.ListView) picker.findViewById(R.id.list);
        int apps = 0;
        // The picker is scanned for the item whose string is Apps. Picking it changes the
        // launcher's intent action to GLOBAL_SEARCH, after which ma gives only Mail and Maps, 2
        // rows.
        while (!"Apps".equals(sources.getItemAtPosition(apps).toString())) {
            apps++;
        }
        sources.performItemClick(null, apps, apps);
        settle(50);
        assertEquals("android.search.action.GLOBAL_SEARCH", launcher.getIntent().getAction());

        ((QueryTextView) picked.findViewById(R.id.query)).setText("ma");
        settle(300);
        StickyListHeadersListView list = (StickyListHeadersListView) picked.findViewById(R.id.suggestions_view);
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void enterOpensTheChosenEngineWithTheQuery() {
        // With the search domain set to 3, a down and up Enter pair must start ACTION_VIEW with
        // the query form-encoded: spaces become + and & becomes %26.
        SearchHelper.setSearchDomain(3);
        box.setText("cats & dogs");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent web = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://m.bing.com/search?q=cats+%26+dogs", web.getDataString());
    }

    @Test
    public void anEmptyQueryShowsNoSuggestionsButTheHotWords() {
        // ma is typed first so that clearing the box changes a list already shown. Once it is
        // cleared, the list is INVISIBLE, the suggestion view GONE and the hot-words panel
        // VISIBLE.
        box.setText("ma");
        settle(300);
        box.setText("");
        settle(300);
        assertEquals(View.INVISIBLE, page.findViewById(R.id.suggestions_view).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.suggestion).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.hot_words_panel).getVisibility());
    }

    @Test
    public void hotWordsFromTheServerShowAndATapOpensTheirPageOrSearchesTheWord() throws Exception {
        HotWordsView words = (HotWordsView) page.findViewById(R.id.hot_words);
        // Loading the words takes real time, so each round sleeps 50 ms, idles the looper and
        // re-measures the page at 480 by 800 until Weather is laid out. The loop gives up after
        // 100 rounds.
        for (int i = 0; i < 100 && withText(words, "Weather") == null; i++) {
            Thread.sleep(50);
            settle(50);
            words.requestLayout();
            page.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            page.layout(0, 0, 480, 800);
        }
        // At least one request must have reached the server before the words count as shown.
        assertTrue(server.getRequestCount() > 0);
        View weather = withText(words, "Weather");
        assertNotNull(weather);
        // Weather opens its own page. Football, with domain 1, opens a search for the word itself.
        // Both are started on the application context, so they are read from the app's shadow, not
        // the launcher's.
        weather.performClick();
        assertEquals("http://weather.example/today", shadowOf(app).getNextStartedActivity().getDataString());
        SearchHelper.setSearchDomain(1);
        withText(words, "Football").performClick();
        assertEquals("http://www.google.com/m?q=Football", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
