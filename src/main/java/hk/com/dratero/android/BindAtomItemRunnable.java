/*
 * When run, casts its item to AtomItemInfo and hands it to the callbacks' bindAtomItem; another
 * item type throws ClassCastException.
 */
package hk.com.dratero.android;

class BindAtomItemRunnable implements Runnable {
  final LauncherModel model;
  final ModelCallbacks callbacks;
  final ItemInfo item;
  
  BindAtomItemRunnable(LauncherModel launcherModel, ModelCallbacks modelCallbacks, ItemInfo info) {
    model = launcherModel;
    callbacks = modelCallbacks;
    item = info;
  }
  
  public void run() {
    callbacks.bindAtomItem((AtomItemInfo) item);
  }
}
