/*
 * Lets the online gallery draw the SetSlidLockSettings workspace by passing its canvas and view to
 * drawWorkspaceOnView.
 */
package com.dratero.android.locker.settings;

import android.graphics.Canvas;
import android.view.View;

import mobi.ralvoto.wallpaper.WorkspaceDrawer;

class WallpaperDrawListener implements WorkspaceDrawer {
        final OnlineWallpaperClickListener clickListener;
        WallpaperDrawListener(OnlineWallpaperClickListener clickListener) {
            this.clickListener = clickListener;
        }
        @Override
        public void drawWorkspace(Canvas canvas, View view) {
            // Reaches the settings screen through the click listener's settings field.
            clickListener.settings.drawWorkspaceOnView(canvas, view);
        }
        
    }
