/*
 * Icon persistence contract: two methods return a Bitmap, one from a long id and one from a Cursor
 * and column index, while the rest take an ItemInfo with ContentValues, a path or a Context, or a
 * BitmapIconDrawable, and return nothing.
 */
package hk.com.dratero.android.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;

import hk.com.dratero.android.BitmapIconDrawable;
import hk.com.dratero.android.ItemInfo;

public interface ItemIconStore
{

    public abstract Bitmap loadIconById(long id);

    public abstract Bitmap loadIconFromCursor(Cursor cursor, int columnIndex);

    public abstract void saveIcon(ItemInfo iteminfo, ContentValues contentvalues);

    public abstract void saveIconWithId(ItemInfo iteminfo, ContentValues contentvalues, long delayMillis);

    public abstract void saveIconPath(ItemInfo iteminfo, String path);

    public abstract void putIcon(BitmapIconDrawable bitmapicondrawable);

    public abstract void deleteIcon(Context context, ItemInfo iteminfo);
}
