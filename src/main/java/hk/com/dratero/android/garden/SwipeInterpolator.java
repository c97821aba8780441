/*
 * Eases swipe animations with a cubic curve whose overshoot grows with fling speed.
 */
package hk.com.dratero.android.garden;

import android.view.animation.Interpolator;

class SwipeInterpolator implements Interpolator {
    private static float initialTension = 2.0F;
    private static float maxTension = 2.0F;
    private float tension;

    public SwipeInterpolator(){
        tension = initialTension;
    }
    
    public void setVelocity(float velocity){
    	float realVelocity = Math.abs(velocity);
    	if (realVelocity < 4000)
    		tension = 0;
    	else { 
	    	// Speeds of 4000 and above are divided by 5000 and capped at 2, so 6000 gives 1.2 and
	    	// 12000 gives 2.
	    	tension = realVelocity / 5000;
	    	if (tension > maxTension)
	    		tension = maxTension;
    	}
    }
    
    public void reset(){
    	tension = 0.0F;
    }

    @Override
    public float getInterpolation(float t){
        float shifted = t - 1.0F;
        // Tension 0 gives (t-1)^3+1, and every tension maps 0 to 0 and 1 to 1.
        return (shifted * (tension + 1.0F) + tension) * (shifted * shifted) + 1.0F;
    }

}
