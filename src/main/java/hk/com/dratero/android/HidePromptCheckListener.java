/*
 * On a click, writes false under "hide_prompt" in the given preferences when the checkbox is
 * checked; an unchecked box leaves the stored value as it was. ShortcutMenuItemClickListener reads
 * a key of that name, defaulting to true, before it calls showGuardTips.
 */
package hk.com.dratero.android;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;

class HidePromptCheckListener implements View.OnClickListener {

    final Launcher launcher;
    final CheckBox checkBox;
    final SharedPreferences preferences;

    HidePromptCheckListener(Launcher launcher, CheckBox box, SharedPreferences preferences) {
        this.launcher = launcher;
        this.checkBox = box;
        this.preferences = preferences;
    }

    @Override
    public void onClick(View v) {
        if (checkBox.isChecked()) {
            preferences.edit().putBoolean("hide_prompt", false).commit();
        }
    }
}
