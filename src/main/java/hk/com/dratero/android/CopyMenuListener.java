/*
 * Context-menu listener that adds one item titled "Copy" to every menu it builds, whatever view or
 * menu info it receives.
 */
package hk.com.dratero.android;

import android.view.ContextMenu;
import android.view.View;

class CopyMenuListener implements android.view.View.OnCreateContextMenuListener {
    final LauncherRevive revive;

    CopyMenuListener(LauncherRevive revive) {
        this.revive = revive;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
            android.view.ContextMenu.ContextMenuInfo menuInfo) {
        menu.add("Copy");
    }
}
