/*
 * A horizontal layout with up to three slots, left, middle and right, each taking a third of the
 * width. The setters swap the child in one slot and request a new layout. onLayout then places
 * each present child inside its slot with layoutChild, which applies padding, margins and gravity.
 * A child's own layout-params gravity wins over this layout's gravity, which setGravity keeps
 * filled in on both axes.
 */
package hk.com.dratero.android.apkinstaller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class IPhoneNavigationLayout extends LinearLayout {

    /**
     * Kept separately from LinearLayout's own gravity; only layoutChild reads it.
     */
    private int                 gravity          = Gravity.TOP | Gravity.LEFT;

    private View                leftView         = null;
    private View                midView          = null;
    private View                rightView        = null;

    public IPhoneNavigationLayout(Context context) {
        super(context);
    }

    public IPhoneNavigationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Removing the old view first keeps at most one child per slot; passing null just empties the
     * slot.
     */
    public void setLeftView(View view) {
        if (leftView != null) {
            removeView(leftView);
        }
        leftView = view;
        if (leftView != null) {
            addView(leftView);
        }
        requestLayout();
    }

    public void setMidView(View view) {

        if (midView != null) {
            removeView(midView);
        }
        midView = view;
        if (midView != null) {
            addView(midView);
        }
        requestLayout();
    }

    public void setRightView(View view) {
        if (rightView != null) {
            removeView(rightView);
        }
        rightView = view;
        if (rightView != null) {
            addView(rightView);
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The width is split into thirds by integer division, and the right slot takes the
        // remainder: width 301 gives slots 0–100, 100–200 and 200–301.
        int w = r - l;
        int avgWidth = w / 3;

        if (leftView != null) {
            layoutChild(leftView, 0, 0, avgWidth, b - t);
        }
        if (midView != null) {
            layoutChild(midView, avgWidth, 0, avgWidth * 2, b - t);
        }
        if (rightView != null) {
            layoutChild(rightView, avgWidth * 2, 0, w, b - t);
        }
    }

    /**
     * Places one child at its measured size within the slot box, offset by this layout's padding.
     * For example, with a slot from 100 to 200, no padding or margins, a 40-wide child and center
     * gravity: (100 - 40) / 2 = 30, so the child spans 130 to 170.
     */
    private void layoutChild(View view, int left, int top, int right, int bottom) {
        final int dl = getPaddingLeft();
        final int dt = getPaddingTop();
        final int dr = getPaddingRight();
        final int db = getPaddingBottom();

        final int width = right - left;
        final int height = bottom - top;

        final int dxin = width - dr;
        final int dyin = height - db;

        final int dwin = width - dl - dr;
        final int dhin = height - dt - db;

        int childLeft;
        int childTop;

        int gravity = this.gravity;

        final int childWidth = view.getMeasuredWidth();
        final int childHeight = view.getMeasuredHeight();
        LayoutParams lp = (LayoutParams) view.getLayoutParams();

        // LinearLayout params hold -1 for an unset gravity, so any set value overrides the
        // layout's gravity.
        if (lp.gravity >= 0) {
            gravity = lp.gravity;
        }
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                childLeft = left + dl + (dwin - childWidth) / 2 + lp.leftMargin - lp.rightMargin;
                break;
            case Gravity.RIGHT:
                childLeft = left + dxin - childWidth - lp.rightMargin;
                break;
            case Gravity.LEFT:
                childLeft = left + dl + lp.leftMargin;
                break;
            // Any other horizontal value puts the child at the left padding and ignores margins.
            default:
                childLeft = left + dl;
                break;
        }
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            default:
                childTop = top + dt;
                break;
            case Gravity.TOP:
                childTop = top + dt + lp.topMargin;
                break;
            case Gravity.CENTER_VERTICAL:
                childTop = top + dt + (dhin - childHeight) / 2 + lp.topMargin - lp.bottomMargin;
                break;
            case Gravity.BOTTOM:
                childTop = top + dyin - childHeight - lp.bottomMargin;
                break;
        }

        view.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
    }

    /**
     * A missing axis defaults to left or top, and the layout is redone only when the value
     * changes.
     */
    @Override
    public void setGravity(int gravity) {
        if (this.gravity != gravity) {
            if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.LEFT;
            }
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }

            this.gravity = gravity;

            requestLayout();
        }
    }

}
