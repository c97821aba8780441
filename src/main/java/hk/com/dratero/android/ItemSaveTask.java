package hk.com.dratero.android;

import android.content.Context;

/**
 * Inserts a new folder into the favorites table on the database thread.
 */
class ItemSaveTask implements Runnable {
    final LauncherModel model;
    final Context context;
    final ItemInfo item;

    ItemSaveTask(LauncherModel model, Context context, ItemInfo item) {
        this.model = model;
        this.context = context;
        this.item = item;
    }

    @Override
    public void run() {
        LauncherModel.addItemToDatabase(context, item, false);
    }
}
