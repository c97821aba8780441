package hk.com.dratero.android;

import java.util.Comparator;

class ItemRowComparator implements Comparator {
  final LauncherModel model;
  
  ItemRowComparator(LauncherModel launcherModel) {
    model = launcherModel;
  }
  
  public int compare(Object arg0, Object arg1) {
    return compareRow((AtomItemInfo)arg0, (AtomItemInfo)arg1);
  }
  
  public int compareRow(AtomItemInfo first, AtomItemInfo second) {
    // Sorts rows ascending. Example: row 2 against row 5 gives -3, so the first comes earlier.
    return first.getCellY() - second.getCellY();
  }
}
