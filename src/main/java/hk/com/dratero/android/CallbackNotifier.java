package hk.com.dratero.android;

/**
 * The network came back: the launcher refreshes what depends on it.
 */
class CallbackNotifier implements Runnable {
    final LauncherModel model;

    CallbackNotifier(LauncherModel model) {
        this.model = model;
    }

    @Override
    public void run() {
        ModelCallbacks callbacks = model.callbacks == null ? null : (ModelCallbacks) model.callbacks.get();
        if (callbacks != null) {
            callbacks.refreshAll();
        }
    }
}
