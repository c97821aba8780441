package cn.belrotor.ioslikeui.action;

import android.content.Context;

import cn.belrotor.ioslikeui.MenuItem2;

/**
 * Used to retrieve the value of a MenuItem2.
 *
 */
public interface ValueProvider {
    /**
     * Returns the value to show for the given item.
     */
    String provideValue(Context context, MenuItem2 item);
}
