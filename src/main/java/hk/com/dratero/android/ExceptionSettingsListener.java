/*
 * Settings button handler on the exception screen: it uses the same report rule as the restart
 * button, then opens the system settings screen and finishes the exception activity.
 */
package hk.com.dratero.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class ExceptionSettingsListener implements View.OnClickListener {
    final ExceptionActivity activity;
    final SharedPreferences preferences;

    ExceptionSettingsListener(ExceptionActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }
    
    @Override
    public void onClick(View v) {

        // A missing preference counts as true, so reporting stays on by default.
        if (preferences.getBoolean("excep_prompt", true)) {
            activity.sendReport();
        }
        // open the system settings
        Intent settings = new Intent("android.settings.SETTINGS");
        activity.startActivity(settings);
        // Finishing right after starting settings takes the exception screen out of the back
        // stack.
        activity.finish();
    }
}
