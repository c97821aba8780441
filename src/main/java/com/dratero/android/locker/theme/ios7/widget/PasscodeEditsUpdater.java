/*
 * Checks the entered passcode, then sends message 100002 to the edits' event handler when one is
 * set.
 */
package com.dratero.android.locker.theme.ios7.widget;

class PasscodeEditsUpdater implements Runnable {
    final Ios7PasscodeEdits edits;

    PasscodeEditsUpdater(Ios7PasscodeEdits edits) {
        this.edits = edits;
    }

    public void run() {
        edits.checkPasscode();
        if (edits.eventHandler != null)
            edits.eventHandler.sendEmptyMessage(100002);
    }
}
