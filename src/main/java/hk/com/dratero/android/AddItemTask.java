package hk.com.dratero.android;

import android.content.Context;

/**
 * Inserts a new item (an installed shortcut) into the favorites table on the database thread.
 */
class AddItemTask implements Runnable {
    final LauncherModel model;
    final Context context;
    final ItemInfo item;
    final boolean notify;

    AddItemTask(LauncherModel model, Context context, ItemInfo item, boolean notify) {
        this.model = model;
        this.context = context;
        this.item = item;
        this.notify = notify;
    }

    @Override
    public void run() {
        LauncherModel.addItemToDatabase(context, item, notify);
    }
}
