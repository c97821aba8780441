/*
 * Routes messages to AppListActivity by their what code: 1 adds items, 11 refreshes one item and 9
 * forwards a package event.
 */
package hk.com.dratero.android.theme.manager.online;

import android.os.Handler;
import android.os.Message;

class AppListHandler implements Handler.Callback {

    final AppListActivity activity;

    AppListHandler(AppListActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // arg1 is the item count: 1 adds one item, more adds a batch, and 0 or less adds
                // nothing. arg2 equal to 1 sets the boolean flag.
                if (msg.arg1 == 1) {
                    activity.addItem(msg.obj, msg.arg2 == 1);
                } else if (msg.arg1 > 1) {
                    activity.addAllItems(msg.obj, msg.arg2 == 1, msg.arg1);
                }
                break;
            case 11:
                activity.refreshItem(msg.obj);
                break;
            case 9:
                activity.onPackageEvent(msg.obj);
                break;
        }
        return false;
    }
}
