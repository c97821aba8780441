/*
 * Receives each crash file that readCrashLogs visits, before the file is read and deleted.
 */
package hk.com.dratero.bitmapcache;

import java.io.File;

public abstract interface CrashFileCallback
{
  public abstract void onFileVisited(File file);
}
