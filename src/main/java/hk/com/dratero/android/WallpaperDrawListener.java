package hk.com.dratero.android;

import android.graphics.Canvas;
import android.view.View;

import mobi.ralvoto.wallpaper.DrawCallback;

class WallpaperDrawListener
  implements DrawCallback
{
  final Launcher launcher;

  WallpaperDrawListener(Launcher paramLauncher)
  {
    launcher = paramLauncher;
  }

  @Override
  public void draw(Canvas paramCanvas, View paramView)
  {
    this.launcher.drawWorkspaceTo(paramCanvas, paramView);
  }
}
