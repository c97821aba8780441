package cn.belrotor.ioslikeui.callback;

import android.content.Context;

import cn.belrotor.ioslikeui.ItemCallback;
import cn.belrotor.ioslikeui.MenuItem2;

/**
 * Callback of a switch row (type 0). The row shows isChecked as its toggle state; a toggle hands
 * the new Boolean to onClick, which passes it to onCheckedChanged to be stored.
 */
public abstract class SwitchCallback implements ItemCallback {

	@Override
	public void onClick(Context context, MenuItem2 item, Object result) {
		onCheckedChanged(context, item, (Boolean) result);
	}

	@Override
	public Object getValue(Context context, MenuItem2 item) {
		return Boolean.valueOf(isChecked(context, item));
	}

	protected abstract boolean isChecked(Context context, MenuItem2 item);

	protected abstract void onCheckedChanged(Context context, MenuItem2 item, Boolean value);
}
