/*
 * A TranslateAnimation built from the given start and end deltas that also holds its CellLayout
 * and that layout's child count as read once, at construction.
 */
package hk.com.dratero.android;

import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

public class CellTranslateAnimation extends TranslateAnimation {

    final CellLayout layout;

    int childCount;

    public CellTranslateAnimation(final CellLayout layout,
          final float fromXDelta, final float toXDelta, final float fromYDelta,
          final float toYDelta) {
        super(fromXDelta, toXDelta, fromYDelta, toYDelta);
        this.layout = layout;
        childCount = layout.getChildCount();
    }

    @Override
    protected void applyTransformation(final float interpolatedTime,
          final Transformation transformation) {
    }

}
