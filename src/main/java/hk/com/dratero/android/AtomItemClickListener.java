/*
 * Forwards a click to the launcher's workspace item handler, using the item and view captured at
 * construction rather than the view passed to onClick.
 */
package hk.com.dratero.android;

import android.view.View;

class AtomItemClickListener implements View.OnClickListener {

    final Launcher launcher;
    final AtomItemInfo item;
    final View view;

    AtomItemClickListener(Launcher launcher, AtomItemInfo item, View view) {
        this.launcher = launcher;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.launcher.onWorkspaceItemClick(item, view);
    }
}
