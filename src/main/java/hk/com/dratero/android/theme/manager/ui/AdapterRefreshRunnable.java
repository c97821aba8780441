/*
 * Posted runnable that asks the activity's preview adapter to redraw its rows, and does nothing
 * while that adapter is still null.
 */
package hk.com.dratero.android.theme.manager.ui;

class AdapterRefreshRunnable implements Runnable {
    final ThemeSelectActivity activity;

    AdapterRefreshRunnable(ThemeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.previewAdapter != null) {
            activity.previewAdapter.notifyDataSetChanged();
        }
    }
}
