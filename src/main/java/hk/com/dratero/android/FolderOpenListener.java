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
        workspace.folderLayout.onOpenComplete();
        workspace.invalidate();
    }
}
