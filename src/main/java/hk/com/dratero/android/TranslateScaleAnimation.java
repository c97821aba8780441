/*
 * Translation-only animation that moves from zero offset toward the end-minus-start offset as time
 * runs from 0 to 1. It adds a term proportional to how far the current scale has moved from the
 * start scale and to the centre point's distance from the start point. No scaling is applied to
 * the matrix.
 */
package hk.com.dratero.android;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 平移缩放动画
 * 
 */
public class TranslateScaleAnimation extends Animation {

	public TranslateScaleAnimation(float start_x, float start_y, float end_x,
			float end_y, float start_scale, float end_scale,
			float center_x, float center_y) {
		startX = start_x;
		startY = start_y;
		endX = end_x;
		endY = end_y;
		// Arguments five to eight are stored as start scale, end scale, pivot x and pivot y.
		startScale = start_scale;
		endScale = end_scale;
		centerX = center_x;
		centerY = center_y;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		float curScale = startScale
				+ (endScale - startScale) * interpolatedTime;
		// startScale must be non-zero. Example: start (0,0), end (100,0), scales 1 to 2, centre
		// (50,0); at time 0.5 curScale is 1.5, rate 1.5, so curX = 50 + 0.5 * 50 = 75.
		float rate = curScale / startScale;
		float curX = (endX - startX) * interpolatedTime
				+ (rate - 1) * (centerX - startX);
		float curY = (endY - startY) * interpolatedTime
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
