package hk.com.dratero.android.hub;

import android.content.Intent;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ResourceMenuLoader;

import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.R;
import hk.com.dratero.android.ui.ios.IosLikeSettingActivity;
import hk.com.dratero.android.ui.ios.PluginSettingActivity;
import hk.com.dratero.android.util.AppUtils;

import mobi.ralvoto.wallpaper.OnlineGalleryActivity;

/**
 * Settings hub with four list sections. Each section routes clicks by item key through its own
 * listener.
 */
public class HubActivity extends AbsSettingsActivity {
    Launcher launcher;
    @Override
    protected void initContent() {
        // The listeners and the preview drawer check launcher for null before calling it.
        launcher = ((LauncherApplication)getApplication()).getLauncher();
        setTitle(R.string.hub);
        // All four sections come from one menu loader. They are added in order: notes, hub items,
        // settings, about.
        ResourceMenuLoader menu = ResourceMenuLoader.getInstance(this, R.array.settings_begin, R.array.settings_end);
        IosLikeListContainer container = new IosLikeListContainer(this);
        container.setItems(menu.getItems(R.array.hub_notification));
        container.getListView().setOnItemClickListener(new HubItemClickListener(this));
        addView(container);
        container = new IosLikeListContainer(this);
        container.setItems(menu.getItems(R.array.hub_theme));
        container.getListView().setOnItemClickListener(new HubItemClickListener(this));
        addView(container);
        container = new IosLikeListContainer(this);
        container.setItems(menu.getItems(R.array.hub_setting));
        container.getListView().setOnItemClickListener(new SettingsItemClickListener(this));
        addView(container);
        container = new IosLikeListContainer(this);
        container.setItems(menu.getItems(R.array.hub_aboutus));
        container.getListView().setOnItemClickListener(new AboutItemClickListener(this));
        addView(container);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Request 1 is the online wallpaper screen, and an OK result closes the hub. Request 103
        // is the picker started from the wallpaper item, and an OK result then opens the online
        // wallpaper list. The theme manager's OK restarts the launcher.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1:
                finish();
                break;
            case 103:
            	showOnlineWallpaper(launcher);
            	break;
            case Launcher.REQUEST_PICK_THEME: // a theme was applied: the launcher starts again with it
            	AppUtils.restartLauncher(this);
            	break;
            }
        }
    }
    
	/**
	 * enter into wallpaper list activity
	 */
	void showOnlineWallpaper(Launcher launcher) {
		// The drawer is set statically before launching, so the wallpaper screen can draw a
		// workspace preview.
		OnlineGalleryActivity.setWorkspaceDrawer(new WallpaperDrawListener(this, launcher));
		
		Intent intent = new Intent(getBaseContext(), OnlineGalleryActivity.class);
		intent.putExtra("online_wallpaper_tag_name", "V1OnlinePictures");
		startActivityForResult(intent, 1);
	}

    final void openIosLikeSettings() {
        startActivity(new Intent(this, IosLikeSettingActivity.class));
    }

    final void openPluginSettings() {
        startActivity(new Intent(this, PluginSettingActivity.class));
    }
}
