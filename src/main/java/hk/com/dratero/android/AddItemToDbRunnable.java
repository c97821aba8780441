/*
 * Captures a context, an item, an id, a screen and a cell so that running it later hands them
 * unchanged to LauncherModel.updateItemPosition.
 */
package hk.com.dratero.android;

import android.content.Context;

final class AddItemToDbRunnable implements Runnable {
  final Context context;
  final ItemInfo item;
  final long id;
  final int screen;
  final int cell;
  
  AddItemToDbRunnable(Context ctx, ItemInfo info, long itemId, int screenIndex, int cellIndex) {
    context = ctx;
    item = info;
    id = itemId;
    screen = screenIndex;
    cell = cellIndex;
  }
  
  public void run() {
    LauncherModel.updateItemPosition(context, item, id, screen, cell);
  }
}
