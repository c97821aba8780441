/*
 * After a half-second pause, asks the launcher for items matching a title among the given items.
 * It adjusts each match's count, marks the item dirty and passes it to the item loader for an
 * update.
 */
package hk.com.dratero.android;

import java.util.ArrayList;

class DelayedInsertRunnable implements Runnable {

    final Launcher launcher;
    final String title;
    final ArrayList items;
    final int offset;

    DelayedInsertRunnable(Launcher launcher, String title, ArrayList items, int offset) {
        this.launcher = launcher;
        this.title = title;
        this.items = items;
        this.offset = offset;
    }

    @Override
    public void run() {
        try {
            // The sleep blocks whichever thread runs this task; an interrupt only prints the
            // trace, and the update still goes ahead.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        ArrayList result = launcher.findItems(title, items);
        if (result != null && result.size() != 0) {
            for (Object obj : result) {
                ItemInfo item = (ItemInfo) obj;
                if (item != null)
                {
                    // A negative offset resets the count to zero; otherwise the offset is added,
                    // so a count of 3 with offset 2 becomes 5.
                    if (offset < 0)
                        item.setCount(0);
                    else
                        item.setCount(item.getCount() + offset);
                    item.setDirty(true);
                    launcher.itemLoader.updateItem(item, true, true);
                }
            }
        }
    }
}
