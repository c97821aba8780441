/*
 * Eases time along a hyperbolic curve whose bend is set by factor.
 */
package hk.com.dratero.android;

import android.animation.TimeInterpolator;

public class FrictionInterpolator implements TimeInterpolator {

    private float factor;

    public FrictionInterpolator(float factor) {
        this.factor = factor;

    }

    @Override
    public float getInterpolation(float x) {
        float output = 1 - (factor / (factor + x));
        // Dividing by the value at x = 1 maps 1 to 1. With factor 1, x = 0.5 gives 0.333 / 0.5 =
        // 0.667.
        float scale = 1 - (factor / (factor + 1));
        return output / scale;
    }

}
