/*
 * On a click, applies the name field's text as the item's custom title, updates a BubbleTextView's
 * label and drops the view's drawing cache. It then ends the drag when the item's screen has no
 * target.
 */
package hk.com.dratero.android;

import android.view.View;
import android.widget.EditText;

class RenameItemClickListener implements View.OnClickListener {

    final Launcher launcher;
    final AtomItemInfo item;
    final View view;
    final EditText nameField;

    RenameItemClickListener(Launcher launcher, EditText nameField, AtomItemInfo item, View view) {
        this.launcher = launcher;
        this.nameField = nameField;
        this.item = item;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // A click with a null view does nothing at all, not even the drag check.
        if (v != null)
        {
            String title = nameField.getText()
                    .toString();
            // An empty or unchanged name leaves the title as it is but still reaches the drag check below.
            if (title != null && title.length() > 0 && !title.equals(item.getLabel()))
            {
                item.setCustomTitle((CharSequence) title, true);
                if (view instanceof BubbleTextView)
                    ((BubbleTextView) view).setText((CharSequence) (title));
                // Runs for any view type, so a cached image of the old title is not reused.
                view.destroyDrawingCache();
            }

            if (WidgetDragHelper.isNoTarget(item.getScreen()))
                launcher.endDrag();
        }
    }
}
