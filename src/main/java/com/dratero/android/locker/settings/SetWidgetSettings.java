/*
 * Settings callback that, on tap, allocates a new app widget ID from an AppWidgetHost with host ID
 * 1024 and launches the system widget picker for it with request code 2. The tapping context must
 * be an Activity, since the picked widget returns through its onActivityResult.
 */
package com.dratero.android.locker.settings;

import android.app.Activity;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import cn.belrotor.ioslikeui.ItemCallback;
import cn.belrotor.ioslikeui.MenuItem2;

public class SetWidgetSettings implements ItemCallback {

    /**
     * Saved by onClick; switchWidgetIntent needs it set first.
     */
    private Context context;

    @Override
    public void onClick(Context context, MenuItem2 item, Object value) {
        this.context = context;
        switchWidgetIntent();
    }

    public void updateStatus(Context context, MenuItem2 item, Object value) {
    }

    @Override
    public Object getValue(Context context, MenuItem2 item) {
        return null;
    }

    public void switchWidgetIntent() {
        final Intent pickIntent = new Intent(
                AppWidgetManager.ACTION_APPWIDGET_PICK);
        // The host is not kept; only the allocated ID travels in the intent.
        final int appWidgetId = new AppWidgetHost(
                context.getApplicationContext(), 1024).allocateAppWidgetId();
        pickIntent
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        ((Activity) context).startActivityForResult(pickIntent, 2);
    }
}
