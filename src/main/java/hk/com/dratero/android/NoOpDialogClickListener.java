/*
 * Dialog click listener whose onClick is empty, so a click adds no action beyond the dialog's own
 * handling of the button.
 */
package hk.com.dratero.android;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {

    final Launcher launcher;

    NoOpDialogClickListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
