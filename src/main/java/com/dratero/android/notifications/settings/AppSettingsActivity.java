/*
 * Builds the settings screen for one app. initContent reads a package name from the launching
 * intent's "app" extra and resolves it to an App from the NotificationController config. It then
 * stacks four IosLikeListContainer sections, each loaded from the same settings menu resource
 * under its own group key: main, titled, info and footer. In the main, titled and footer sections,
 * every AppSwitchSettingCb action is handed the resolved App before its items are shown. Only the
 * main section gets a click listener.
 */
package com.dratero.android.notifications.settings;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ItemCallback;
import cn.belrotor.ioslikeui.MenuItem2;
import cn.belrotor.ioslikeui.ResourceMenuLoader;

import com.dratero.android.notifications.NotificationController;
import com.dratero.android.notifications.SettingKeys;
import com.dratero.android.notifications.LayoutIds;
import com.dratero.android.notifications.StringIds;
import com.dratero.android.notifications.config.App;
import com.dratero.android.notifications.settings.settingcb.AppSwitchSettingCb;

import java.util.List;

public class AppSettingsActivity extends AbsSettingsActivity {
    private App app;
    private List switchSettings;
    private IosLikeListContainer listContainer;

    /**
     * Returns the App resolved by initContent; the field stays null until initContent has run.
     */
    public App getApp() {
        return app;
    }

    @Override
    protected void initContent() {
        Intent intent = getIntent();
        String packageName = intent.getStringExtra("app");
        app = NotificationController.getInstance(this).getConfig().getApp(packageName);
        app.setContext(this.getApplicationContext());
        setTitle(app.getLabel());
        // One loader is queried by group key for all four sections below.
        ResourceMenuLoader settingsGroups = ResourceMenuLoader.getInstance(this,SettingKeys.settingsMenu,SettingKeys.settingsMenuStyle);
        List settingItems = settingsGroups.getItems(SettingKeys.appGroupMain);
        int size =settingItems.size();
        // Injects the App into each AppSwitchSettingCb action of the main section; items with
        // another action type or with no action are left as they are.
        for (int i=0;i<size;i++){
            MenuItem2 item= (MenuItem2) settingItems.get(i);
            ItemCallback action = item.getAction();
            if(action!=null && action instanceof AppSwitchSettingCb){
                ((AppSwitchSettingCb) action).setApp(app);
            }
        }
        // This local shadows the listContainer field; the field itself is only assigned for the
        // titled section.
        IosLikeListContainer listContainer = new IosLikeListContainer(this);
        listContainer.setItems(settingItems);
        this.addView(listContainer);
        ListView listView = listContainer.getListView();
        // The AppItemClickListener gets this activity, through which it can reach the App via
        // getApp.
        listView.setOnItemClickListener(new AppItemClickListener(this));

        // Kept in a field, unlike the other groups, which reuse the settingItems local.
        switchSettings =  settingsGroups.getItems(SettingKeys.appGroupTitled);
        size =switchSettings.size();
        for (int i=0;i<size;i++){
            MenuItem2 item= (MenuItem2) switchSettings.get(i);
            ItemCallback action = item.getAction();
            if(action!=null && action instanceof AppSwitchSettingCb){
                ((AppSwitchSettingCb) action).setApp(app);
            }
        }
        // The titled section is the one stored in the field, with an inflated alert-style view as
        // its title content.
        this.listContainer = new IosLikeListContainer(this);
        this.listContainer.setTitle(StringIds.appTitledGroupTitle);
        this.listContainer.setTitleContent(View.inflate(this, LayoutIds.alert_style, null));
        this.listContainer.setItems(switchSettings);
        this.addView(this.listContainer);

        // The info section's actions are not scanned, so none of them receive the App.
        settingItems = settingsGroups.getItems(SettingKeys.appGroupInfo);
        listContainer = new IosLikeListContainer(this);
        listContainer.setDescription(getResources().getString(StringIds.appInfoDescription));
        listContainer.setTitle(StringIds.appInfoTitle);
        listContainer.setItems(settingItems);
        this.addView(listContainer);

        // The footer goes through the same App injection as the main and titled sections before
        // its container is built.
        settingItems = settingsGroups.getItems(SettingKeys.appGroupFooter);
        size =settingItems.size();
        for (int i=0;i<size;i++){
            MenuItem2 item= (MenuItem2) settingItems.get(i);
            ItemCallback action = item.getAction();
            if(action!=null && action instanceof AppSwitchSettingCb){
                ((AppSwitchSettingCb) action).setApp(app);
            }
        }
        listContainer = new IosLikeListContainer(this);
        listContainer.setItems(settingItems);
        listContainer.setDescription(getResources().getString(StringIds.appFooterDescription));
        this.addView(listContainer);
    }

}
