/*
 * Callback pair through which a menu item reacts to clicks and supplies its value.
 */
package cn.belrotor.ioslikeui;

import android.content.Context;

public interface ItemCallback {
    void onClick(Context context, MenuItem2 item, Object result);
    Object getValue(Context context, MenuItem2 item);
}
