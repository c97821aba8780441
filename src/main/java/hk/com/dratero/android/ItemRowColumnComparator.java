package hk.com.dratero.android;

import java.util.Comparator;

class ItemRowColumnComparator implements Comparator {
  final LauncherModel model;
  
  ItemRowColumnComparator(LauncherModel launcherModel) {
    model = launcherModel;
  }
  
  /**
   * Both arguments must be AtomItemInfo; anything else throws ClassCastException.
   */
  public int compare(Object first, Object second) {
    return compareRowThenColumn((AtomItemInfo)first, (AtomItemInfo)second);
  }
  
  // Orders by column within the same row; items in different rows compare as equal.
  public int compareRowThenColumn(AtomItemInfo first, AtomItemInfo second) {
    // Example: same row, x 3 against x 1 gives 2, so the first sorts later.
    return first.getCellY() != second.getCellY() ? 0 : first.getCellX() - second.getCellX();
  }
}
