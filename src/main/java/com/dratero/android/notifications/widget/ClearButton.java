/*
 * Draws a gray button that starts as a circle with a cut-out cross at its right end. A tap slides
 * the circle left while it rotates and fades, widening it into a rounded bar that shows a text
 * label. A second tap runs the animation back and lets the tap reach normal click handling. The
 * state field (1 idle, 2 opening, 4 closing, 8 open) is changed by onTouchEvent and
 * startCloseAnimation, and onDraw picks the drawing by it. Each animation frame moves currentX by
 * moveStep and posts another invalidate 30 ms later until the end point is hit. onLayout derives
 * all geometry and steps from the view size, so it must run before any animation.
 */
package com.dratero.android.notifications.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ClearButton extends View {

	private static final int GRAY_COLOR = Color.rgb(169, 169, 169);
	private static final PaintFlagsDrawFilter DRAW_FILTER = new PaintFlagsDrawFilter(
			0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private static final PorterDuffXfermode CLEAR_XFERMODE = new PorterDuffXfermode(
			PorterDuff.Mode.DST_OUT);
	private final RectF bounds = new RectF();
	private final RectF rightBounds = new RectF();
	private final RectF clipRect = new RectF();
	private final Paint paint = new Paint();
	private final int maxFrames = 100;
	// 1 idle, 2 opening, 4 closing, 8 open
	private int state = 1;
	private float crossOffset = 0;
	private float radius = 0;
	private int textSize = 0;
	private float textBaseline = 0;
	private float closedX = 0, closedY = 0;
	private float openX = 0, openY = 0;
	private float currentX = 0, currentY = 0;
	private int angle = 0;
	private int alpha = 255;
	private float moveStep = 0;
	private int alphaStep = 0;
	private int angleStep = 0;
	private int textResId = 0;
	private ViewActionListener openListener = null;

	public ClearButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ClearButton(Context context) {
		this(context, null);
	}

	public ClearButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setText(int resId) {
		this.textResId = resId;
	}

	/**
	 * Lets callers close the button from code; it acts only when fully open, like the open-state
	 * tap but without click handling.
	 */
	public void startCloseAnimation() {
		if (this.state == 8) {
			this.state = 4;
			this.currentX = this.closedX;
			this.currentY = this.closedY;
			this.angle = 90;
			this.alpha = 0;
			invalidate();
		}
	}

	public boolean isOpen() {
		return this.state == 8;
	}

	public void setOnOpenListener(ViewActionListener listener) {
		this.openListener = listener;
	}

	/**
	 * Paint colour and antialiasing are set only here, that is, when the view is inflated from
	 * XML.
	 */
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.paint.setAntiAlias(true);
		this.paint.setColor(GRAY_COLOR);
	}

	/**
	 * Centres text vertically. For example, h 40, top -20, bottom 5 gives textHeight 25 and
	 * baseline 40 - 7.5 - 5 = 27.5.
	 */
	private void updateTextBaseline() {
		this.paint.setTextSize(this.textSize);
		Paint.FontMetrics m = this.paint.getFontMetrics();
		float textHeight = m.bottom - m.top;
		int h = getHeight();
		this.textBaseline = h - (h - textHeight) / 2 - m.bottom;
	}
	
	/**
	 * Returns the smaller of the display's width and height in pixels, whatever the orientation.
	 */
	public int getMinScreenDimension(final Context context){
         final int width=context.getResources().getDisplayMetrics().widthPixels;
         final int heigth=context.getResources().getDisplayMetrics().heightPixels;
         if(heigth<=width){
        	 return heigth;
         }else{
        	 return width;
         }
         
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
          // Ignores the measure specs. Height is 1/16 of the smaller screen side and width is
          // height times (1 + π/4): a 720 px side gives height 45 and width (int) 80.34 = 80.
          float hh=((float) this.getMinScreenDimension(getContext())*0.0625f);
        setMeasuredDimension((int)(hh*Math.PI/4+hh), (int)(hh));
	}

	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int w = right - left;
		int h = bottom - top;
		this.bounds.set(0, 0, w, h);
		this.rightBounds.set(w - getHeight(), 0, w, h);
		// The circle fills the height. Cross arms reach 0.45 × radius from the centre along each
		// diagonal, since crossOffset is that length divided by √2 (radius 22.5 gives about 7.16).
		this.radius = (getHeight() / 2.0F);
		this.textSize = (int) (getWidth() * 0.4);
		this.crossOffset = (float) (Math.sqrt(2) * this.radius * 0.45 / 2.0);
		this.closedX = this.radius;
		this.closedY = this.radius;
		this.openX = (getWidth() - this.radius);
		this.openY = this.radius;
		// A quarter of the travel, so each animation takes four frames. Width 80 and radius 22.5
		// give openX 57.5, closedX 22.5 and step 8.75, landing exactly on 22.5.
		this.moveStep = Math.abs(this.closedX - this.openX) / 4;
		this.angleStep = 22;
		this.alphaStep = 51;
		updateTextBaseline();
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean res = true;
		// Taps during an animation are consumed. Only the tap that closes an
		// open button reaches super, so click listeners fire then.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			switch (this.state) {
			// Opening starts at the right end, unrotated and fully opaque.
			case 1:
				this.state = 2;
				this.currentX = this.openX;
				this.currentY = this.openY;
				this.angle = 0;
				this.alpha = 255;
				invalidate();
				return res;
			case 4:
				invalidate();
				return res;
			// Closing starts at the left end, rotated 90 degrees, and reverses the opening path.
			case 8:
				this.state = 4;
				this.currentX = this.closedX;
				this.currentY = this.closedY;
				this.angle = 90;
				this.alpha = 0;
				invalidate();
				break;
			case 2:
				invalidate();
				return res;
			default:
				break;
			}
		res = super.onTouchEvent(event);
		return res;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.setDrawFilter(DRAW_FILTER);
		// The layer keeps DST_OUT erasing only the gray shape drawn inside it, not what lies under
		// the view.
		int layerId = canvas.saveLayer(this.bounds, this.paint, Canvas.ALL_SAVE_FLAG);
		switch (this.state) {
		case 1:
			drawIdle(canvas);
			break;
		case 8:
			drawOpen(canvas);
			break;
		case 4:
			drawClosing(canvas);
			break;
		case 2:
			drawOpening(canvas);
			break;
		}
		canvas.restoreToCount(layerId);
	}

	private void drawRoundRect(Canvas canvas, RectF rect, float rx, float ry,
			int alpha, Paint paint) {
		paint.setAlpha(alpha);
		canvas.drawRoundRect(rect, rx, ry, paint);
	}

	private void drawCircleWithCross(Canvas canvas, float cx, float cy,
			float radius, float rotate, int alpha, Paint paint) {
		// Rotates around the circle centre. Stroke width, colour and xfermode are restored
		// afterwards so later draws use the plain gray fill.
		canvas.save();
		canvas.rotate(-rotate, cx, cy);
		paint.setAlpha(alpha);
		canvas.drawCircle(cx, cy, radius, paint);
		float strokeWidth = paint.getStrokeWidth();
		paint.setStrokeWidth((float) (this.radius * 0.45 * 0.3));
		paint.setXfermode(CLEAR_XFERMODE);
		paint.setColor(Color.BLACK);
		canvas.drawLine(cx - this.crossOffset, cy - this.crossOffset, cx
				+ this.crossOffset, cy + this.crossOffset, paint);
		canvas.drawLine(cx - this.crossOffset, cy + this.crossOffset, cx
				+ this.crossOffset, cy - this.crossOffset, paint);
		paint.setColor(GRAY_COLOR);
		paint.setXfermode(null);
		paint.setStrokeWidth(strokeWidth);
		canvas.restore();
	}

	private void drawCenteredText(Canvas canvas, float left, float right,
			int alpha, Paint paint) {
		// Nothing is drawn until setText supplies a positive resource id.
		if (this.textResId > 0) {
			paint.setXfermode(CLEAR_XFERMODE);
			paint.setAlpha(alpha);
			paint.setColor(Color.BLACK);
			String msg = getContext().getResources().getString(this.textResId);
			float msgWidth = paint.measureText(msg);
			// x is the midpoint of left..right minus half the text width, which centres the label
			// horizontally.
			canvas.drawText(msg, Math.abs(left - right)
					/ 2 - msgWidth / 2 + left, this.textBaseline, paint);
			paint.setColor(GRAY_COLOR);
			paint.setXfermode(null);
		}
	}

	private void drawIdle(Canvas canvas) {
		drawCircleWithCross(canvas, this.openX, this.openY, this.radius, 0, 255,
				this.paint);
	}

	private void drawOpening(Canvas canvas) {
		this.currentX -= this.moveStep;
		this.angle += this.angleStep;
		this.alpha -= this.alphaStep;
		// The bar runs from the circle's left edge to the right end, so it widens as the circle
		// moves left.
		this.clipRect.set(this.currentX - this.radius, this.bounds.top,
				this.bounds.right, this.bounds.bottom);
		drawRoundRect(canvas, this.clipRect, this.radius, this.radius, 255,
				this.paint);
		// With step 51, the circle alpha runs 204, 153, 102, 51, so the label shows only on the
		// last frame, at alpha 204.
		if (this.alpha < 100) {
			drawCenteredText(canvas, this.clipRect.left, this.clipRect.right,
					255 - this.alpha, this.paint);
		}
		drawCircleWithCross(canvas, this.currentX, this.currentY, this.radius,
				this.angle, this.alpha, this.paint);
		// Reaching the left end switches to open and notifies the listener once; the invalidate
		// posted below then draws the open state.
		if ((int) this.currentX == (int) this.closedX) {
			this.state = 8;
			if (this.openListener != null) {
				this.openListener.onViewAction(this);
			}
		}
		postInvalidateDelayed(30L);
	}

	private void drawClosing(Canvas canvas) {
		this.currentX += this.moveStep;
		this.angle -= this.angleStep;
		this.alpha += this.alphaStep;
		this.clipRect.set(this.currentX - this.radius, this.bounds.top,
				this.bounds.right, this.bounds.bottom);
		drawRoundRect(canvas, this.clipRect, this.radius, this.radius, 255,
				this.paint);
		drawCircleWithCross(canvas, this.currentX, this.currentY, this.radius,
				this.angle, 255, this.paint);
		// The cross stays fully opaque while closing; reaching the right end returns the button to
		// idle.
		if ((int) this.currentX == (int) this.openX) {
			this.state = 1;
		}
		postInvalidateDelayed(30L);
	}

	/**
	 * Open state: the full bar with its label and no circle.
	 */
	private void drawOpen(Canvas canvas) {
		drawRoundRect(canvas, this.bounds, this.radius, this.radius, 255,
				this.paint);
		drawCenteredText(canvas, this.bounds.left, this.bounds.right, 255,
				this.paint);
	}
}
