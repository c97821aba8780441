package cn.belrotor.ioslikeui.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;

/**
 * Small drawn shapes of the iOS-like screens: the disclosure arrow of a row and a round backdrop.
 */
public class ShapeDrawables {
	/** Grey of a row's disclosure arrow. */
	private static final int ARROW_COLOR = Color.rgb(199, 199, 204);
	/** Grey of the round backdrop behind a small icon. */
	private static final int CIRCLE_COLOR = Color.rgb(142, 142, 147);

	/**
	 * A right-pointing chevron, 16 x 26 design pixels, in the given colour.
	 */
	public static Bitmap createArrow(Context context, int color) {
		int width = Math.max(DisplayUtils.toPixels(context, 16), 4);
		int height = Math.max(DisplayUtils.toPixels(context, 26), 6);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);
		float stroke = Math.max(width / 5f, 1f);
		paint.setStrokeWidth(stroke);
		Path path = new Path();
		path.moveTo(stroke, stroke);
		path.lineTo(width - stroke, height / 2f);
		path.lineTo(stroke, height - stroke);
		canvas.drawPath(path, paint);
		return bitmap;
	}

	/**
	 * The grey disclosure arrow shown at the right end of a row that opens another screen.
	 */
	public static BitmapDrawable createDefaultArrowDrawable(Context context) {
		return new BitmapDrawable(context.getResources(), createArrow(context, ARROW_COLOR));
	}

	/**
	 * A filled grey circle, 60 design pixels across.
	 */
	public static BitmapDrawable createCircleDrawable(Context context) {
		int size = Math.max(DisplayUtils.toPixels(context, 60), 2);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(CIRCLE_COLOR);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		return new BitmapDrawable(context.getResources(), bitmap);
	}
}
