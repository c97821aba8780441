/*
 * Overshoot interpolator whose tension follows fling speed; zero tension gives a plain cubic
 * ease-out.
 */
package hk.com.dratero.android;

import android.view.animation.Interpolator;

class ScrollInterpolator implements Interpolator {

    private static float initialTension = 2.0f;
    private static float maxTension = 2.0f;

    private float tension;

    public ScrollInterpolator() {
        tension = initialTension;
    }

    /**
     * Below 4000 the tension is 0; above it, speed / 5000 capped at 2, so 6000 gives 1.2 and 12000
     * gives 2.
     */
    public void setVelocity(float velocity) {
        float absV = Math.abs(velocity);
        if (absV < 4000.0F) {
            tension = 0.0F;
        } else {
            tension = absV / 5000.0F;
            if (tension > maxTension) {
                tension = maxTension;
            }
        }
    }

    public void reset() {
        tension = 0.0F;
    }

    /**
     * Returns exactly 1 at t = 1 for any tension.
     */
    public float getInterpolation(float t) {
        t -= 1.0;
        return 1.0f + t * t * ((tension + 1.0f) * t + tension);
    }

}
