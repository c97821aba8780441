package hk.com.dratero.android.controller7;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the control centre's process alive while the controller is on. ControllerManager starts
 * and stops it; when the system restarts it, it applies the controller state again, which shows
 * the handle and the panel once more.
 */
public class ControllerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent means the system restarted the service after killing the process.
        if (intent == null) {
            ControllerManager.getInstance(this).applyState();
        }
        return START_STICKY;
    }
}
