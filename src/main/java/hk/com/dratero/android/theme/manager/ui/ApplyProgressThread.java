/*
 * Background thread that shows an indeterminate "Apply Theme..." progress dialog over the activity
 * and runs its own message loop for it.
 */
package hk.com.dratero.android.theme.manager.ui;

import android.app.ProgressDialog;
import android.os.Looper;

class ApplyProgressThread extends Thread {
    final ThemeSelectActivity activity;

    ApplyProgressThread(ThemeSelectActivity activity, String name) {
        super(name);
        this.activity = activity;
    }

    @Override
    public void run() {
        // Creating a dialog needs a Looper on the current thread, and loop() then blocks, keeping
        // this thread alive until its looper quits.
        Looper.prepare();
        ProgressDialog.show(activity, "", "Apply Theme...", true);
        Looper.loop();
    }
}
