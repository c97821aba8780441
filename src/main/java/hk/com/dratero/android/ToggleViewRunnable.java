package hk.com.dratero.android;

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
    if (this.launcher.workspace.getVisibility() != 0)
    {
      this.launcher.taskView.recycle(); // what the end of its hide does
      this.launcher.taskView.setVisibility(8);
      this.launcher.workspace.setVisibility(0);
      this.launcher.workspace.onShow(true);
    }
  }
}
