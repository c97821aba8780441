/*
 * Receiver for the widget screen's refresh broadcast: it reloads the widget items into
 * WidgetSettings and shows them in full when the widget preference is on, or without the skip item
 * when it is off, the same choice initContent makes.
 */
package com.dratero.android.locker.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratero.android.locker.LockerListIds;
import com.dratero.android.locker.settings2.LockerPrefs;

public class WidgetSettings$RefreshWidgetUiReceiver extends BroadcastReceiver {

    final WidgetSettings owner;

    public WidgetSettings$RefreshWidgetUiReceiver(
            WidgetSettings activity) {
        owner = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        owner.widgetItems = owner.itemFactory
                .getItems(LockerListIds.WIDGET_ITEMS);
        if (!LockerPrefs.isWidgetOpen(
                owner.getApplicationContext())) {
            owner.refreshWidgetList();
        } else {
            owner.listContainer
                    .setItems(owner.widgetItems);
        }
    }
}
