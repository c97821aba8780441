/*
 * Keeps the folder name fitting its row by changing the text size one pixel at a time as the user
 * types. It also sets touchRegion to -1 for an empty name and to 0 otherwise.
 */
package hk.com.dratero.android;

import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.TypedValue;

class FolderNameWatcher implements TextWatcher {
    final FolderLayout layout;

    FolderNameWatcher(FolderLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (layout.nameEdit.length() == 0) {
            layout.touchRegion = -1;
        } else {
            layout.touchRegion = 0;
        }

        TextPaint pain = layout.nameEdit.getPaint();
        float tw = pain.measureText(s.toString());
        // The room for text is the layout's inner width minus four widths of the active bitmap.
        float sw = layout.innerWidth - layout.activeBitmap.getWidth() * 4;

        if (tw > sw) { // shrink
            // Shrinks until the text fits, with the active bitmap's height as the floor;
            // setTextSize changes the paint read above, so remeasuring sees the new size. The
            // check comes before each step, so the size can end one pixel under the floor: at a
            // floor of 20 and a size of 20, one more step gives 19.
            while (tw > sw && sw > 0 && tw > 0 && layout.nameEdit.getTextSize() >= layout.activeBitmap.getHeight()) {
                layout.nameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        layout.nameEdit.getTextSize() - 1);
                tw = pain.measureText(s.toString());
            }
        } else { // rise
            // Grows while room remains, up to about the title text size. Both loops stop on a zero
            // width, so an empty name leaves the size unchanged.
            while (sw > tw && sw > 0 && tw > 0 && layout.nameEdit.getTextSize() <= layout.titleTextSize) {
                layout.nameEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        layout.nameEdit.getTextSize() + 1);
                tw = pain.measureText(s.toString());
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
