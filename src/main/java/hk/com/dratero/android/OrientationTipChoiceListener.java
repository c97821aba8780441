/*
 * Saves the inverse of a toggled choice under "orientation_changed_tip" in the private
 * "home_settings" preferences: checking stores false and unchecking stores true, whichever index
 * was toggled.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

class OrientationTipChoiceListener implements DialogInterface.OnMultiChoiceClickListener {

    final Launcher launcher;

    OrientationTipChoiceListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
        SharedPreferences.Editor editor = launcher.getSharedPreferences("home_settings",
                Context.MODE_PRIVATE).edit();

        editor.putBoolean("orientation_changed_tip", !isChecked);
        editor.commit();
    }
}
