/*
 * Declares the receiver that binding runnables reach: BindAppWidgetRunnable and
 * BindAtomItemRunnable call bindAppWidget and bindAtomItem directly, while
 * WeakCallbackBindRunnable reaches bindData through the model's callbacks reference only while it
 * still holds a receiver.
 */
package hk.com.dratero.android;

import java.util.ArrayList;

public interface ModelCallbacks {

	public void bindAppWidget(LauncherAppWidgetInfo info);

	public void bindAtomItem(AtomItemInfo atom);

	public void bindData(BitmapIconDrawable data);

	public void bindFolders(ArrayList folders);

	public void bindItems(ArrayList indicatorItems);

	public void bindItemsAnimated(ArrayList items, boolean animated);

	public void bindItemsRange(ArrayList items, int start, int end);

	public boolean isLoaded();

	public void onBindComplete();

	public void prepareForRestore();

	public void startBinding();

	public void refreshAll();

	public void removeItems(ArrayList items);

	public void removeItemsAnimated(ArrayList items, boolean animated);

	public void setWorkspaceLoading(boolean loading);

	public void updateItems(ArrayList items);
}
