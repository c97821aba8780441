/*
 * Adapts the generic item callback to an int volume. Clicks pass an Integer value to setVolume,
 * and getValue boxes the result of getVolume; subclasses supply the storage and the effect.
 */
package com.dratero.android.locker.settings.settingcb;

import android.content.Context;

import cn.belrotor.ioslikeui.ItemCallback;
import cn.belrotor.ioslikeui.MenuItem2;

public abstract class CommonVolumeSettingCb implements ItemCallback {
    @Override
    public void onClick(Context context, MenuItem2 item, Object value) {

        // Any value that is not an Integer, including null, is silently ignored.
        if (value instanceof Integer) {
            setVolume(context, item, (Integer)value);
        }
    }

    @Override
    public Object getValue(Context context, MenuItem2 item) {
        return getVolume(context, item);
    }
    
    protected abstract int getVolume(Context context, MenuItem2 item);
    protected abstract void setVolume(Context context, MenuItem2 item,int volume);
}
