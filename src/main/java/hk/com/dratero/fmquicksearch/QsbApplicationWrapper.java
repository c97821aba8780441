package hk.com.dratero.fmquicksearch;

import android.app.Application;

/**
 * Application that lazily creates the {@link QsbApplication} singleton.
 */
public class QsbApplicationWrapper extends Application {

    private QsbApplication searchManager;

    @Override
    public void onTerminate() {
        // Locks on the same monitor as getSearchManager, so destroy cannot interleave with lazy
        // creation.
        synchronized (this) {
            // Null if the instance was never requested, in which case nothing is destroyed.
            if (searchManager != null) {
                searchManager.destroy();
            }
        }
        super.onTerminate();
    }

    /**
     * Gets the application singleton, creating it on first use.
     */
    public synchronized QsbApplication getSearchManager() {
        if (searchManager == null) {
            searchManager = createSearchManager();
        }
        return searchManager;
    }

    /**
     * Creates the actual search manager instance. Override this method to provide a subclass of
     * {@link QsbApplication}.
     */
    protected QsbApplication createSearchManager() {
        return new QsbApplication(this);
    }

}
