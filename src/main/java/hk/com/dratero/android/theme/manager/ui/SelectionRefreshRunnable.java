/*
 * Refreshes the app adapter and, just once after the saved theme has been found, moves the app
 * gallery to that theme's position.
 */
package hk.com.dratero.android.theme.manager.ui;

class SelectionRefreshRunnable implements Runnable {
    final ThemeSelectActivity activity;

    SelectionRefreshRunnable(ThemeSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.appAdapter != null) {
            activity.appAdapter.notifyDataSetChanged();
            // ThemeSelectCallback sets loadIndex to 1 when the saved theme loads, and moving it to
            // 2 makes this jump happen only once.
            if (activity.loadIndex == 1) {
                activity.loadIndex = 2;
                if (activity.appGallery.getSelectedItemPosition() != activity.savedThemePosition) {
                    activity.appGallery.setSelection(activity.savedThemePosition, true);
                }
            }
        }
    }
}
