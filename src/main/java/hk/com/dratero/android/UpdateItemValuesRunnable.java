/*
 * Writes stored column values to the favorites row whose _id equals the item's id, whatever its
 * sign.
 */
package hk.com.dratero.android;

import android.content.ContentValues;

class UpdateItemValuesRunnable implements Runnable {
  final LauncherModel model;
  final ItemInfo item;
  final ContentValues values;
  
  UpdateItemValuesRunnable(LauncherModel launcherModel, ItemInfo info, ContentValues contentValues) {
    model = launcherModel;
    item = info;
    values = contentValues;
  }
  
  public void run() {
    long id = item.getId();
    String[] args = new String[] { 
      String.valueOf(id)
    };
    LauncherModel.app.getContentResolver().update(FavoritesUris.favoritesNotifyUri, 
        values, "_id=?", args);
    // A write that includes an icon column drops an AtomItemInfo from the writer's cache; other
    // item types keep their entry.
    if(values.containsKey("icon")) {
      if(item instanceof AtomItemInfo) {
        model.dbWriter.removeFromCache(item);
      }
    }
  }
}
