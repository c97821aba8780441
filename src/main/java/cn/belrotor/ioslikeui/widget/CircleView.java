/*
 * Fixed-size view that draws a white filled circle with a soft drop shadow and a thin translucent
 * outline. init derives both measured sides from 9.6875% of the screen's shorter side and reserves
 * a tenth of that on each side for the shadow. onMeasure ignores the parent's constraints and
 * reports that size. onDraw uses one Paint in two passes, so color, style and shadow are set again
 * for each pass.
 */
package cn.belrotor.ioslikeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {

	/**
	 * Black at alpha 255/5 = 51, about 20% opacity, used for both the shadow and the outline.
	 */
	private static final int SHADOW_COLOR = Color.argb(255 / 5, 0, 0, 0);

	private final PointF center = new PointF();
	private final Paint paint = new Paint();

	private Context context = null;
	private int screenSize = 0;
	private int diameterWidth = 0;
	private int diameterHeight = 0;
	private float radius = 0;

	public CircleView(Context context) {
		this(context, null);
	}

	public CircleView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	private void init(Context context) {
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0xFFFFFFFF);
		paint.setStrokeWidth(1);

		this.context = context.getApplicationContext();
		screenSize = getScreenShortSide(this.context);
		diameterWidth = (int) (screenSize * 0.096875f);
		diameterHeight = (int) (screenSize * 0.096875f);

		// Example: a shorter side of 1080 px gives a diameter of int(104.625) = 104, a shadow
		// margin of 10, a radius of (104 - 20) / 2 = 42 and a center at (52, 52).
		final int shadowThickness = (int) (diameterHeight * 0.1f);// Room for the shadow outside the circle.
		radius = (diameterHeight - (shadowThickness * 2)) / 2f;
		center.set(diameterWidth / 2f, diameterHeight / 2f);
	}

	private int getScreenShortSide(Context context) {
		int screen_width = context.getResources().getDisplayMetrics().widthPixels;
		int screen_height = context.getResources().getDisplayMetrics().heightPixels;
		return (screen_height > screen_width ? screen_width : screen_height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(diameterWidth, diameterHeight);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();

		paint.setColor(0xFFFFFFFF);
		paint.setStyle(Paint.Style.FILL);
		// With radius 42 the shadow blurs by 3.36 px and falls 6.72 px below the circle.
		paint.setShadowLayer(radius * 0.08f, 0, radius * 0.08f * 2, SHADOW_COLOR);
		canvas.drawCircle(center.x, center.y, radius, paint);

		paint.setColor(SHADOW_COLOR);
		paint.setStyle(Paint.Style.STROKE);
		// The shadow is cleared so the outline pass does not cast a second shadow.
		paint.clearShadowLayer();
		canvas.drawCircle(center.x, center.y, radius, paint);

		canvas.restore();
	}
}
