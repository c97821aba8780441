/*
 * Keeps the "effects_hot_word_switch" preference and the live launcher search view in step. A
 * toggle is committed first; then, if a launcher is running, its search view shows or hides hot
 * words at once. Reading defaults to on when the key is unset or no preferences exist.
 */
package hk.com.dratero.android.ui.ios.cb;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.fmquicksearch.ui.SearchViewNew;

public class EffectsHotWordSwitchCb extends SwitchCallback {
    @Override
    protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
        SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        prefs.edit().putBoolean("effects_hot_word_switch", value).commit();

        // The launcher is fetched through the application context, so any context the settings
        // screen passes works here; a null launcher means only the preference changes.
        Launcher launcher = ((LauncherApplication) context.getApplicationContext()).getLauncher();
        if (launcher != null) {
            View child = launcher.getWorkspace().getSearchView();
            if (child != null) {
                // Assumes the workspace's search view is a SearchViewNew; any other view type
                // would throw ClassCastException here.
                SearchViewNew searchView = (SearchViewNew) child;
                if (value) {
                    searchView.showHotWords();
                } else {
                    searchView.hideHotWords();
                }
            }
        }
    }

    @Override
    protected boolean isChecked(Context context, MenuItem2 item) {
        SharedPreferences prefs = SettingsHelper.getInstance(context).getPreferences();
        if (prefs != null) {
            return prefs.getBoolean("effects_hot_word_switch", true);
        }
        return true;
    }
}
