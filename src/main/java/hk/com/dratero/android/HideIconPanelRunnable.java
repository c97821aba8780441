/*
 * If the garden view is visible, hides it and shows and activates the workspace. When the garden
 * view holds a preview item, it also calls showShortcutMenu for that item with false. In any other
 * case it does nothing.
 */
package hk.com.dratero.android;

import android.view.View;

class HideIconPanelRunnable implements Runnable {

    final Launcher launcher;

    HideIconPanelRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        if (launcher.gardenView.getVisibility() == View.VISIBLE)
        {
            launcher.gardenView.setVisibility(View.INVISIBLE);
            launcher.workspace.setVisibility(View.VISIBLE);
            launcher.workspace.setActive(true);
            AtomItemInfo tmpItem = launcher.gardenView.getPreviewItem();
            if (tmpItem != null)
            {
                launcher.showShortcutMenu(tmpItem, false);
            }
        }
    }
}
