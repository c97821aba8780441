/*
 * Broadcast receiver that forwards every intent it gets to its MusicAppService's onMusicIntent, so
 * the filter it is registered with decides which broadcasts the service sees.
 */
package hk.com.dratero.android.music.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ServiceReceiver extends BroadcastReceiver {

    final MusicAppService service;

    ServiceReceiver(MusicAppService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.onMusicIntent(context, intent);
    }

}
