/*
 * When run, hands its drawable to bindData on the model's current callbacks, doing nothing if the
 * reference or its target is null.
 */
package hk.com.dratero.android;

class WeakCallbackBindRunnable implements Runnable {
  final LauncherModel model;
  final BitmapIconDrawable data;
  
  WeakCallbackBindRunnable(LauncherModel launcherModel, BitmapIconDrawable drawable) {
    model = launcherModel;
    data = drawable;
  }
  
  public void run() {
    if(model.callbacks != null && model.callbacks.get() != null) {
      ((ModelCallbacks) model.callbacks.get()).bindData(data);
    }
  }
}
