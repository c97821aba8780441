/*
 * Checks the entered settings passcode, then sends message 100002 to the edits' handler when one
 * is set.
 */
package com.dratero.android.locker.theme.ios7.widget;

class SettingsPasscodeEditsUpdater implements Runnable {
    final Ios7SettingsPasscodeEdits edits;

    SettingsPasscodeEditsUpdater(Ios7SettingsPasscodeEdits edits) {
        this.edits = edits;
    }

    public void run() {
        edits.checkPasscode();
        if (edits.handler != null)
            edits.handler.sendEmptyMessage(100002);
    }
}
