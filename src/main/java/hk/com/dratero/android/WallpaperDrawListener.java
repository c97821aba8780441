package hk.com.dratero.android;

import android.graphics.Canvas;
import android.view.View;

import mobi.ralvoto.wallpaper.WorkspaceDrawer;

class WallpaperDrawListener
  implements WorkspaceDrawer
{
  final Launcher launcher;

  WallpaperDrawListener(Launcher paramLauncher)
  {
    launcher = paramLauncher;
  }

  @Override
  public void drawWorkspace(Canvas paramCanvas, View paramView)
  {
    this.launcher.drawWorkspaceTo(paramCanvas, paramView);
  }
}
