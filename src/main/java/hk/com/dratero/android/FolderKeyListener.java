/*
 * Key listener that switches the folder layout to edit mode 4 when Enter is released.
 */
package hk.com.dratero.android;

import android.view.KeyEvent;
import android.view.View;

class FolderKeyListener implements View.OnKeyListener {
    final FolderLayout layout;

    FolderKeyListener(FolderLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the release of Enter is consumed; its press and every other key return false, so
        // normal handling continues.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            layout.setEditMode(4);
        } else {
            return false;
        }
        return true;
    }
}
