/*
 * Checks AppClassifier's category names from the bundled us.db: the default locale chooses the
 * language, a locale without a name falls back to English and an unknown package gives null. A
 * version-2 us.db already on disk must not hide the bundled categories.
 */
package mobi.ralvoto.launchercommon.appclassifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The shipped us.db names an app's category in the user's language, else in English. */
@RunWith(RobolectricTestRunner.class)
public class AppClassifierTest {

    @Test
    @Config(qualifiers = "zh-rCN")
    public void namesTheCategoryInTheLocaleThenEnglish() {
        java.util.Locale.setDefault(java.util.Locale.SIMPLIFIED_CHINESE);
        AppClassifier classifier = AppClassifier.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("摄影", classifier.getCategory("com.example.camera"));
        // The same instance answers differently after the switch, so getCategory reads the default
        // locale on each call.
        java.util.Locale.setDefault(java.util.Locale.FRANCE);
        assertEquals("Photography", classifier.getCategory("com.example.camera"));
        assertNull(classifier.getCategory("com.example.unknown"));
        java.util.Locale.setDefault(java.util.Locale.US);
    }

    @Test
    public void anOlderUsDbIsReplacedByTheShippedOne() throws Exception {
        // Clears both static singletons and the database folder so getInstance opens us.db again
        // rather than reusing the earlier test's.
        for (Class<?> type : new Class<?>[] {AppClassifier.class, AppClassifierDatabase.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        AppClassifierDatabase.databaseDir = null;
        java.io.File db = RuntimeEnvironment.getApplication().getDatabasePath("us.db");
        db.delete();
        android.database.sqlite.SQLiteDatabase old = android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(db, null);
        // This file has no tables, so the English answer below comes only if the older version is
        // replaced.
        old.setVersion(2);
        old.close();
        assertEquals("Photography", AppClassifier.getInstance(RuntimeEnvironment.getApplication()).getCategory("com.example.camera"));
    }
}
