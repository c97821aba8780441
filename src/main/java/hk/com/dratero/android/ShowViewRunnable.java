/*
 * Runnable that acts only while the launcher's workspace is not visible: it hides the workspace
 * search view, shows the workspace and calls onShow(true). Otherwise it does nothing.
 */
package hk.com.dratero.android;

import android.view.View;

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
    if (this.launcher.workspace.getVisibility() != View.VISIBLE)
    {
      this.launcher.workspace.getSearchView().setVisibility(View.GONE); // the search page closes
      this.launcher.workspace.setVisibility(View.VISIBLE);
      this.launcher.workspace.onShow(true);
    }
  }
}
