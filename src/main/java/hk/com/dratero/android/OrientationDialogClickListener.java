/*
 * On a click, requests the opposite of the current orientation. Landscape switches to portrait,
 * and any other value, portrait or undefined, switches to landscape. The button index is ignored.
 */
package hk.com.dratero.android;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

class OrientationDialogClickListener implements DialogInterface.OnClickListener {

    final Launcher launcher;

    OrientationDialogClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (launcher.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            launcher.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            launcher.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
}
