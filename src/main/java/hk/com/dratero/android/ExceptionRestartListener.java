/*
 * Restart button handler on the exception screen: it sends a report when "excep_prompt" is true or
 * unset, then opens the Launcher activity and finishes the exception activity.
 */
package hk.com.dratero.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class ExceptionRestartListener implements View.OnClickListener {
    final ExceptionActivity activity;
    final SharedPreferences preferences;

    ExceptionRestartListener(ExceptionActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }
    
    @Override
    public void onClick(View v) {

        // A missing preference defaults to true, so a report is sent until the user unchecks the
        // prompt.
        if (preferences.getBoolean("excep_prompt", true)) {
            activity.sendReport();
        }
        Intent homeIntent = new Intent(activity, Launcher.class);
        activity.startActivity(homeIntent);
        activity.finish();
    }
}
