package hk.com.dratero.android;

/**
 * Starts the mobi.ralvoto libraries once the launcher has settled (posted 8 s after start).
 */
class DelayedInit implements Runnable {

    final LauncherApplication app;

    DelayedInit(LauncherApplication app) {
        this.app = app;
    }

    @Override
    public void run() {
        app.ralvotoHelper.start();
    }
}
