/*
 * Callback pair for an item entering or leaving a folder.
 */
package hk.com.dratero.android;

public interface FolderItemListener {
    public void onItemAdded(AtomItemInfo info, FolderInfo fInfo);
    public void onItemRemoved(AtomItemInfo info, FolderInfo fInfo);
}
