/*
 * Forwards gallery draw requests from the lock-wallpaper click listener to
 * SetWallPapers.drawWorkspaceOnView.
 */
package com.dratero.android.locker.settings;

import android.graphics.Canvas;
import android.view.View;

import mobi.ralvoto.wallpaper.WorkspaceDrawer;

class LockWallpaperDrawListener implements WorkspaceDrawer {
    final LockWallpaperClickListener clickListener;
    LockWallpaperDrawListener(LockWallpaperClickListener clickListener) {
        this.clickListener = clickListener;
    }
    @Override
    public void drawWorkspace(Canvas canvas, View view) {
        // Reaches SetWallPapers through the click listener's papers field.
        clickListener.papers.drawWorkspaceOnView(canvas, view);
    }
    
}
