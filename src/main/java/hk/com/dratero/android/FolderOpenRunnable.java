/*
 * Unlocks workspace scrolling, then opens the given folder from its text view only if a folder
 * open is still pending. It clears that flag first, so each request opens the folder at most once.
 */
package hk.com.dratero.android;

class FolderOpenRunnable implements Runnable {

    final Launcher launcher;
    final FolderInfo folder;
    final BubbleTextView textView;

    FolderOpenRunnable(Launcher launcher, FolderInfo folder, BubbleTextView textView) {
        this.launcher = launcher;
        this.folder = folder;
        this.textView = textView;
    }

    @Override
    public void run() {
        launcher.workspace.setScrollLocked(false);
        if (launcher.openFolderPending) {
            launcher.openFolderPending = false;
            launcher.openFolder(folder, textView);
        }
    }
}
