/*
 * Editor action listener for the folder name field that switches the folder layout to edit mode 4
 * when Done is pressed.
 */
package hk.com.dratero.android;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class FolderEditorActionListener implements TextView.OnEditorActionListener {
    final FolderLayout layout;

    FolderEditorActionListener(FolderLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                layout.setEditMode(4);
                break;
        }
        // Returns true for every action, not only Done, so default IME handling is always
        // consumed.
        return true;
    }
}
