/*
 * Broadcast receiver that WallPapersSettings registers for REFRESH_UI_WALLPAPER. It reloads the
 * menu items into the activity's fields and reapplies the hidden-item filter when custom wallpaper
 * is off, as initContent does. It then tells the wallpaper controller to refresh.
 */
package hk.com.dratero.android.controller7.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hk.com.dratero.android.controller7.ResourceIdsA;
import hk.com.dratero.android.controller7.controlpanel.ControllerPrefs;

public class WallPapersSettings$RefreshUiReceiver extends BroadcastReceiver {
    final WallPapersSettings activity;
    public WallPapersSettings$RefreshUiReceiver(WallPapersSettings activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.items = activity.settingsBuilder.getItems(ResourceIdsA.listId);
        if (!ControllerPrefs.isCustomWallpaperEnabled(activity.getApplicationContext())) {
            activity.refreshItemList();
        } else {
            activity.listContainer.setItems(activity.items);
        }
        activity.refreshController();
    }
}
