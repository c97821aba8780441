/*
 * Opens the system wireless settings from the clicked view's context. NEW_TASK lets the start work
 * when that context is not an activity.
 */
package hk.com.dratero.fmquicksearch.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * The offline dialog's button opens the wireless settings.
 */
class NoNetworkClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        v.getContext().startActivity(intent);
    }
}
