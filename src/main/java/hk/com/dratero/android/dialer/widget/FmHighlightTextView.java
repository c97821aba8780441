/*
 * Draws one line of text with a light band sweeping across it. init sets the text from a string
 * resource at 22sp, fixes the width, and builds a paint whose shader is an 80dp horizontal
 * gray-white-gray gradient. onDraw does not call the TextView drawing code; it paints the text
 * itself, moves the shader 4dp per frame, wraps from endOffset back to startOffset, and
 * invalidates itself to keep animating while running is true. stopHighlight and startHighlight
 * toggle running, and setTextChangeEnable and setCameraShowEnable switch the width between two
 * dimension values.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

import hk.com.dratero.android.dialer.R;

import java.util.concurrent.TimeUnit;

public class FmHighlightTextView extends TextView {
	private int viewWidth;
	private Paint paint;
	private Paint.FontMetrics fontMetrics;
	private Rect textBounds;

	private boolean running;

	private String pendingText;

	private int gradientWidth = 0;
	private int scrollStep = 0;
	private long lastFrameTime = 0;
	private int scrollOffset = 0; // current position
	/**
	 * Both start and end offsets lie one gradient width beyond the text bounds, so each sweep
	 * starts and ends with the bright band fully off the text.
	 */
	private int startOffset = 0; // set from gradient and text lengths
	private int endOffset = 0; // set from gradient and text lengths
	Matrix matrix = new Matrix();
	private final int slideHintResId = R.string.ed_dial_slide_to_calling;
	private final Context context;
	private boolean textChangeEnabled = false;
	/**
	 * Defaults that loadWidths replaces with dimension resources during init.
	 */
	private int normalWidth = 250;
	private int chWidth = 330;

	public FmHighlightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public FmHighlightTextView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	private void init() {

		// Set text and font sizing.
		this.setText(getContext().getResources().getString(slideHintResId));
		this.setTextSize(22f);
		loadWidths();
		this.viewWidth = normalWidth;
		this.setWidth(viewWidth);

		paint = new Paint();
		paint.setAntiAlias(true);
		// Copies the size just set with setTextSize, so drawn text matches the TextView size.
		paint.setTextSize(this.getTextSize());
		paint.setColor(0xDD8E8E93);

		// Measure the text.
		CharSequence mText = this.getText();
		String text = mText.toString();
		textBounds = new Rect();
		// Bounds are measured once here, so the sweep range stays based on the initial text even
		// after setTextResId.
		paint.getTextBounds(text, 0, text.length(), textBounds);

		// Set the desired speed.
		gradientWidth = dip2px(getContext(), 80);
		scrollStep = dip2px(getContext(), 4);
		int[] gradientColors = { 0xDD8E8E93, 0xFFFFFFFF, 0xDD8E8E93 };
		float[] gradientPos = { 0f, 0.5f, 1 };

		// CLAMP extends the gray edge colors beyond the gradient, so only the 80dp band is bright.
		LinearGradient gradient = new LinearGradient(0, 0, gradientWidth, 0,
				gradientColors, gradientPos, Shader.TileMode.CLAMP);
		paint.setShader(gradient);

		fontMetrics = paint.getFontMetrics();
		// Set up the timer.
		startOffset = (textBounds.left - gradientWidth);
		endOffset = (textBounds.right + gradientWidth);
		lastFrameTime = System.nanoTime();
		running = true;

	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Determine the time since the last animation frame.
		long time = System.nanoTime();
		// Elapsed time is converted to milliseconds, so the shader moves at most once every 10 ms
		// however often onDraw runs.
		long elapsed = TimeUnit.MILLISECONDS.convert(time - lastFrameTime,
				TimeUnit.NANOSECONDS);

		// Move to the next frame in the animation, if ready.
		if (running && elapsed >= 10) {
			lastFrameTime = time;

			// We need to reset the scroll offset periodically.
			if (scrollOffset > endOffset) {
				scrollOffset = startOffset;
				resetScroll();
			}
			// The translation is set before the offset grows, so the first frame after a wrap
			// draws the band at startOffset.
			matrix.setTranslate(scrollOffset, 0);
			scrollOffset += scrollStep;
			paint.getShader().setLocalMatrix(matrix);
		}
		int top = getPaddingTop();
		// The free vertical space is the view height minus the font height, and the shift by one
		// halves it to center the line.
		int center_top = (getHeight() - (int) (fontMetrics.bottom - fontMetrics.top)) >> 1;

		CharSequence chars = getText();
		String text = chars.toString();
		// Centering uses viewWidth rather than the measured width, so it relies on setWidth having
		// applied viewWidth.
		float centerHorizontal = (viewWidth - paint.measureText(text)) / 2.0F;

		canvas.save();
		// Moves the text 3dp left of true center.
		canvas.translate(centerHorizontal - dip2px(getContext(), 3),
				center_top + top);
		// The baseline is placed at -ascent so the tops of the glyphs sit at the translated
		// origin.
		canvas.drawText(text, 0, -fontMetrics.ascent, paint);
		canvas.restore();

		// Each draw schedules the next while running, so the animation loop ends as soon as
		// running is false.
		if (running) {
			invalidate();
		}
	}

	private void resetScroll() {
	}

	public void setTextResId(int resId) {
		pendingText = context.getResources().getString(resId);
		setText(pendingText);

		resetScroll();
	}

	public void setTextChangeEnable(boolean enable) {
		this.textChangeEnabled = enable;
		if (textChangeEnabled) {

			viewWidth = chWidth;
		} else {
			viewWidth = normalWidth;
		}
		this.setWidth(viewWidth);
	}

	/**
	 * Works the inverse of setTextChangeEnable: false selects the wide width and true the normal
	 * one.
	 */
	public void setCameraShowEnable(boolean enable) {
		if (!enable) {

			viewWidth = chWidth;
		} else {
			viewWidth = normalWidth;
		}
		this.setWidth(viewWidth);

	}

	public void stopHighlight() {
		if (running) {
			running = false;
			// Parks the band at startOffset, left of the text, so no highlight shows while
			// stopped.
			matrix.setTranslate(startOffset, 0);
			paint.getShader().setLocalMatrix(matrix);
			invalidate();
		}
	}

	/**
	 * Restarts the highlight animation if it was stopped.
	 */
	public void startHighlight() {
		// Resumes from the current scrollOffset; because lastFrameTime is old, the first frame
		// advances at once.
		if (!running) {
			running = true;
			invalidate();
		}
	}

	/**
	 * Returning true tells the view system that alpha is handled here; the paint color is rebuilt
	 * with the new alpha over the same gray.
	 */
	@Override
	public boolean onSetAlpha(int alpha) {
		// This will get called when the view fading in or going out.
		setTextColor(getTextColors().withAlpha(alpha));
		paint.setColor(Color.argb(alpha, Color.red(0xDD8E8E93),
				Color.green(0xDD8E8E93), Color.blue(0xDD8E8E93)));
		return true;
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 80dp at density
		// 1.5 gives 120.5 and becomes 120.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Clears the bounds and the matrix; onDraw and stopHighlight use the matrix, so the view
	 * should not be drawn or stopped after this.
	 */
	public void onDescory() {
		if (textBounds != null) {
			textBounds.setEmpty();
			textBounds = null;
		}

		matrix = null;

	}

	private void loadWidths() {
		normalWidth = context.getResources().getDimensionPixelOffset(
				R.dimen.fm_highlight_textview_width_normal);
		chWidth = context.getResources().getDimensionPixelOffset(
				R.dimen.fm_highlight_textview_width_ch);
	}

	public boolean getTextChangeEnable() {
		return this.textChangeEnabled;
	}
}
