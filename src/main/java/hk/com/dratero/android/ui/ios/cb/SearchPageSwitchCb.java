/*
 * Applies the search page switch in three places. It commits "search_page_switch" to the shared
 * preferences and updates hot word visibility on the SearchPageSettings given at construction. If
 * a launcher is running, it also shows or hides the workspace search view. Reading defaults to on.
 */
package hk.com.dratero.android.ui.ios.cb;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.ui.ios.SearchPageSettings;

public class SearchPageSwitchCb extends SwitchCallback {
    /**
     * Supplied by the constructor and used on every toggle, so it must not be null when the switch
     * changes.
     */
    private SearchPageSettings searchPageSettings;
    
    public SearchPageSwitchCb(SearchPageSettings setting) {
        super();
        this.searchPageSettings = setting;
    }

    @Override
    protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
        SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        prefs.edit().putBoolean("search_page_switch", value).commit();
        searchPageSettings.setHotWordVisible(value.booleanValue());
        // Looked up through the application context; when no launcher exists, only the preference
        // and the settings screen are updated.
        Launcher launcher = ((LauncherApplication) context.getApplicationContext()).getLauncher();
        if(null != launcher) {
            launcher.getWorkspace().setSearchVisible(value.booleanValue());
        }
    }

    @Override
    protected boolean isChecked(Context context, MenuItem2 item) {
        SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        if (prefs != null) {
            return prefs.getBoolean("search_page_switch", true);
        }
        return true;
    }

}
