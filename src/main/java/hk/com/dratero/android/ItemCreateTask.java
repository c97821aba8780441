package hk.com.dratero.android;

import android.content.Context;

/**
 * Writes an item's new place (container, screen, cell) to its favorites row.
 */
class ItemCreateTask implements Runnable {
    final LauncherModel model;
    final Context context;
    final ItemInfo item;

    ItemCreateTask(LauncherModel model, Context context, ItemInfo item) {
        this.model = model;
        this.context = context;
        this.item = item;
    }

    @Override
    public void run() {
        LauncherModel.updateItemPosition(context, item, item.getContainer(), item.getScreen(), item.getCellX());
    }
}
