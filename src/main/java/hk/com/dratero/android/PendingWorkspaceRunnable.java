/*
 * Runs only while a folder is open. It completes the workspace's pending drop from the stored
 * source, target and screen, then clears the source, the target and the pending flag, and unpauses
 * the data manager.
 */
package hk.com.dratero.android;

class PendingWorkspaceRunnable implements Runnable {

    final Launcher launcher;

    PendingWorkspaceRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        if (launcher.isFolderOpen()) {
            launcher.workspace.completePendingDrop(launcher.pendingSource, launcher.pendingTarget,
                    launcher.pendingScreen, Launcher.animationDuration);
            launcher.pendingTarget = null;
            launcher.pendingSource = null;
            launcher.clearPendingFlag();
            launcher.dataManager.setPaused(false);
        }
    }
}
