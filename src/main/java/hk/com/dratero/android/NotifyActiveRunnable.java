/*
 * Runnable that tells the callbacks resolved by the loader task whether the workspace is loading,
 * doing nothing if the resolved callbacks are null.
 */
package hk.com.dratero.android;

class NotifyActiveRunnable implements Runnable {
    final LoaderTask owner;

    final boolean loading;

    NotifyActiveRunnable(LoaderTask loadertask, boolean loading) {
        owner = loadertask;
        this.loading = loading;
    }

    @Override
    public void run() {
        ModelCallbacks modelcallbacks = owner.resolveCallbacks((ModelCallbacks) owner.model.callbacks.get());
        if (modelcallbacks != null)
            modelcallbacks.setWorkspaceLoading(loading);
    }
}
