/*
 * Click listener that reads wallpaper_password_switch from Launcher.settingsPrefs, defaulting to
 * true. If true, it opens online wallpapers directly; otherwise it calls themeHelper.launchVerify
 * with the launcher, 103 and three nulls.
 */
package hk.com.dratero.android;

import android.view.View;

class WallpaperPasswordClickListener
  implements View.OnClickListener
{
  final Launcher launcher;

  WallpaperPasswordClickListener(Launcher launcher)
  {
    this.launcher = launcher;
  }

  public void onClick(View v)
  {
    Boolean passwordSwitch = Boolean.valueOf(Launcher.settingsPrefs.getBoolean("wallpaper_password_switch", true));
    if (passwordSwitch.booleanValue())
      this.launcher.openOnlineWallpapers();
    else
      Launcher.themeHelper.launchVerify(this.launcher, 103, null, null, null);
  }
}
