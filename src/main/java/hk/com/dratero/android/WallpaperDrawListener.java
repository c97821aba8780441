/*
 * WorkspaceDrawer adapter that forwards each drawWorkspace call, with its canvas and view,
 * directly to Launcher.drawWorkspaceTo; it keeps no state besides the launcher reference.
 */
package hk.com.dratero.android;

import android.graphics.Canvas;
import android.view.View;

import mobi.ralvoto.wallpaper.WorkspaceDrawer;

class WallpaperDrawListener
  implements WorkspaceDrawer
{
  final Launcher launcher;

  WallpaperDrawListener(Launcher launcher)
  {
    this.launcher = launcher;
  }

  @Override
  public void drawWorkspace(Canvas canvas, View view)
  {
    this.launcher.drawWorkspaceTo(canvas, view);
  }
}
