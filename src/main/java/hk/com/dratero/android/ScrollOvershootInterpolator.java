/*
 * Overshoot curve for scroll settling whose tension follows drag speed: setVelocity sets it, reset
 * zeroes it, and getInterpolation uses it. Tension starts at 2.0 until one of them is called.
 */
package hk.com.dratero.android;

import android.view.animation.Interpolator;

/**
 * 视图滚动划过回弹插值器
 * 
 */
class ScrollOvershootInterpolator implements Interpolator {
    
    private static float initialTension = 2.0f;
    
    /**
     * 静态最大拉力张力
     */
    private static float maxTension = 2.0f;
    
    /**
     * 张力
     */
    private float tension = initialTension;

    /**
     * ScrollOvershootInterpolator构造函数
     */
    public ScrollOvershootInterpolator() {
    }

    /**
     * 设置速度
     * 
     * @param v
     *            拖拽速度
     */
    public void setVelocity(float v) {
        float velocity = Math.abs(v);
        // Below 4000 there is no overshoot. 7500 gives tension 1.5, and 12000 gives 2.4, capped to
        // 2.0.
        if (velocity < 4000) {
            tension = 0;
        } else {
            tension = velocity / 5000.0f;

            if (tension > maxTension)
                tension = maxTension;
        }
    }

    /**
     * 重置拉力张力
     */
    public void reset() {
        tension = 0;
    }
    
    /**
     * 先越过终点，再返回终点的回弹曲线<br />
     * t = 0: 0<br />
     * t = 1: 1
     * 
     * @param t input parameter
     * @return value
     */
    @Override
    public float getInterpolation(float t) {
        // With u = t - 1 the curve is u^2((T+1)u + T) + 1, which is 0 at t = 0 and 1 at t = 1. T =
        // 2 at t = 0.8 gives 0.04 * 1.4 + 1 = 1.056, past the end.
        t -= 1.0f;
        return t * t * ((tension + 1) * t + tension) + 1.0f;
    }
}
