/*
 * On the volume-changed broadcast, gets the manager's wallpaper, then its floating view, and has
 * that view call setVolume; any other action is ignored.
 */
package hk.com.dratero.android.controller7;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import hk.com.dratero.android.controller7.widget.FloatingView;

/**
 * Moves the panel's volume bar when the volume is changed elsewhere.
 */
class VolumeChangeReceiver extends BroadcastReceiver {
    final ControllerManager manager;

    VolumeChangeReceiver(ControllerManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The wallpaper and its floating view may both be null, and either one being null skips
        // the update.
        if ("android.media.VOLUME_CHANGED_ACTION".equals(intent.getAction()) && manager.wallpaper != null) {
            FloatingView floatingView = manager.wallpaper.getFloatingView();
            if (floatingView != null) {
                floatingView.setVolume();
            }
        }
    }
}
