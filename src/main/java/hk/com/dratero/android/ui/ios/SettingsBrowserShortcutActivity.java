/*
 * Shows a titled settings screen whose only added control is a right-hand close button, handled by
 * BrowserShortcutCloseListener.
 */
package hk.com.dratero.android.ui.ios;

import android.content.res.Resources;

import cn.belrotor.ioslikeui.AbsSettingsActivity;

import hk.com.dratero.android.R;

public class SettingsBrowserShortcutActivity extends AbsSettingsActivity {

    private Resources resources;

    @Override
    protected void initContent() {
        setTitle(R.string.browser_shortcut_icon_settings);
        resources = getResources();
        enableRightButton(true, resources.getString(R.string.str_close), new BrowserShortcutCloseListener(this));
    }
}
