/*
 * Click listener that, on any click, opens the launcher's wallpaper chooser; it ignores which view
 * was clicked.
 */
package hk.com.dratero.android;

import android.view.View;

class HomeClickListener
  implements View.OnClickListener
{
  final Launcher launcher;

  HomeClickListener(Launcher launcher)
  {
    this.launcher = launcher;
  }

  public void onClick(View v)
  {
    this.launcher.chooseWallpaper();
  }
}
