/*
 * Clears the launcher's dialog-showing flag when the attached dialog is cancelled; other
 * dismissals leave the flag as it is.
 */
package hk.com.dratero.android;

import android.content.DialogInterface;

class WorkspaceCancelListener implements DialogInterface.OnCancelListener {

    final Launcher launcher;

    WorkspaceCancelListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        launcher.dialogShowing = false;
    }
}
