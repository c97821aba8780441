/*
 * Lets the wallpaper gallery draw the launcher's workspace onto its canvas. With no launcher it
 * draws nothing, leaving the canvas as given.
 */
package hk.com.dratero.android.hub;

import android.graphics.Canvas;
import android.view.View;

import hk.com.dratero.android.Launcher;

import mobi.ralvoto.wallpaper.WorkspaceDrawer;

class WallpaperDrawListener implements WorkspaceDrawer {
    final HubActivity activity;
    final Launcher launcher;

	WallpaperDrawListener(HubActivity activity, Launcher launcher) {
        this.activity = activity;
        this.launcher = launcher;
    }

	@Override
	public void drawWorkspace(Canvas canvas, View unZoomView) {
		if(launcher!=null)
			launcher.drawWorkspaceTo(canvas, unZoomView);
	}
}
