/*
 * Switch whose checked state is read straight from the menu item's own selected flag, with no
 * preference key involved.
 */
package hk.com.dratero.android.ui.ios.cb;

import android.content.Context;

import cn.belrotor.ioslikeui.callback.SwitchCallback;
import cn.belrotor.ioslikeui.MenuItem2;

public class CrystalSwitchCb extends SwitchCallback {

	@Override
	protected void onCheckedChanged(Context context, MenuItem2 item, Boolean value) {

	}

	@Override
	protected boolean isChecked(Context context, MenuItem2 item) {
		return item.isSelected();
	}
	
}
