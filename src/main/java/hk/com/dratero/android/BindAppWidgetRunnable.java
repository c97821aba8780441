/*
 * When run, casts its item to LauncherAppWidgetInfo and hands it to the callbacks' bindAppWidget;
 * another item type throws ClassCastException.
 */
package hk.com.dratero.android;

class BindAppWidgetRunnable implements Runnable {
  final LauncherModel model;
  final ModelCallbacks callbacks;
  final ItemInfo item;
  
  BindAppWidgetRunnable(LauncherModel launcherModel, ModelCallbacks modelCallbacks, ItemInfo info) {
    model = launcherModel;
    callbacks = modelCallbacks;
    item = info;
  }
  
  public void run() {
    callbacks.bindAppWidget((LauncherAppWidgetInfo) item);
  }
}
