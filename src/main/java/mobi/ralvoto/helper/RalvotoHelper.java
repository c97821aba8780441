package mobi.ralvoto.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import mobi.ralvoto.launchercommon.appclassifier.AppClassifier;

/**
 * Prepares the mobi.ralvoto libraries' data off the main thread once the app is up (the app
 * classifier's database is copied out of the assets), then tells the app on the main thread.
 */
public class RalvotoHelper {

    /** Told on the main thread when start's work is done. */
    public interface Callback {
        void onReady();
    }

    private static RalvotoHelper instance;
    private final Context context;
    private Callback callback;
    private boolean started;

    public static synchronized RalvotoHelper getInstance(Context context) {
        if (instance == null) {
            instance = new RalvotoHelper(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private RalvotoHelper(Context context) {
        this.context = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** Runs once per process; later calls do nothing. */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread("RalvotoHelper") {
            @Override
            public void run() {
                AppClassifier.getInstance(context).prepare();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onReady();
                        }
                    }
                });
            }
        }.start();
    }
}
