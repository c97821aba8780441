/*
 * Finishes a workspace animation. On end it clears bit 256 of the shared Workspace.stateFlags,
 * resets and rearranges the folder layout, refreshes the toolbar blur and, in edit mode, reruns
 * onLauncherResume. Start and repeat do nothing.
 */
package hk.com.dratero.android;

import android.view.animation.Animation;

class WorkspaceAnimationListener implements Animation.AnimationListener {

    final Workspace workspace;

    WorkspaceAnimationListener(Workspace workspace) {
        this.workspace = workspace;
    }

    public void onAnimationStart(Animation animation) {

    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationEnd(Animation animation) {
        Workspace.stateFlags = (Workspace.stateFlags & -257);
        workspace.folderLayout.reset();
        workspace.folderLayout.cleanupAndArrange();
        workspace.toolbar.refreshBlur();
        if (Launcher.isEditMode()) {
            workspace.onLauncherResume();
        }
    }
}
