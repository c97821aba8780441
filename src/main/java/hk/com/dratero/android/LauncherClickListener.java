/*
 * Click listener that, on any click, opens the launcher's widget picker; it ignores which view was
 * clicked.
 */
package hk.com.dratero.android;

import android.view.View;

class LauncherClickListener
  implements View.OnClickListener
{
  final Launcher launcher;

  LauncherClickListener(Launcher launcher)
  {
    this.launcher = launcher;
  }

  public void onClick(View v)
  {
    this.launcher.pickWidget();
  }
}
