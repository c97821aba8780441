/*
 * Lists three settings, each built from a title and description string pair, and acts on taps. The
 * first turns the garden off and returns its pending hidden items; the second opens the lock
 * setting screen for a result. That result decides the garden_switch flag stored in the
 * home_settings preferences.
 */
package hk.com.dratero.android;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import hk.com.dratero.android.cache.ItemManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Show a list for preferences.
 */
public class HiddenAppSetting extends ListActivity {

    /**
     * Each row holds a title string id then a description string id. List positions match row
     * order, and onListItemClick switches on that position.
     */
    static final int[][] settingItems = {// id, description
        {R.string.switch_to_traditional_setting, R.string.switch_to_traditional_desc},
        {R.string.use_lock_app_setting, R.string.use_lock_app_desc},
        {R.string.enable_screen_rotate_setting, R.string.enable_screen_rotate_desc}
        };

    static final int [] noIcons= new int[0];
    private SharedPreferences prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("home_settings", MODE_PRIVATE);
		setTitle(R.string.hidden_app_setting);
        List<? extends Map<String, ?>> data = new ArrayList<Map<String, ?>>();
        // Each map carries the name and description keys that the adapter binds to app_name and
        // app_description.
        for (int i = 0, ii = settingItems.length; i < ii; ++i) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", getString(settingItems[i][0]));
            map.put("description", getString(settingItems[i][1]));
            ((List<Map<String, Object>>)data).add(map);
        }
        setListAdapter(new IconGridAdapter(
        this,
        this,
        (List<? extends HashMap<String, ?>>) data,
        R.layout.app_view,
        new String[] { "name", "description" },
        new int[] { R.id.app_name, R.id.app_description },
        noIcons,
        R.layout.menu_dialog_item_view));
	}
	
	@Override
	protected void onListItemClick(ListView listView, View view, int position, long id) {
		// Position 2 has no case and does nothing.
		if(position < settingItems.length) {
			switch (position) {
			case 0:
				// Turning the garden off checks both locks, clears the flag, removes each pending
				// item from the hidden set, and then finishes.
				Launcher.themeHelper.verifyLock(0);
				Launcher.themeHelper.verifyLock(1);
				prefs.edit().putBoolean("garden_switch", false).commit();
				// The hidden apps go back to the desktop, as the icon menu's unhide puts them.
				ItemManager manager = ItemManager.getInstance(null);
				Launcher launcher = ((LauncherApplication) getApplication()).getLauncher();
				// A copy of the pending list is walked, so removing items does not change the list
				// being iterated. The menu step is skipped when no Launcher is running.
				for (Object item : new ArrayList(manager.getPendingAtoms())) {
					manager.removeHiddenItem((AtomItemInfo) item);
					if (launcher != null) {
						launcher.showShortcutMenu((AtomItemInfo) item, false);
					}
				}
				manager.clearPending();
				finish();
				break;
			case 1:
		        Intent intent = new Intent();
		        intent.setClass(this, hk.com.dratero.android.ui.ios.SettingLockActivity.class);
		        // Request code 81 ties this launch to onActivityResult.
		        startActivityForResult(intent, 81);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result for request 81 turns the switch on; a cancel, or any other request
		// code, checks both locks and turns it off.
		if(81 == requestCode && Activity.RESULT_OK == resultCode) {
			prefs.edit().putBoolean("garden_switch", true).commit();
		} else {
			Launcher.themeHelper.verifyLock(0);
			Launcher.themeHelper.verifyLock(1);
			prefs.edit().putBoolean("garden_switch", false).commit();
		}
	}
}
