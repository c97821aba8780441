/*
 * Builds a per-app status color screen from menu resources. The "app" extra names the package, and
 * its App config supplies the title. Three list containers are added top to bottom, with switch
 * callbacks in the top group bound to this App. getApp exposes the same App to other code.
 */
package com.dratero.android.notifications.settings;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ItemCallback;
import cn.belrotor.ioslikeui.MenuItem2;
import cn.belrotor.ioslikeui.ResourceMenuLoader;

import com.dratero.android.notifications.NotificationController;
import com.dratero.android.notifications.SettingKeys;
import com.dratero.android.notifications.StringIds;
import com.dratero.android.notifications.config.App;
import com.dratero.android.notifications.config.AppConfigManager;
import com.dratero.android.notifications.settings.settingcb.AppSwitchSettingCb;

import java.util.List;

public class StatusColorSettingsActivity extends AbsSettingsActivity {
    private App app;

    public App getApp() {
        return app;
    }

    @Override
    protected void initContent() {
        // The "app" extra carries the package name put there by NotificationsSettingsActivity,
        // which is kept when AppItemClickListener reuses that intent.
        String appName = getIntent().getStringExtra("app");
        NotificationController ctrl = NotificationController.getInstance(this);
        AppConfigManager cfg = ctrl.getConfig();
        app = cfg.getApp(appName);
        // The context is set before the title and callbacks use the App.
        app.setContext(getApplicationContext());

        String title = app.getLabel() + " " + getResources().getString(StringIds.statusColorTitle);
        this.setTitle(title);

        ResourceMenuLoader loader = ResourceMenuLoader.getInstance(this, SettingKeys.statusColorMenu,
                SettingKeys.statusColorMenuKeys);

        List<MenuItem2> mis = loader.getItems(SettingKeys.statusColorTopItems);
        int size = mis.size();
        for(int i = 0; i < size; i++) {
            ItemCallback cb = mis.get(i).getAction();
            // Only AppSwitchSettingCb actions are given the App. Other callbacks, and items with
            // no action, are left as they are.
            if (cb != null && cb instanceof AppSwitchSettingCb) {
                AppSwitchSettingCb acb = (AppSwitchSettingCb) cb;
                acb.setApp(app);
            }

        }
        IosLikeListContainer container = new IosLikeListContainer(this);
        container.setItems(mis);
        addView(container);

        // The middle and bottom groups get section titles; the top group has none.
        List<MenuItem2> list = loader.getItems(SettingKeys.statusColorMiddleItems);
        container = new IosLikeListContainer(this);
        container.setTitle(StringIds.statusColorMiddleTitle);
        container.setItems(list);
        addView(container);

        list = loader.getItems(SettingKeys.statusColorBottomItems);

        container = new IosLikeListContainer(this);
        container.setTitle(StringIds.statusColorBottomTitle);
        container.setItems(list);
        addView(container);

    }
}
