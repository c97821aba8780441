package hk.com.dratero.android;

import android.view.ContextMenu;
import android.view.View;

class CopyMenuListener implements android.view.View.OnCreateContextMenuListener {
    final LauncherRevive revive;

    CopyMenuListener(LauncherRevive launcherrevive) {
        revive = launcherrevive;
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextmenu, View view,
            android.view.ContextMenu.ContextMenuInfo contextmenuinfo) {
        // Adds one item titled "Copy" with default group, id and order; no click handling is
        // attached here.
        contextmenu.add("Copy");
    }
}
