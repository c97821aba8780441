/*
 * Carries one activity result (request code, result code and data intent) so it can be posted as a
 * task and later handed unchanged to the launcher's handleActivityResult.
 */
package hk.com.dratero.android;

import android.content.Intent;

class ActivityResultRunnable implements Runnable {

    final Launcher launcher;
    final int requestCode;
    final int resultCode;
    final Intent data;

    ActivityResultRunnable(Launcher launcher, int requestCode, int resultCode, Intent data) {
        this.launcher = launcher;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void run() {
        launcher.handleActivityResult(requestCode, resultCode, data);
    }
}
