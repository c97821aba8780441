/*
 * Runnable that reloads the hot-word list from the view's word provider into the view, then calls
 * refreshIfStale.
 */
package hk.com.dratero.android;

class HotWordsUpdater implements Runnable {
    final HotWordsRefresher refresher;

    HotWordsUpdater(HotWordsRefresher refresher)
    {
        super();
        this.refresher = refresher;
    }

    @Override
    public void run() {
        // The view's lock is held only for the assignment, not for refreshIfStale.
        synchronized (refresher.view.lock) {
            refresher.view.hotWords = refresher.view.wordProvider.getWords();
        }
        refresher.view.refreshIfStale();
    }
}
