/*
 * Keeps IntentAction's click behavior but takes the item's value from a ValueProvider.
 */
package cn.belrotor.ioslikeui.action;

import android.content.Context;
import android.content.Intent;

import cn.belrotor.ioslikeui.MenuItem2;

/**
 * IntentAction that let you supply a ValueProvider.
 *
 */
public class ValueAction extends IntentAction {
    protected ValueProvider valueProvider;

    public ValueAction(Intent intent, ValueProvider valueProvider) {
        super(intent);
        this.valueProvider = valueProvider;
    }

    @Override
    public Object getValue(Context context, MenuItem2 item) {
        // Without a provider the value falls back to the empty string, as in IntentAction.
        return valueProvider != null ? valueProvider.provideValue(context, item) : "";
    }
}
