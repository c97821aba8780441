/*
 * Routes a tap to the launcher's workspace item click handler, passing the stored item and view
 * instead of the clicked view argument.
 */
package hk.com.dratero.android;

import android.view.View;

class AtomItemTapListener implements View.OnClickListener {

    final Launcher launcher;
    final AtomItemInfo item;
    final View view;

    AtomItemTapListener(Launcher launcher, AtomItemInfo item, View view) {
        this.launcher = launcher;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        launcher.onWorkspaceItemClick(item, view);
    }
}
