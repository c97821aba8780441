/*
 * A GridView subclass that adds nothing beyond the three standard constructors, so the theme grid
 * behaves exactly like a plain GridView.
 */
package hk.com.dratero.android.theme.manager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ThemePreviewGridView extends GridView {

    public ThemePreviewGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ThemePreviewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemePreviewGridView(Context context) {
        super(context);
    }
    
}
