package hk.com.dratero.fmquicksearch.ui;

/**
 * Hides the widget's keyboard if a submitted search asked for it.
 */
class DismissRunnable implements Runnable {
    private final WidgetSearchView view;

    DismissRunnable(WidgetSearchView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.clearPendingQuery();
    }
}
