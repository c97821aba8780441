/*
 * Serves three shortcut switches with one callback by branching on the menu item's title, and maps
 * each title to its own key in the shared home settings preferences. Turning the main enable
 * switch also shows or hides the repeat option when the host is ShortcutSettingsActivity.
 */
package hk.com.dratero.android.ui.ios.cb;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.ui.ios.ShortcutSettingsActivity;

public class ShortcutSwitchCb extends SwitchCallback {

    @Override
    protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {

        // A null item, or a title outside the three known ones, writes nothing.
        if (item != null) {
            SharedPreferences settings = SettingsHelper.getInstance(context).getPreferences();
            if ("shortcut_settings_enable".equals(item.getTitle())) {
                settings.edit().putBoolean("shortcut_enable", value).commit();
                // Only ShortcutSettingsActivity hosts get the repeat row updated; other contexts
                // just store the flag.
                if (context instanceof ShortcutSettingsActivity) {
                    ((ShortcutSettingsActivity)context).setRepeatVisible(value.booleanValue());
                }
            } else if ("shortcut_settings_enable_repeat".equals(item.getTitle())) {
                settings.edit().putBoolean("shortcut_enable_repeat", value).commit();
            } else if ("shortcut_settings_enable_tag".equals(item.getTitle())) {
                settings.edit().putBoolean("shortcut_tag_enable", value).commit();
            }
        }
    }

    @Override
    protected boolean isChecked(Context context, MenuItem2 item) {
        SharedPreferences preferences = SettingsHelper.getInstance(context).getPreferences();
        // Stays false for a null item, missing preferences or an unknown title, while each known
        // title defaults to true when its key is unset. For example, a fresh install reading
        // "shortcut_settings_enable_tag" yields true.
        boolean result = false;
        if (null != preferences && item != null) {
            
            if ("shortcut_settings_enable".equals(item.getTitle())) {
                result = preferences.getBoolean("shortcut_enable", true);
            } else if ("shortcut_settings_enable_repeat".equals(item.getTitle())) {
                result = preferences.getBoolean("shortcut_enable_repeat", true);
            } else if ("shortcut_settings_enable_tag".equals(item.getTitle())) {
                result = preferences.getBoolean("shortcut_tag_enable", true);
            }
        }
        return result;
    }

}
