/*
 * An empty LinearLayout subclass that only forwards the two standard constructors, so it behaves
 * like a plain LinearLayout.
 */
package hk.com.dratero.android.theme.manager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ThemePreviewCellView extends LinearLayout {

    public ThemePreviewCellView(Context context) {
        super(context);
    }

    public ThemePreviewCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
