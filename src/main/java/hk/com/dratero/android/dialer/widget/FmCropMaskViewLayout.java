/*
 * Draws a dim overlay over a screen-sized area with a clear circle cut from its center, for use as
 * a crop mask. The screen size is read once at construction; onDraw clips to that rectangle,
 * removes the circle, and fills what remains with translucent black.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import cn.belrotor.ioslikeui.graphics.DisplayUtils;
import hk.com.dratero.android.dialer.contacts.AppUtils;

public class FmCropMaskViewLayout extends View {

	private final Context context;
	/**
	 * Width takes the shorter screen side and height the longer, so the mask is laid out as
	 * portrait whatever the orientation at construction.
	 */
	private int screenWidth;
	private int screenHeight;
	private final Paint maskPaint = new Paint();

	public FmCropMaskViewLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initScreenSize();
	}

	public FmCropMaskViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initScreenSize();
	}

	public FmCropMaskViewLayout(Context context) {
		super(context);
		this.context = context;
		initScreenSize();
	}
	
	private void initScreenSize() {
		screenWidth = DisplayUtils.getMinScreenSize(context);
		screenHeight = DisplayUtils.getMaxScreenSize(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		Rect rect = new Rect(0, 0, screenWidth, screenHeight);
		canvas.clipRect(rect);
		// Dim everything outside the central circle.
		Path outPath = new Path();
		// The radius is half the shorter side minus 20dp; with a width of 1080 and dipToPx
		// returning 60, the circle has radius 480 and is centered at (540, screenHeight / 2).
		outPath.addCircle(screenWidth / 2, screenHeight / 2, screenWidth / 2 - AppUtils.dipToPx(context, 20.0F), Path.Direction.CW);
		// DIFFERENCE removes the circle from the clip, so drawRect fills only the area outside it.
		canvas.clipPath(outPath,Region.Op.DIFFERENCE);
		maskPaint.setColor(Color.rgb(0, 0, 0));
		// 165 of 255 gives about 65% opacity.
		maskPaint.setAlpha(165);
		maskPaint.setAntiAlias(true);
		canvas.drawRect(rect, maskPaint);
		// Restoring drops both clips, so later drawing on this canvas is not restricted.
		canvas.restore();
	}

}
