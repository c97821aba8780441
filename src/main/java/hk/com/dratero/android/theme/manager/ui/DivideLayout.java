package hk.com.dratero.android.theme.manager.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The bar under the theme grid: its children in a row with spaceGrid between them, spaceHorizontal
 * at both ends and spaceVertical above and below.
 */
public class DivideLayout extends LinearLayout {

    public DivideLayout(Context context) {
        super(context);
    }

    public DivideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpaceGrid(int space) {
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof MarginLayoutParams) {
                ((MarginLayoutParams) lp).leftMargin = space;
                child.setLayoutParams(lp);
            }
        }
    }

    public void setSpaceHorizontal(int space) {
        setPadding(space, getPaddingTop(), space, getPaddingBottom());
    }

    public void setSpaceVertical(int space) {
        setPadding(getPaddingLeft(), space, getPaddingRight(), space);
    }
}
