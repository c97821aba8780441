/*
 * On each broadcast, reloads the expand-background items from settingsGroups into the setting
 * screen. It then shows them directly if a custom expand background is enabled, and otherwise
 * calls refreshList. In both cases it ends by sending a refresh broadcast.
 */
package com.dratero.android.notifications.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dratero.android.notifications.SettingKeys;
import com.dratero.android.notifications.settings2.NotificationSettings;

class StatusBarBgReceiver extends BroadcastReceiver {
    final ExpandStatusBarBgSetting setting;

    StatusBarBgReceiver(ExpandStatusBarBgSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        setting.settingItems = setting.settingsGroups.getItems(SettingKeys.expandBgItems);
        if (NotificationSettings.isCustomExpandStatusBarBgEnabled(setting
                .getApplicationContext())) {
            setting.listContainer.setItems(setting.settingItems);
        } else {
            setting.refreshList();
        }
        setting.sendRefreshBroadcast();
    }
}
