/*
 * Refreshes the VoiceSettings list on every broadcast it receives, ignoring the context, the
 * action and any extras.
 */
package com.dratero.android.locker.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VoiceSettingsReceiver extends BroadcastReceiver {

    final VoiceSettings settings;
    VoiceSettingsReceiver(VoiceSettings settings) {
        this.settings = settings;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        settings.updateListContent();
    }

}
