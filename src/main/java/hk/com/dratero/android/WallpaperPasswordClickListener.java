package hk.com.dratero.android;

import android.view.View;

class WallpaperPasswordClickListener
  implements View.OnClickListener
{
  final Launcher launcher;

  WallpaperPasswordClickListener(Launcher paramLauncher)
  {
    launcher = paramLauncher;
  }

  public void onClick(View paramView)
  {
    Boolean localBoolean = Boolean.valueOf(Launcher.settingsPrefs.getBoolean("wallpaper_password_switch", true));
    if (localBoolean.booleanValue())
      this.launcher.openOnlineWallpapers();
    else
      Launcher.themeHelper.launchVerify(this.launcher, 103, null, null, null);
  }
}
