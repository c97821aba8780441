/*
 * Rotation animation from one angle to another whose pivot jitters around the view centre from
 * frame to frame. The constructor fills 40 slots with random indexes into a seven-value offset
 * table. Each frame reads the slot at offsetIndex, adds that offset to both pivot coordinates,
 * then moves to the next slot, wrapping after 40.
 */
package hk.com.dratero.android;

import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.util.Random;

public class RandomRotateAnimation extends Animation {

	public RandomRotateAnimation(float fromDegrees, float toDegrees) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		for (int i = 0; i < randomOffsets.length; i++) {
			randomOffsets[i] = random.nextInt(rotationOffsets.length);
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = fromDegrees
				+ ((toDegrees - fromDegrees) * interpolatedTime);
		Matrix matrix = t.getMatrix();
		// Example: if the current slot holds 1, the offset is 25 and the pivot becomes (centerX +
		// 25, centerY + 25).
		int offset = rotationOffsets[randomOffsets[offsetIndex]];

		matrix.setRotate(degrees, centerX + offset, centerY + offset);
		randomOffsets[offsetIndex] = (int) (randomOffsets[offsetIndex] + 0.1f)
				% rotationOffsets.length;
		offsetIndex = (offsetIndex + 1) % randomOffsets.length;

	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// The pivot is half the view's own width and height, resolved here because the size is
		// only known at initialize.
		centerX = resolveSize(Animation.RELATIVE_TO_SELF, 0.5f, width,
				parentWidth);
		centerY = resolveSize(Animation.RELATIVE_TO_SELF, 0.5f, height,
				parentHeight);
	}

	private float fromDegrees;
	private float toDegrees;
	private float centerX;
	private float centerY;
	final int[] rotationOffsets = { -20, 25, -5, 20, -15, 5, 35 };
	int step = 0;
	int[] randomOffsets = new int[40];
	int offsetIndex = 0;
	Random random = new Random();
}
