/*
 * Prepares a looper on its own named thread and shows an indeterminate progress dialog there with
 * the apply-theme text, or an empty message if the lookup fails; loop then keeps the thread
 * serving that dialog.
 */
package hk.com.dratero.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

class ProgressDialogThread extends Thread {

    final Launcher launcher;
    final Context context;

    ProgressDialogThread(Launcher launcher, String threadName, Context context) {
        super(threadName);
        this.launcher = launcher;
        this.context = context;
    }

    @Override
    public void run() {
        Looper.prepare();
        String msg = "";
        try {
            msg = launcher.getResources().getString(R.string.apply_theme);
        } catch (Exception e) {
        }
        ProgressDialog.show(context, "", msg, true);
        Looper.loop();
    }
}
