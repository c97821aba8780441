/*
 * Delegates a plugin's on/off state to PluginSettingActivity, using the menu item's title as the
 * plugin key. For items of type 0, it also pushes that state into the plugin's visibility, both
 * when the value is read and after a click.
 */
package hk.com.dratero.android.ui.ios.cb;

import android.content.Context;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import hk.com.dratero.android.ui.ios.PluginSettingActivity;

public class PluginSwitchCb extends SwitchCallback {

	@Override
	protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {
	    PluginSettingActivity.setPluginSwitch(context, item.getTitle(), value.booleanValue());
	}

	@Override
	protected boolean isChecked(Context context, MenuItem2 item) {
	    return PluginSettingActivity.isPluginEnabled(context, item.getTitle());
	}
	
    @Override
    public Object getValue(android.content.Context context, MenuItem2 item) {
        // Unboxes the superclass value, so that value must be a non-null Boolean.
        boolean isEnable = ((Boolean)super.getValue(context, item)).booleanValue();
        if (item.getType() == 0) {
            PluginSettingActivity.updatePluginVisibility(context, item.getTitle(), isEnable);
        }
        return isEnable;
    }

    @Override
    public void onClick(android.content.Context context, MenuItem2 item, Object newValue) {
        super.onClick(context, item, newValue);
        // The superclass handles the click first; newValue is then cast to Boolean, so callers
        // must pass one for type 0 items.
        if (item.getType() == 0) {
            PluginSettingActivity.updatePluginVisibility(context, item.getTitle(), ((Boolean)newValue).booleanValue());
        }
    }
}
