/*
 * Checks whether a rectangle's center lies within deltaX horizontally and deltaY vertically of a
 * point, both bounds inclusive; e.g. center (5,5), point (7,5), deltas 2 passes.
 */
package hk.com.dratero.android;

import android.graphics.Rect;
import android.graphics.RectF;

public final class HitTestUtil {

    static boolean isCenterWithin(RectF bounds, float x, float y,
            float deltaX, float deltaY) {
        return Math.abs(bounds.centerX() - x) <= deltaX &&
                Math.abs(bounds.centerY() - y) <= deltaY;
    }

    static boolean isCenterWithin(Rect bounds, int x, int y,
            int deltaX, int deltaY) {
        return Math.abs(bounds.centerX() - x) <= deltaX &&
                Math.abs(bounds.centerY() - y) <= deltaY;
    }

}
