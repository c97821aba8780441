package hk.com.dratero.android;

import android.view.View;

class HomeClickListener
  implements View.OnClickListener
{
  final Launcher launcher;

  HomeClickListener(Launcher paramLauncher)
  {
    launcher = paramLauncher;
  }

  public void onClick(View paramView)
  {
    this.launcher.chooseWallpaper();
  }
}
