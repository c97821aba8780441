/*
 * Holds what the list shows for one app: name, package, version code, icon, installed flag and
 * local APK path. AppListLoader fills it and marks it installed, and AppListAdapter displays it. A
 * non-null file path is what lets ApkInstallActivity install the app directly.
 */
package hk.com.dratero.android.apkinstaller;

import android.graphics.drawable.Drawable;

import java.io.File;

public class AppInfo {

    int     versionCode;
    String  name;
    String  packageName;
    String  sourcePath;
    String  filePath;


  Drawable icon;
  boolean  installed = false;

  public String getName()
  {
    return name;
  }

  public String getPackageName() {
      return packageName;
  }

  public int getVersionCode()
  {
    return versionCode;
  }

  public Drawable getIcon() {
      return icon;
  }

  public boolean isInstalled() {
      return installed;
  }

  public String getFilePath() {
      return filePath;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setPackageName(String packageName) {
      this.packageName = packageName;
  }

  public void setVersionCode(int versionCode) {
      this.versionCode = versionCode;
  }

  public void setIcon(Drawable d) {
      this.icon = d;
  }

  public void setInstalled(boolean installed) {
      this.installed = installed;
  }

  public void setFilePath(String path) {
      this.filePath = path;
  }

  /**
   * Size in bytes of the file at filePath; File.length gives 0 for a file that does not exist.
   */
  public long getFileSize() {
      File f = new File(filePath);
      return f.length();
  }

  /**
   * Returning null here makes the adapter build its version and size hint instead.
   */
  public String getDescription(){
      return null;
  }
}
