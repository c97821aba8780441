/*
 * Supplies the app's version name, via PackageHelper, as the displayed value of a settings row;
 * clicking the row does nothing.
 */
package hk.com.dratero.android.ui.ios.cb;

import android.content.Context;

import cn.belrotor.ioslikeui.MenuItem2;
import cn.belrotor.ioslikeui.ItemCallback;

import hk.com.dratero.android.PackageHelper;

public class GetVersionCb implements ItemCallback {

	@Override
	public void onClick(Context context, MenuItem2 item, Object newValue) {
	}

	@Override
	public Object getValue(Context context, MenuItem2 item) {
		return PackageHelper.getAppVersionName(context);
	}

}
