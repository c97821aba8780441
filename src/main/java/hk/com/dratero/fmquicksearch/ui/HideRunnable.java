/*
 * A task that puts the page's query-box keyboard away when run.
 */
package hk.com.dratero.fmquicksearch.ui;

/**
 * Puts the keyboard away.
 */
class HideRunnable implements Runnable {
    private final SearchViewNew view;

    HideRunnable(SearchViewNew view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.queryBox.hideInput();
    }
}
