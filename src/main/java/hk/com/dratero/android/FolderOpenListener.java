package hk.com.dratero.android;

import android.view.animation.Animation;

/**
 * The folder finished opening: it takes the touches.
 */
class FolderOpenListener implements Animation.AnimationListener {
    final Workspace workspace;

    FolderOpenListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // as the folder's own open animation does: its edit state (wobble, editable name) only in edit mode
        if (Launcher.isEditMode()) {
            workspace.folderLayout.onOpenComplete();
        }
        workspace.invalidate();
    }
}
