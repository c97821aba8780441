/*
 * Replaces the launcher's note manager with a new one and fetches its notes with argument 0. A
 * non-null result is sent to the launcher's handler as message 22 with the list attached; a null
 * result sends nothing.
 */
package hk.com.dratero.android;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import hk.com.dratero.android.hub.NoteManager;

class LoadShortcutsRunnable implements Runnable {

    final Launcher launcher;

    LoadShortcutsRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.noteManager = new NoteManager(launcher);
        List shortcutList = new ArrayList();
        shortcutList = launcher.noteManager.getNotes(launcher, 0);
        if (shortcutList != null) {
            Message msg = new Message();
            msg.what = 22;
            msg.obj = shortcutList;
            launcher.handler.sendMessage(msg);
        }
    }
}
