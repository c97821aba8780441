/*
 * Sends message 23 carrying the item to the launcher's handler, but only when the item's count is
 * above zero; a zero or negative count sends nothing.
 */
package hk.com.dratero.android;

import android.os.Message;

class ItemMessageRunnable implements Runnable {

    final Launcher launcher;
    final AtomItemInfo item;

    ItemMessageRunnable(Launcher launcher, AtomItemInfo item) {
        this.launcher = launcher;
        this.item = item;
    }

    @Override
    public void run() {
        if (item.getCount() > 0) {
            Message msg = new Message();
            msg.what = 23;
            msg.obj = item;
            launcher.handler.sendMessage(msg);
        }
    }
}
