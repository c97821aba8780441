package hk.com.dratero.android;

import android.view.View;

class LauncherClickListener
  implements View.OnClickListener
{
  final Launcher launcher;

  LauncherClickListener(Launcher paramLauncher)
  {
    launcher = paramLauncher;
  }

  public void onClick(View paramView)
  {
    this.launcher.pickWidget();
  }
}
