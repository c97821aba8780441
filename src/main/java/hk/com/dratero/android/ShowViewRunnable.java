package hk.com.dratero.android;

class ShowViewRunnable
  implements Runnable
{
  final Launcher launcher;

  ShowViewRunnable(Launcher launcher)
  {
    this.launcher = launcher;
  }

  public void run()
  {
    if (this.launcher.workspace.getVisibility() != 0)
    {
      this.launcher.workspace.getSearchView().setVisibility(8); // the search page closes
      this.launcher.workspace.setVisibility(0);
      this.launcher.workspace.onShow(true);
    }
  }
}
