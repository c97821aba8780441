/*
 * Checkbox listener that saves the checked state under "excep_prompt" as soon as it changes; the
 * restart and settings buttons read this flag to decide whether to send a report.
 */
package hk.com.dratero.android;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class ExceptionPromptListener implements CompoundButton.OnCheckedChangeListener {
    final ExceptionActivity activity;
    final SharedPreferences preferences;

    ExceptionPromptListener(ExceptionActivity activity, SharedPreferences preferences) {
        this.activity = activity;
        this.preferences = preferences;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean bRemember) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("excep_prompt", bRemember);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }
}
