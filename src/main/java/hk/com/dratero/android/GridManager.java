package hk.com.dratero.android;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

/**
 * Re-places the desktop icons for a new page grid (FontAndIconSettings): the icons keep their
 * order (page, then cell) and fill the pages of rows x columns cells one after the other, from
 * the first desktop page on. The dock and folder contents keep their places.
 */
public class GridManager {

    public void setGridSize(Context context, int rows, int columns) {
        int perPage = Math.max(rows, 1) * Math.max(columns, 1);
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(FavoritesUris.favoritesNoNotifyUri, new String[] {"_id", "screen", "cellX"},
                "container=?", new String[] {"-100"}, "screen ASC, cellX ASC");
        if (c == null) {
            return;
        }
        try {
            int index = 0;
            while (c.moveToNext()) {
                int screen = 1 + index / perPage;
                int cell = index % perPage;
                index++;
                if (c.getInt(1) != screen || c.getInt(2) != cell) {
                    ContentValues values = new ContentValues();
                    values.put("screen", screen);
                    values.put("cellX", cell);
                    resolver.update(FavoritesUris.favoriteUri(c.getLong(0), false), values, null, null);
                }
            }
        } finally {
            c.close();
        }
    }
}
