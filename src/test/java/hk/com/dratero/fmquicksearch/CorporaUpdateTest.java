/*
 * Checks how the search core reacts to the system's search broadcasts and tests its home-screen
 * search box. The corpus registry from QsbApplication is watched with a DataSetObserver that
 * counts change notices. Broadcasts are restricted to this app's package, and the main looper is
 * idled so each one is delivered before the count is checked. The second test creates the search
 * widget through Robolectric's AppWidgetManager shadow and follows the intent its text field
 * starts.
 */
package hk.com.dratero.fmquicksearch;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.database.DataSetObserver;
import android.provider.ContactsContract;

import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.R;
import hk.com.dratero.android.dialer.host.ContactsStandInProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A SEARCHABLES_CHANGED broadcast makes the search core load its sources again.
 */
@RunWith(RobolectricTestRunner.class)
public class CorporaUpdateTest {

    @Test
    public void searchablesChangedReloadsTheSources() {
        Application app = RuntimeEnvironment.getApplication();
        CorpusRegistry registry = QsbApplication.getInstance(app).getCorpusRegistry();
        // A one-element array holds the count because the anonymous observer can only capture a
        // final local.
        final int[] changes = {0};
        registry.addObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // apps and web; no contacts provider yet
        assertEquals(2, registry.getAll().size());

        // a contacts provider appears, then the system says the searchable sources changed
        Robolectric.setupContentProvider(ContactsStandInProvider.class, ContactsContract.AUTHORITY);
        // Each of the two search actions gives exactly one change notice: after SETTINGS_CHANGED
        // the count is 1, and after SEARCHABLES_CHANGED it is 2. By then the registry lists three
        // corpora, including the contacts one.
        app.sendBroadcast(new Intent("android.search.action.SETTINGS_CHANGED").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertEquals(1, changes[0]);
        app.sendBroadcast(new Intent("android.search.action.SEARCHABLES_CHANGED").setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
        assertEquals(2, changes[0]);
        assertEquals(3, registry.getAll().size());
        assertNotNull(registry.getCorpus(ContactsCorpus.findName(app)));

        // any other action is ignored
        new CorporaUpdateReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED));
        assertEquals(2, changes[0]);
    }

    /** The search box placed by another home app: a tap opens this launcher, the search's host. */
    @Test
    public void aTapOnThePlacedSearchBoxOpensTheLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The widget is created with SearchWidgetProvider and the widget_search_text layout; the
        // intent its text view starts must resolve, with MATCH_DEFAULT_ONLY, to the Launcher
        // activity.
        int id = widgets.createWidget(SearchWidgetProvider.class, R.layout.widget_search_text);
        widgets.getViewFor(id).findViewById(R.id.search_widget_text).performClick();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(Launcher.class.getName(),
                app.getPackageManager().resolveActivity(tap, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
    }
}
