/*
 * Forwards the gallery's drawWorkspace calls through the click listener to the owning background
 * callback's drawWorkspaceOnView.
 */
package com.dratero.android.notifications.settings.settingcb;

import android.graphics.Canvas;
import android.view.View;

import mobi.ralvoto.wallpaper.WorkspaceDrawer;

class WorkspaceDrawCallback implements WorkspaceDrawer {
    final OnlineGalleryClickListener owner;

    WorkspaceDrawCallback(OnlineGalleryClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void drawWorkspace(Canvas canvas, View view) {
        owner.owner.drawWorkspaceOnView(canvas, view);
    }
}
