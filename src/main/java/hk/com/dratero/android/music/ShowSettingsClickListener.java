/*
 * Click listener that starts the MusicSettings activity from the activity it was built with, and
 * keeps that activity reference for its own lifetime.
 */
package hk.com.dratero.android.music;

import android.content.Intent;
import android.view.View;

import hk.com.dratero.android.music.widget.MusicSettings;

class ShowSettingsClickListener implements View.OnClickListener {
    final MainActivity activity;

    ShowSettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MusicSettings.class);
        activity.startActivity(intent);
    }
}
