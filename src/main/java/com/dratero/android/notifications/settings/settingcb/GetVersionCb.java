/*
 * Menu item callback that takes no action on click or status update and reports a null value, so
 * the item has no state behind it.
 */
package com.dratero.android.notifications.settings.settingcb;

import android.content.Context;

import cn.belrotor.ioslikeui.ItemCallback;
import cn.belrotor.ioslikeui.MenuItem2;

public class GetVersionCb implements ItemCallback{
    @Override
    public void onClick(Context ctx, MenuItem2 i, Object params) {

    }

    public void updateStatus(Context ctx, MenuItem2 i, Object params) {

    }

    @Override
    public Object getValue(Context ctx, MenuItem2 i) {
        return null;
    }
}
