/*
 * Measures and paints a row of page indicators made of plain dots, rounded pills and a
 * ring-with-handle dot, in one of four layouts picked by mode. Callers set the selection, count
 * and mode through update or setState, and getIntrinsicWidth gives the row width. drawIndicators
 * paints the row centred in a given width; draw() itself paints nothing. Sizes, the Paint and the
 * colour index are static, so all instances share them, and each constructor reloads the sizes
 * from LayoutMetrics.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class DotIndicatorDrawable extends Drawable {
	
	/**
	 * Static, so every instance shares these sizes; the constructor overwrites them from
	 * LayoutMetrics.
	 */
	private static int dotSize = 0;
	private static int dotHeight = 0;
	private static int dotSpacing = 0;
	private static int extraSpacing = 0;
	/**
	 * Upper bound for count; update clamps to it.
	 */
	private static final int maxCount = Launcher.cellCountDefault;
	
	// values for setColorIndex, indices into colors
	public static int MODE_DOTS = 0;
	public static int MODE_PAGES = 1;
	
	/**
	 * Static, so a change recolours every indicator; it must stay 0 or 1 to index colors.
	 */
	private static int colorIndex = MODE_DOTS;
	public static void setColorIndex(int idx) {
		if (idx != colorIndex) {
			colorIndex = idx;
		}
	}
	
	/**
	 * One Paint shared by all instances and draw helpers, so each helper sets its colour before
	 * drawing.
	 */
	private static Paint paint = new Paint();

	/**
	 * 0 is the default dot layout; 1, 2 and 3 are the other layouts handled in the switches below.
	 */
	private int mode = 0;
	private int selected = 0;
	private int count = 0;
	private RectF bounds = new RectF();
	private boolean leadingEnabled = true;
	private boolean trailingEnabled = true;

	private int[] colors = { 0x88ffffff, 0x882f4459 };

	public DotIndicatorDrawable(Context context) {
		super();
		
		dotSize = LayoutMetrics.indicatorDotSize;
		dotHeight = LayoutMetrics.indicatorDotHeight;
		dotSpacing = LayoutMetrics.indicatorPillWidth;
		extraSpacing = LayoutMetrics.indicatorPillSpacing;
		
		paint.setAntiAlias(true);
	}

	@Override
	public int getIntrinsicWidth() {
		// Width per layout, with d = dotSize, p = dotSpacing, e = extraSpacing. Default: each dot
		// takes 2d less a final d, plus d for the ring and p+e for the leading pill when enabled;
		// e.g. d=12, p=20, e=4, count 3, both on gives 72-12+12+24 = 96. Mode 2 is count pills
		// without the last gap: 3*24-4 = 68.
		switch (mode) {
		case 1:
			return dotSize + (trailingEnabled ? dotSize : 0) + count * (dotSpacing + extraSpacing);
		case 2:
			return count * (dotSpacing + extraSpacing) - extraSpacing;
		case 3:
			return (dotSpacing + extraSpacing) + (trailingEnabled ? dotSize : 0) + count * dotSize * 2 - dotSize;
		default:
			return count * dotSize * 2 - dotSize + (trailingEnabled ? dotSize : 0)
					+ (leadingEnabled ? (dotSpacing + extraSpacing) : 0);
		}
	}

	@Override
	public int getIntrinsicHeight() {
		return dotSize > dotHeight ? dotSize : dotHeight;
	}
	
	public void setLeadingEnabled(boolean enabled) {
		// Search layer mode forces the leading pill off whatever the argument.
		leadingEnabled = Launcher.isSearchLayerMode() ? false : enabled;
	}
	
	public void setTrailingEnabled(boolean enabled) {
		trailingEnabled = enabled;
	}
	
	public void setState(int selected, int count) {
		// Always switches to the default dot layout, mode 0.
		update(selected, count, 0);
	}
	
	public void update(int selected, int count, int mode) {
		// Nothing changes when all three values match. Count is clamped to maxCount first, then
		// selected is pulled down to count-1; e.g. selected 5 with count 3 becomes 2. Count 0
		// gives -1, which the default layout draws as an active ring dot when trailing is enabled.
		if ((this.selected != selected) || (this.count != count) || (this.mode != mode)) {
			this.mode = mode;
			
			this.selected = selected;
			this.count = count;
			
			if (this.count > maxCount) {
				this.count = maxCount;
			}
			
			if(this.selected >= this.count){
				this.selected = this.count-1;
			}
		}
	}

	@Override
	public void draw(Canvas canvas) {
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return 0;
	}

	private int drawDot(Canvas canvas, int y, int x, boolean active) {
		// Active dots force alpha to 0xFF and keep the colour's RGB; inactive ones keep the
		// colour's own alpha. The circle has diameter d, and the return advances x by 2d, leaving
		// a d-wide gap.
		int c = active ? (0xFF000000 | (0xFFFFFF & colors[colorIndex])) : colors[colorIndex];
		paint.setColor(c);
		
		canvas.drawCircle(x + dotSize / 2, y, dotSize / 2, paint);
		x += dotSize * 2;
		
		return x;
	}
	
	private int drawRingDot(Canvas canvas, int y, int x, boolean active) {
		// diagonalOffset is about radius/√2, the offset to the ring's 45° edge where the handle starts.
		// With dotSize 12: radius 4, diagonalOffset (int)sqrt(8) = 2.
		int radius = dotSize / 3;
		int diagonalOffset = (int) Math.sqrt((radius * radius) / 2);
		int width = dotSize / 4;

		int c = active ? (0xFF000000 | (0xFFFFFF & colors[colorIndex])) : colors[colorIndex];
		paint.setColor(c);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(width);
		canvas.drawCircle(x + dotSize / 2 - radius, y - (dotSize / 2 - radius) / 2, radius, paint);
		
		// Resets the shared paint to FILL so dots and pills drawn with it later come out filled,
		// not outlined.
		paint.setStyle(Paint.Style.FILL);
		canvas.drawLine(
			x + dotSize / 2 - radius + diagonalOffset + width / 2,
			y - (dotSize / 2 - radius) / 2 + diagonalOffset + width / 2,
			x + dotSize / 2 - radius + diagonalOffset + radius,
			y - (dotSize / 2 - radius) / 2 + diagonalOffset + radius,
			paint);
		
		x += dotSize * 2;
		return x;
	}
	
	private int drawPill(Canvas canvas, int y, int x, boolean active) {
		int c = active ? (0xFF000000 | (0xFFFFFF & colors[colorIndex])) : colors[colorIndex];
		paint.setColor(c);
		
		// The pill spans p across and dotHeight down, centred on y; the next item starts p+e
		// further right.
		bounds.set(x, y - dotHeight/2, x + dotSpacing, y + dotHeight/2);
		canvas.drawRoundRect(bounds, dotSpacing / 3, dotHeight / 2, paint);
		x += dotSpacing + extraSpacing;
		
		return x;
	}
	
	public void drawIndicators(Canvas canvas, int y, int x, int width) {
		// Nothing is drawn when selected is at or past count. The left edge moves by half the
		// spare width, from the same intrinsic width, to centre the row.
		if(selected < count){
		x += (width - this.getIntrinsicWidth()) / 2;
		
		switch (mode) {
		// Mode 1: optional ring, one pill per page with the selected one active, then one inactive
		// dot.
		case 1:
			int pos = x;
			if (trailingEnabled) {
				pos = drawRingDot(canvas, y, pos, false);
			}
			for (int i = 0; i < count; i++) {
				pos = drawPill(canvas, y, pos, i == selected);
			}
			pos = drawDot(canvas, y, pos, false);
			break;
		case 2:
			for (int i = 0; i < count; i++) {
				x = drawPill(canvas, y, x, i == selected);
			}
			break;
		// Mode 3: optional ring, one active pill, then count inactive dots.
		case 3:
			pos = x;
			if (trailingEnabled) {
				pos = drawRingDot(canvas, y, pos, false);
			}
			pos = drawPill(canvas, y, pos, true);
			for (int i = 0; i < count; i++) {
				pos = drawDot(canvas, y, pos, false);
			}
			break;
		default:
			if (trailingEnabled) {
				if (selected < 0) { // active home icon
					x = drawRingDot(canvas, y, x, true);
				} else { // inactive home icon
					x = drawRingDot(canvas, y, x, false);
				}
			}
			
			if (leadingEnabled) {
				x = drawPill(canvas, y, x, false);
			}

			pos = x;
			for (int i = 0; i < count; i++) {
				pos = drawDot(canvas, y, pos, i == selected);
			}
			break;
		}
	}
		
	}
}
