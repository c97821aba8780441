/*
 * Opens the launcher's activity picker on a click, whichever view was clicked.
 */
package hk.com.dratero.android;

import android.view.View;

class OpenAllAppsClickListener implements View.OnClickListener {

    final Launcher launcher;

    OpenAllAppsClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        launcher.showPickActivity();
    }
}
