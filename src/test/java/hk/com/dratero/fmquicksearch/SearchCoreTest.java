/*
 * Tests the search core directly, without the launcher's search page. QsbApplication's
 * SuggestionFetcher is given a query, an optional corpus and a limit, and its result is checked
 * three ways: as corpus-and-text pairs, as sticky-list headers, and as the intents
 * SuggestionIntents builds for a tap. Contacts are served by ContactsStandInProvider and filled
 * through the standard ContactsContract tables. setUp clears the SettingsHelper singleton and
 * installs the sample apps before each test.
 */
package hk.com.dratero.fmquicksearch;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import hk.com.dratero.android.Start;
import hk.com.dratero.android.dialer.host.ContactsStandInProvider;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;
import hk.com.dratero.fmquicksearch.libs.StickyListHeadersListView;
import hk.com.dratero.fmquicksearch.ui.SuggestionAdapter;
import hk.com.dratero.fmquicksearch.ui.SuggestionClickListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search core the search page uses: device apps and contacts as suggestions,
 * grouped by source in the sticky list, and the intents a tap starts.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchCoreTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the settings helper keeps the first process' preferences; each test is a fresh process
        java.lang.reflect.Field helper = SettingsHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        Start.installSampleApps();
    }

    /** Puts a contact into the contacts provider stand-in. */
    static long addContact(Application app, String name) {
        // A contact takes two inserts: first a raw contact, then a structured-name data row linked
        // to it by raw_contact_id, with the name in data1. The raw contact's id is parsed from the
        // last path segment of the returned URI, so that segment must be numeric. The method
        // returns this id.
        ContentValues raw = new ContentValues();
        raw.put("account_type", "local");
        Uri rawUri = app.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, raw);
        long id = Long.parseLong(rawUri.getLastPathSegment());
        ContentValues data = new ContentValues();
        data.put("raw_contact_id", id);
        data.put("mimetype", ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        data.put("data1", name);
        app.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, data);
        return id;
    }

    /**
     * Registers ContactsStandInProvider under the contacts authority before inserting. Both names
     * contain a word starting with Ma, which the ma queries below rely on.
     */
    public static void addContacts(Application app) {
        Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY);
        addContact(app, "Mary Jones");
        addContact(app, "Ann Marsh");
    }

    /**
     * Moves the suggestion through every position and lists each row as corpus name, a colon, then
     * display text; the suggestion is left on its last row.
     */
    private List<String> titles(Suggestion s) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < s.getCount(); i++) {
            s.setPosition(i);
            out.add(s.getCorpus().getName() + ":" + s.getDisplayText());
        }
        return out;
    }

    @Test
    public void appsAndContactsAreSuggestedGroupedAndStartWhenTapped() {
        addContacts(app);
        QsbApplication qsb = QsbApplication.getInstance(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StickyListHeadersListView list = new StickyListHeadersListView(host);
        host.setContentView(list);
        final SuggestionAdapter adapter = qsb.getSuggestionAdapter();
        final List<Intent> started = new ArrayList<Intent>();
        // The handler records the intent SuggestionIntents builds instead of starting it, after
        // moving the suggestion to the tapped position.
        adapter.setClickHandler(new SuggestionClickListener() {
            @Override
            public void onSuggestionClicked(int position) {
                Suggestion s = adapter.getCurrentSuggestion();
                s.setPosition(position);
                started.add(SuggestionIntents.createIntent(app, s, null));
            }

            @Override
            public void onSuggestionQueryRefineClicked(int position) {
            }
        });
        list.setAdapter(adapter);

        // With a limit of 5, the expected order is the apps rows Mail and Maps, then the contacts
        // Ann Marsh and Mary Jones. Ann Marsh matches because Marsh starts with ma.
        adapter.setResult(qsb.getSuggestionFetcher().fetch("ma", null, 5));
        ShadowLooper.idleMainLooper();
        String contacts = ContactsCorpus.findName(app);
        assertEquals(java.util.Arrays.asList("apps:Mail", "apps:Maps", contacts + ":Ann Marsh", contacts + ":Mary Jones"),
                titles(adapter.getCurrentSuggestion()));
        // one header per source over its rows
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        // Rows 0 and 1 share the apps header id, and row 2 starts the contacts group; header 0's
        // text is Apps.
        assertTrue(adapter.getHeaderId(1) != adapter.getHeaderId(2));
        assertEquals("Apps", ((TextView) adapter.getHeaderView(0, null, list.getWrappedList())).getText().toString());

        // taps: the app's launch intent, the contact's view intent
        View mail = adapter.getView(0, null, list.getWrappedList());
        // Row 0 (Mail) gives a launch intent for its package with CATEGORY_LAUNCHER; row 2 (Ann
        // Marsh) gives ACTION_VIEW on a URI under Contacts.CONTENT_URI.
        mail.performClick();
        View ann = adapter.getView(2, null, list.getWrappedList());
        ann.performClick();
        assertEquals("com.example.mail", started.get(0).getComponent().getPackageName());
        assertTrue(started.get(0).hasCategory(Intent.CATEGORY_LAUNCHER));
        assertEquals(Intent.ACTION_VIEW, started.get(1).getAction());
        assertTrue(started.get(1).getData().toString().startsWith(ContactsContract.Contacts.CONTENT_URI.toString()));
    }

    @Test
    public void anEmptyOrBlankQueryGivesNoSuggestions() {
        SuggestionFetcher fetcher = QsbApplication.getInstance(app).getSuggestionFetcher();
        // An empty query and one made only of spaces both give a result with count 0.
        assertEquals(0, fetcher.fetch("", null, 5).getCount());
        assertEquals(0, fetcher.fetch("   ", null, 5).getCount());
    }

    @Test
    public void matchingIsByWordStartAndIgnoresCase() {
        SuggestionFetcher fetcher = QsbApplication.getInstance(app).getSuggestionFetcher();
        // NO matches Notes at its first letter despite the case; otes lies inside the word and
        // matches nothing.
        assertEquals(java.util.Arrays.asList("apps:Notes"), titles(fetcher.fetch("NO", null, 5).getFirstSuggestion()));
        assertEquals(0, fetcher.fetch("otes", null, 5).getCount());
    }

    @Test
    public void sourcesSwitchedOffInTheSettingsAndTheLimitsAreKept() {
        addContacts(app);
        QsbApplication qsb = QsbApplication.getInstance(app);
        // refreshCorpora runs after the provider is registered, so the registry includes the
        // contacts corpus.
        qsb.refreshCorpora();
        SuggestionFetcher fetcher = qsb.getSuggestionFetcher();
        // one row per source when the limit is one
        assertEquals(2, fetcher.fetch("ma", null, 1).getCount());
        // a chosen source gives only its own rows
        Corpus apps = qsb.getCorpusRegistry().getCorpus("apps");
        // With a limit of 1, apps and contacts give one row each, 2 in all. With the apps corpus
        // chosen and a limit of 5, only Mail and Maps are returned.
        assertEquals(2, fetcher.fetch("ma", apps, 5).getCount());
        // the apps switched off in the search page settings
        SettingsHelper.getInstance(app).getPreferences().edit().putString("search_content_key", "apps:").commit();
        SuggestionResult result = fetcher.fetch("ma", null, 5);
        assertEquals(2, result.getCount());
        assertEquals(1, result.getRefinedSet().size());
        assertTrue(!result.getRefinedSet().contains("apps"));
    }

    @Test
    public void withoutAContactsProviderThereIsNoContactsSource() {
        // setUp registers no contacts provider, so ContactsCorpus.findName returns null and only
        // the apps and web corpora exist.
        CorpusRegistry registry = QsbApplication.getInstance(app).getCorpusRegistry();
        assertNull(ContactsCorpus.findName(app));
        assertEquals(2, registry.getAll().size());
        assertTrue(registry.getWebCorpus().isWebCorpus());
    }
}
