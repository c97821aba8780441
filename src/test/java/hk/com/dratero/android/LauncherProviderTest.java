/*
 * Robolectric tests that drive two content providers only through the application's
 * ContentResolver, with no activity started. The favorites test inserts a row and reads its id
 * from the returned URI. It then updates, queries and deletes that row by its row URI, and checks
 * the MIME type. The usage test inserts two rows in reverse order and reads them back.
 */
package hk.com.dratero.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * LauncherProvider serves its favorites table to a ContentResolver; UDCollectorProvider
 * keeps usage rows.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherProviderTest extends CoreTestBase {

    @Test
    public void favoritesAnswerQueryInsertUpdateDelete() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues v = new ContentValues();
        v.put("title", "Mail");
        v.put("intent", "#Intent;component=com.example.mail/.Main;end");
        v.put("container", -100);
        v.put("screen", 1);
        v.put("cellX", 2);
        Uri row = cr.insert(FavoritesUris.favoritesNotifyUri, v);
        assertNotNull(row);
        // The new row's id is taken from the second path segment of the URI the insert returns.
        long id = Long.parseLong(row.getPathSegments().get(1));

        ContentValues move = new ContentValues();
        move.put("cellX", 5);
        // The update goes through a single-row URI, so exactly one row must change.
        assertEquals(1, cr.update(FavoritesUris.favoriteUri(id, false), move, null, null));
        Cursor c = cr.query(FavoritesUris.favoritesNoNotifyUri, null, "title=?", new String[] {"Mail"}, null);
        assertTrue(c.moveToFirst());
        assertEquals(5, c.getInt(c.getColumnIndexOrThrow("cellX")));
        c.close();

        assertEquals(1, cr.delete(FavoritesUris.favoriteUri(id, true), null, null));
        c = cr.query(FavoritesUris.favoritesNoNotifyUri, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
        // The type is asked for after the delete, so it comes from the URI form and not from a row
        // that exists.
        assertEquals("vnd.android.cursor.item/favorites", cr.getType(FavoritesUris.favoriteUri(id, false)));
    }

    @Test(expected = UnsupportedOperationException.class)
    public void aRowUriTakesNoSelection() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // A row URI given a selection as well is refused with UnsupportedOperationException.
        cr.delete(FavoritesUris.favoriteUri(1, false), "title=?", new String[] {"x"});
    }

    @Test
    public void usageRowsAreStoredInOrder() {
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        // The rows go in with datetime 2000 and then 1000, so finding app1 first shows the query
        // does not return them in insertion order.
        for (int i = 2; i >= 1; i--) {
            ContentValues v = new ContentValues();
            v.put("type", "launch");
            v.put("data", "app" + i);
            v.put("datetime", 1000L * i);
            assertNotNull(cr.insert(UDCollectorProvider.USER_DATA_URI, v));
        }
        Cursor c = cr.query(UDCollectorProvider.USER_DATA_URI, null, null, null, null);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("app1", c.getString(c.getColumnIndexOrThrow("data")));
        c.close();
    }
}
