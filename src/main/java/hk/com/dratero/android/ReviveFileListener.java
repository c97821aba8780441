/*
 * Crash-file callback whose visit method does nothing, so each visited file is ignored.
 */
package hk.com.dratero.android;

import hk.com.dratero.bitmapcache.CrashFileCallback;

import java.io.File;

class ReviveFileListener implements CrashFileCallback {
  final LauncherRevive revive;

  ReviveFileListener(LauncherRevive launcherrevive) {
    revive = launcherrevive;
  }

  @Override
  public void onFileVisited(File file) {}
}
