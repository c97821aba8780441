/*
 * Runnable that, while the launcher's workspace is not visible, recycles and hides the task view,
 * then shows the workspace and calls onShow(true); a visible workspace is left unchanged.
 */
package hk.com.dratero.android;

import android.view.View;

class ToggleViewRunnable
  implements Runnable
{
  final Launcher launcher;

  ToggleViewRunnable(Launcher launcher)
  {
    this.launcher = launcher;
  }

  public void run()
  {
    if (this.launcher.workspace.getVisibility() != View.VISIBLE)
    {
      this.launcher.taskView.recycle(); // what the end of its hide does
      this.launcher.taskView.setVisibility(View.GONE);
      this.launcher.workspace.setVisibility(View.VISIBLE);
      this.launcher.workspace.onShow(true);
    }
  }
}
