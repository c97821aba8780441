/*
 * WorkspaceDrawer handed to the online gallery; each drawWorkspace call goes through the click
 * listener's chooser to ChooseWallPapers.drawWorkspaceOnView.
 */
package hk.com.dratero.android.controller7.settings;

import android.graphics.Canvas;
import android.view.View;

import mobi.ralvoto.wallpaper.WorkspaceDrawer;

class WorkspaceDrawListener implements WorkspaceDrawer {

    final OnlineGalleryClickListener clickListener;

    WorkspaceDrawListener(OnlineGalleryClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    @Override
    public void drawWorkspace(Canvas canvas, View view) {
        clickListener.chooser.drawWorkspaceOnView(canvas, view);
    }
}
