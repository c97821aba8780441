/*
 * Filename filter that accepts only names ending in .cr, the suffix CrashHandler gives saved crash
 * reports.
 */
package hk.com.dratero.bitmapcache;

import java.io.File;
import java.io.FilenameFilter;

class CrashFileFilter
  implements FilenameFilter
{
  final CrashHandler handler;

  CrashFileFilter(CrashHandler handler)
  {
    this.handler = handler;
  }

  public boolean accept(File dir, String name)
  {
    return name.endsWith(".cr");
  }
}
