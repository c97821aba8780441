/*
 * Item callback that launches a fixed Intent when its menu item is clicked and reports an empty
 * value.
 */
package cn.belrotor.ioslikeui.action;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.belrotor.ioslikeui.ItemCallback;
import cn.belrotor.ioslikeui.MenuItem2;

/**
 * Simple callback performing Intents.
 *
 */
public class IntentAction implements ItemCallback {
    protected Intent intent;

    public IntentAction(Intent intent) {
        this.intent = intent;
    }

    @Override
    public void onClick(Context context, MenuItem2 item, Object o) {
        Log.d("SimpleActivitySettingCb", "onClick");
        // A null intent makes the click do nothing; a failure to start the activity is printed and
        // not thrown to the caller.
        if (intent != null) {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public Object getValue(Context context, MenuItem2 item) {
        return "";
    }
}
