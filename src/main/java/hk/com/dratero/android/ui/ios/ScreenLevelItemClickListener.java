/*
 * Item click handler for the screen-level style list. It moves the "true" mark from the old row to
 * the clicked one and stores the new position. It then sets the screen-level flag and the blur
 * theme to match.
 */
package hk.com.dratero.android.ui.ios;

import android.view.View;
import android.widget.AdapterView;

import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.Settings;

class ScreenLevelItemClickListener implements AdapterView.OnItemClickListener {
    final AdvanceSettingsActivity activity;

    ScreenLevelItemClickListener(AdvanceSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicking the row already chosen does nothing.
        if (activity.screenLevelStyle == position)
            return;

        final MenuItem2 oldItem = (MenuItem2) activity.screenLevelItems.get(activity.screenLevelStyle);
        final MenuItem2 item = (MenuItem2) activity.screenLevelItems.get(position);

        oldItem.value = "false";
        item.value = "true";
        activity.screenLevelContainer.refresh();

        activity.settingsPrefs.edit().putInt("screen_level_style", position).commit();

        // Position 0 turns screen-level support on and calls setBlurTheme(true, true). Position 1
        // turns it off and calls setBlurTheme(false, true). Positions 2 and up pass false for
        // both.
        if (position == 0) {
            activity.settingsPrefs.edit().putBoolean(Settings.SUPPORT_SCREEN_LEVEL, true).commit();
            Launcher.setBlurTheme(true, true);
        } else {
            activity.settingsPrefs.edit().putBoolean(Settings.SUPPORT_SCREEN_LEVEL, false).commit();
            Launcher.setBlurTheme(false, position - 1 == 0);
        }

        activity.screenLevelStyle = position;
    }

}
