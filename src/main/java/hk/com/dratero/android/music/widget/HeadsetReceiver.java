/*
 * Broadcast receiver bound to a MusicAppService that reacts to headset plug broadcasts.
 */
package hk.com.dratero.android.music.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HeadsetReceiver extends BroadcastReceiver {
    final MusicAppService service;

    HeadsetReceiver(MusicAppService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // The helper's plugged check runs before the action test, so it is called for every
        // broadcast this receiver gets.
        if (MusicPlayerHelper.isHeadsetPlugged(context, false)
                && Intent.ACTION_HEADSET_PLUG.equals(action)) {
            // the plug state is read but not acted on
            intent.getIntExtra("state", -1);
        }
    }

}
