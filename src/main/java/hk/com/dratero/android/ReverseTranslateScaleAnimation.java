/*
 * Translation-only animation that runs TranslateScaleAnimation's formula with 1 minus the
 * interpolated time, so it starts at the end offset and returns to zero translation.
 */
package hk.com.dratero.android;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ReverseTranslateScaleAnimation extends Animation {

	public ReverseTranslateScaleAnimation(float start_x, float start_y,
			float end_x, float end_y, float start_scale, float end_scale,
			float center_x, float center_y) {
		startX = start_x;
		startY = start_y;
		endX = end_x;
		endY = end_y;
		startScale = start_scale;
		endScale = end_scale;
		centerX = center_x;
		centerY = center_y;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		float curScale = startScale
				+ (endScale - startScale) * (1 - interpolatedTime);
		// rate is the current scale divided by the start scale, so startScale must be non-zero.
		// Example: scales 1 to 2 at time 0 give curScale 2, rate 2, and x gains centerX - startX;
		// only a translation is set on the matrix.
		float rate = curScale / startScale;
		float curX = (endX - startX) * (1 - interpolatedTime)
				+ (rate - 1) * (centerX - startX);
		float curY = (endY - startY) * (1 - interpolatedTime)
				+ (rate - 1) * (centerY - startY);
		matrix.setTranslate(curX, curY);
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
	}

	float startX;
	float startY;
	float endX;
	float endY;
	float startScale;
	float endScale;
	float centerX;
	float centerY;
}
