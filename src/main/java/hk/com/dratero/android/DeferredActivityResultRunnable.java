/*
 * Holds one activity result and, when run, passes its request code, result code and data to the
 * launcher's handleDeferredActivityResult, so the result can be processed later from a posted
 * task.
 */
package hk.com.dratero.android;

import android.content.Intent;

class DeferredActivityResultRunnable implements Runnable {

    final Launcher launcher;
    final int requestCode;
    final int resultCode;
    final Intent data;

    DeferredActivityResultRunnable(Launcher launcher, int requestCode, int resultCode, Intent data) {
        this.launcher = launcher;
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    @Override
    public void run() {
        launcher.handleDeferredActivityResult(requestCode, resultCode, data);
    }
}
