/*
 * Writes stored column values to the favorites row whose _id matches the item, then drops the old
 * item from the writer's cache when the values include an icon and the new item is an
 * AtomItemInfo.
 */
package hk.com.dratero.android;

import android.content.ContentValues;

class UpdateItemIconRunnable implements Runnable {
  final LauncherModel model;
  final ItemInfo item;
  final ContentValues values;
  final ItemInfo newItem;
  
  UpdateItemIconRunnable(LauncherModel launcherModel, ItemInfo info, ContentValues contentValues, ItemInfo newInfo) {
    model = launcherModel;
    item = info;
    values = contentValues;
    newItem = newInfo;
  }
  
  public void run() {
    long id = item.getId();
    // Negative ids skip everything, so an item with id -1 writes nothing.
    if(id >= 0L) {
      String[] args = new String[]{String.valueOf(id)};
      LauncherModel.app.getContentResolver().update(FavoritesUris.favoritesNotifyUri, 
          values, "_id=?", args);
      if(values.containsKey("icon")) {
        if(newItem instanceof AtomItemInfo) {
          model.dbWriter.removeFromCache(item);
        }
      }
    }
  }
}
