package hk.com.dratero.android;

import android.content.ContentValues;

/**
 * Stores an item's custom icon path in its favorites row.
 */
class LabelUpdateTask implements Runnable {
    final LauncherModel model;
    final ItemInfo item;
    final String path;

    LabelUpdateTask(LauncherModel model, ItemInfo item, String path) {
        this.model = model;
        this.item = item;
        this.path = path;
    }

    @Override
    public void run() {
        // Unsaved items (id -1) have no row yet.
        if (item.getId() >= 0) {
            ContentValues values = new ContentValues();
            values.put("customIconPath", path == null ? "" : path);
            LauncherModel.app.getContentResolver().update(
                    FavoritesUris.favoriteUri(item.getId(), false), values, null, null);
        }
    }
}
