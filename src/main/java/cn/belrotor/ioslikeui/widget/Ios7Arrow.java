/*
 * Draws a chevron as a filled six-point polygon, pointing left by default or right after
 * setToRightDirect(true). updatePoints recomputes width, thickness, color and every vertex from
 * the direction and the stored left and top padding. Each setter that changes direction or padding
 * therefore calls it before the view measures or draws again. onMeasure reports the arrow size
 * plus the view padding, and onDraw only traces the precomputed points.
 */
package cn.belrotor.ioslikeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import cn.belrotor.ioslikeui.ColorRes;
import cn.belrotor.ioslikeui.graphics.DisplayUtils;

/**
 * ios-like left arrow line and right arrow line.
 */
public class Ios7Arrow extends View {

	private Context context;
	private final Paint paint = new Paint();

	private final Path path = new Path();
	private final PointF middlePoint = new PointF();
	private final PointF lowerPoint = new PointF();
	private final PointF startPoint = new PointF();
	private final PointF upperPoint = new PointF();
	private final PointF endPoint = new PointF();
	private final PointF notchPoint = new PointF();

	private static final PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

	private int color;
	private int arrowWidth = 0;
	private int arrowHeight = 0;
	// A quarter of the arrow width; sets the thickness of the arrow lines.
	private int arrowSize = 0;

	private boolean toRightDirect;
	private int paddingLeft;
	private int paddingTop;

	public Ios7Arrow(Context context) {
		this(context, null);
	}

	public Ios7Arrow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Ios7Arrow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setup(context);
	}

	/**
	 * Style is set to STROKE and then to FILL; the later FILL wins, so the closed path is filled.
	 */
	private void setup(Context context) {
		this.context = context;

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);

		updatePoints();
	}

	private void updatePoints() {
		if (toRightDirect) {
			arrowWidth = DisplayUtils.toPixels(context, 15);
			arrowSize = (int) (arrowWidth * 0.25f);
			color = getContext().getResources().getColor(ColorRes.rightArrow);
			paint.setColor(color);
		} else {
			arrowWidth = DisplayUtils.toPixels(context, 20);
			arrowSize = (int) (arrowWidth * 0.25f);
			color = getContext().getResources().getColor(ColorRes.leftArrow);
			paint.setColor(color);
		}

		// offset is arrowSize / √2, the horizontal and vertical extent of a line of thickness
		// arrowSize running at 45°. Example: a left arrow whose width comes out as 40 px gives
		// arrowSize 10, offset √50 ≈ 7.07 and a height of int((40 - 7.07) * 2) = 65.
		final float offset = (float) Math.sqrt(arrowSize * arrowSize / 2f);
		arrowHeight = (int) ((arrowWidth - offset) * 2);

		final int top = paddingTop;
		final int left = paddingLeft;
		if (toRightDirect) {
			startPoint.set(left + offset, top + 0);

			upperPoint.set(left + 0, top + offset);
			middlePoint.set(left + arrowWidth, top + (arrowHeight / 2f));

			// The inner vertex sits arrowSize·√2 back from the tip, so both sloping lines keep a
			// thickness of arrowSize. Example: arrowSize 10 puts it about 14.1 px in from the tip.
			lowerPoint.set(left + arrowWidth - (float) Math.sqrt(arrowSize * arrowSize * 2), top + (arrowHeight / 2f));
			endPoint.set(left + offset, top + arrowHeight);
			notchPoint.set(left + 0, top + arrowHeight - offset);
		} else {
			startPoint.set(left + arrowWidth - offset, top + 0);

			upperPoint.set(left + arrowWidth, top + offset);
			middlePoint.set(left + 0, top + (arrowHeight / 2f));

			lowerPoint.set(left + (float) Math.sqrt(arrowSize * arrowSize * 2), top + (arrowHeight / 2f));
			endPoint.set(left + arrowWidth - offset, top + arrowHeight);
			notchPoint.set(left + arrowWidth, top + arrowHeight - offset);
		}
	}

	/**
	 * Left and top are stored before updatePoints so the vertices move with them. Right and bottom
	 * only reach the view padding, where they change the measured size.
	 */
	public void setArrowPadding(int left, int top, int right, int bottom) {
		paddingTop = top;
		paddingLeft = left;
		updatePoints();
    	super.setPadding(left, top, right, bottom);
	}

	/**
	 * A direction change swaps both the size, 15 or 20 dp, and the color resource, so it also
	 * discards any color set through setColor.
	 */
	public void setToRightDirect(boolean toRightDirect) {
		this.toRightDirect = toRightDirect;
		updatePoints();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(arrowWidth + getPaddingLeft() + getPaddingRight(), arrowHeight + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The filter turns on anti-aliasing and bitmap filtering for the whole canvas, not only
		// for this paint.
		canvas.setDrawFilter(drawFilter);
		// The path runs from the outer top corner to the tip, on to the outer bottom corner and
		// the bottom notch, then back along the inner edge through the inner vertex and the top
		// notch, giving one closed outline.
		path.reset();
		path.moveTo(startPoint.x, startPoint.y);
		path.lineTo(middlePoint.x, middlePoint.y);

		path.lineTo(endPoint.x, endPoint.y);
		path.lineTo(notchPoint.x, notchPoint.y);

		path.lineTo(lowerPoint.x, lowerPoint.y);
		path.lineTo(upperPoint.x, upperPoint.y);
		path.lineTo(startPoint.x, startPoint.y);
		path.close();

		canvas.drawPath(path, paint);
	}

	/**
	 * This color lasts only until the next updatePoints call, which loads the direction's color
	 * resource again.
	 */
	public void setColor(int color) {
		this.color = color;
		paint.setColor(this.color);
		invalidate();
	}
}
