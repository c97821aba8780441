/*
 * Clears the launcher's dialog-showing flag when the attached dialog is cancelled, for example by
 * a back press.
 */
package hk.com.dratero.android;

import android.content.DialogInterface;

class FolderCancelListener implements DialogInterface.OnCancelListener {

    final Launcher launcher;

    FolderCancelListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        launcher.dialogShowing = false;
    }
}
