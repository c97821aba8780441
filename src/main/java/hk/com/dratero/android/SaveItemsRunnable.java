/*
 * Inserts a loader task's items into favorites through the content resolver, inside a transaction
 * on the provider's writable database, and writes each new row id back into its item. Afterwards,
 * if the launcher is running, it asks the callbacks holder to refresh.
 */
package hk.com.dratero.android;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Iterator;

class SaveItemsRunnable implements Runnable {
    final ArrayList items;

    final LoaderTask owner;

    final ContentResolver resolver;

    SaveItemsRunnable(LoaderTask loadertask, ArrayList items, ContentResolver contentresolver) {
        owner = loadertask;
        this.items = items;
        resolver = contentresolver;
    }

    @Override
    public void run() {
        LauncherProvider.getWritableDb().beginTransaction();
        ContentValues contentvalues = new ContentValues();
        ItemInfo iteminfo;
        // Only items that have no database id yet are inserted
        for (Iterator iterator = items.iterator(); iterator.hasNext(); contentvalues.clear()) {
            iteminfo = (ItemInfo) iterator.next();
            if (iteminfo.getId() == -1L) {
                // Each insert holds the LauncherModel class lock, so it cannot interleave with
                // other code that locks that class.
                synchronized (LauncherModel.class) {
                    iteminfo.putLayoutValues(contentvalues, iteminfo.getContainer(), iteminfo.getScreen(), iteminfo.getCellX());
                    Uri uri = resolver.insert(FavoritesUris.favoritesNoNotifyUri, contentvalues);
                    if (uri != null) {
                        // The second path segment of the returned URI is parsed as the id. A null
                        // URI leaves the id at -1, and a non-numeric segment throws
                        // NumberFormatException.
                        iteminfo.setId(Long.parseLong(uri.getPathSegments().get(1)));
                    }
                }
            }
        }

        LauncherProvider.getWritableDb().setTransactionSuccessful();
        LauncherProvider.getWritableDb().endTransaction();
        // The refresh needs both a running launcher and a non-null holder, and it is given the
        // model's launcher.
        if (LauncherApplication.isLauncherRunning()) {
            ModelCallbacksHolder modelcallbacksholder = LauncherModel.app.getCallbacksHolder();
            if (modelcallbacksholder != null)
                modelcallbacksholder.refresh(owner.model.launcher);
        }
    }
}
