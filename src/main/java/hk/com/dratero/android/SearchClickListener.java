package hk.com.dratero.android;

import android.view.View;

/**
 * A tap on the search bar opens the search page.
 */
class SearchClickListener implements View.OnClickListener {
    final Workspace workspace;

    SearchClickListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public void onClick(View v) {
        if (workspace.launcher != null) {
            workspace.launcher.onSwipeDown();
        }
    }
}
