/*
 * Orders AtomItemInfo items by row alone.
 */
package hk.com.dratero.android;

import java.util.Comparator;

class ItemRowComparator implements Comparator {
  final LauncherModel model;
  
  ItemRowComparator(LauncherModel launcherModel) {
    model = launcherModel;
  }
  
  public int compare(Object first, Object second) {
    return compareRow((AtomItemInfo)first, (AtomItemInfo)second);
  }
  
  /**
   * Subtracts row numbers: rows 3 and 1 give 2, so the row-1 item sorts first, and items in one
   * row compare equal.
   */
  public int compareRow(AtomItemInfo first, AtomItemInfo second) {
    return first.getCellY() - second.getCellY();
  }
}
