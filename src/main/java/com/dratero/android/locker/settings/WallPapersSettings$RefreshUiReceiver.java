/*
 * Receiver for the wallpaper screen's refresh broadcast: it reloads the wallpaper items into
 * WallPapersSettings, shows them filtered or in full by the custom-wallpaper preference the same
 * way initContent does, then has the owner send its custom-wallpaper refresh broadcast.
 */
package com.dratero.android.locker.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratero.android.locker.LockerListIds;
import com.dratero.android.locker.settings2.LockerPrefs;

public class WallPapersSettings$RefreshUiReceiver extends BroadcastReceiver {

    final WallPapersSettings owner;

    public WallPapersSettings$RefreshUiReceiver(
            WallPapersSettings activity) {
        owner = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.wallpaperItems = owner.itemFactory
                .getItems(LockerListIds.WALLPAPER_ITEMS);
        if (!LockerPrefs.isCustomWallpaper(owner
                .getApplicationContext())) {
            owner.refreshWallpaperList();
        } else {
            owner.listContainer.setItems(owner.wallpaperItems);
        }

        owner.broadcastWallpaperRefresh();
    }
}
