/*
 * Routes clicks in the hub's notes and hub-item sections by item key, compared ignoring case, to
 * themes, wallpapers, plugin settings or the notes list. Unknown keys do nothing.
 */
package hk.com.dratero.android.hub;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.ListItem;

import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

import mobi.ralvoto.wallpaper.OnlineGalleryActivity;

class HubItemClickListener implements AdapterView.OnItemClickListener {
    final HubActivity activity;

    HubItemClickListener(HubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String key = ((ListItem)parent.getItemAtPosition(position)).getKey();
        if("theme".equalsIgnoreCase(key)) {
			if(activity.launcher != null)
				activity.launcher.showThemes(activity);
        }else if("wallpaper".equalsIgnoreCase(key)) {
        	// The wallpaper password switch defaults to true. When it is on, the online wallpaper
        	// screen opens at once; otherwise verification starts as request 103, and the hub
        	// turns its OK result into the same screen.
        	boolean password = Boolean.valueOf(SettingsHelper.getInstance(activity).getPreferences()
        			.getBoolean("wallpaper_password_switch", true));
        	if(password)
        		activity.showOnlineWallpaper(activity.launcher);
        	else
        		Launcher.themeHelper.launchVerify(activity, 103, null, null, null);
        }else if("wallpaper_online".equalsIgnoreCase(key)) {
			// Unlike showOnlineWallpaper, this sets no workspace drawer and expects no result.
			Intent intent = new Intent(activity.getBaseContext(), OnlineGalleryActivity.class);
			activity.startActivity(intent);
        } else if ("plugin".equalsIgnoreCase(key)) {    // start up the plugin settings page
            activity.openPluginSettings();
        } else if ("notification".equalsIgnoreCase(key)) {    // the notes list
            activity.startActivity(new Intent(activity, PushMsgActivity.class));
        }
    }
}
