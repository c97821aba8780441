package hk.com.dratero.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the launcher's process running in the background; the system restarts it when it is
 * killed.
 */
public class LauncherService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
