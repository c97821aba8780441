/*
 * Process-wide singleton behind widget dragging and resizing. captureView stores a bitmap of the
 * view, and the draw methods paint it with an outline, a tint, resize handles and a badge circle
 * with a cross cut out, recording the badge geometry for isInsideIndicator. getDropZone picks the
 * edge handle under the touch and stores dragOffset, which drawHighlight uses to move that edge.
 * Drag state is the flags bit set. initPaints must run before drawing, and recycleBitmaps or
 * releasePaints frees the bitmaps.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import hk.com.dratero.android.ui.ios.cb.SettingsHelper;
import hk.com.dratero.android.util.BitmapUtils;

public class WidgetDragHelper {

    /**
     * Bit set of drag state: 1 drag mode, 2 read by isFlag2Set, 4 editing, 8 read by isFlag8Set,
     * 16 resizing, 32 unhandled move.
     */
    private int flags;
    /**
     * initPaints applies each alpha after setColor, because setColor also replaces the paint's
     * alpha.
     */
    private final int fillAlpha;
    private final int overlayColor;
    private final int strokeAlpha;
    private final int strokeColor;
    private final int strokeWidth;
    private final String tag;
    /**
     * Edge coordinate stored by getDropZone, 0 when no handle is hit, and added to the motion
     * coordinate in drawHighlight.
     */
    private float dragOffset;
    /**
     * Badge radius and centre, relative to the snapshot's top-left, rewritten by each
     * drawDropIndicator call; all zero before the first draw.
     */
    private int indicatorRadius;
    private int indicatorX;
    private int indicatorY;
    private Bitmap indicatorBitmap;
    private static WidgetDragHelper instance;
    private boolean active;
    private Context context;
    /**
     * Bitmap of the dragged view; null before capture, after recycleBitmaps, or when capture ran
     * out of memory.
     */
    private Bitmap snapshot;
    /**
     * Minimum gap in pixels that drawHighlight keeps between a dragged edge and the opposite edge.
     */
    private final int snapThreshold;
    /**
     * One scratch rectangle shared by every drawHighlight call, so its contents hold only within a
     * single call.
     */
    private static RectF tempRect = new RectF();
    private Paint fillPaint;
    private Paint strokePaint;
    private Paint overlayPaint;

    private WidgetDragHelper(Context context) {
        tag = "WidgetManager";
        snapThreshold = 100;
        strokeAlpha = 190;
        fillAlpha = 76;
        strokeColor = 1929727;
        overlayColor = 7251199;
        strokeWidth = 4;
        active = false;
        this.context = context;
    }

    /**
     * Only the first call's context matters; its application context is kept, and later calls
     * return the same instance whatever they pass.
     */
    public static WidgetDragHelper getInstance(Context context) {
        WidgetDragHelper helper;
        if (instance != null)
            helper = instance;
        else {
            instance = new WidgetDragHelper(context.getApplicationContext());
            helper = instance;
        }
        return helper;
    }

    /**
     * fillPaint draws the plain snapshot at alpha 100 of 255, strokePaint draws the outline and
     * overlayPaint the tint.
     */
    public void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAlpha(100);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
        strokePaint.setAlpha(strokeAlpha);
        strokePaint.setStrokeWidth(strokeWidth);
        overlayPaint = new Paint();
        overlayPaint.setStyle(Paint.Style.FILL);
        overlayPaint.setColor(overlayColor);
        overlayPaint.setAlpha(fillAlpha);
    }

    /**
     * Recycles both bitmaps, then drops the paints; initPaints and captureView must run again
     * before the next draw.
     */
    public void releasePaints() {
        recycleBitmaps();
        fillPaint = null;
        strokePaint = null;
        overlayPaint = null;
    }

    /**
     * Nulls each field after recycling, so repeat calls and the draw methods' null checks find no
     * bitmap.
     */
    public void recycleBitmaps() {
        if (snapshot != null) {
            snapshot.recycle();
            snapshot = null;
        }

        if (indicatorBitmap != null) {
            indicatorBitmap.recycle();
            indicatorBitmap = null;
        }
    }

    /**
     * Decodes the handle bitmap, then copies the view's drawing cache, falling back to drawing the
     * view into a new width × height ARGB_8888 bitmap. On OutOfMemoryError only the snapshot is
     * dropped, and the draw methods then skip drawing.
     */
    public void captureView(View view, int width, int height, int x, int y) {
        final Canvas canvas;

        indicatorBitmap = BitmapUtils.decodeRawResourceDefault(context.getResources(), R.drawable.indicator_plus);

        try {
            snapshot = createViewSnapshot(view);
            if (snapshot == null) {
                snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                canvas = new Canvas(snapshot);

                view.draw(canvas);
            }
        } catch (OutOfMemoryError e) {
            if (snapshot != null) {
                snapshot.recycle();
                snapshot = null;
            }
        }
    }

    public void drawSnapshot(Canvas canvas, int scrollX, int scrollY) {
        canvas.translate(scrollX, scrollY);
        if (snapshot != null) {
            canvas.drawBitmap(snapshot, 0.0F, 0.0F, fillPaint);
        }
        canvas.translate(-scrollX, -scrollY);
    }

    /**
     * Draws the snapshot with a tint and a 2 px inset outline. Zones 1 to 4 move the top, bottom,
     * left or right edge to dragOffset plus mLastMotionX and centre one handle on it. Other zones
     * draw the full outline with handles chosen by dragFlag.
     */
    public void drawHighlight(Canvas canvas, int scrollX, int scrollY, int dragFlag, int currentZone,
                              float mLastMotionX, int numberOfCells) {
        RectF oriRect = tempRect;
        if (snapshot != null) {
            int width = snapshot.getWidth();
            int height = snapshot.getHeight();
            oriRect.set(scrollX + 2, scrollY + 2, width - 2 + scrollX, height - 2 + scrollY);
            canvas.drawBitmap(snapshot, scrollX, scrollY, null);
            canvas.drawRect(scrollX + 4, scrollY + 4, width - 4 + scrollX, height - 4 + scrollY, overlayPaint);
            int indicatorWidth = indicatorBitmap.getWidth();
            int indicatorHeight = indicatorBitmap.getHeight();
            float newLeft;
            float newRight;
            switch (currentZone) {
                case 1:
                    float newTop = dragOffset + mLastMotionX;
                    // Keeps the top at least 100 px above the bottom: bottom 300 and a new top of
                    // 250 give 50 < 100, so the top becomes 200. Zones 2 to 4 clamp the same way.
                    newTop = (oriRect.bottom - newTop) < snapThreshold ? oriRect.bottom - snapThreshold : newTop;
                    oriRect.top = newTop;
                    canvas.drawRect(oriRect, strokePaint);
                    canvas.drawBitmap(indicatorBitmap, scrollX + (width - indicatorWidth) / 2,
                            oriRect.top - indicatorHeight / 2, null);
                    break;
                case 2:
                    float newBottom = dragOffset + mLastMotionX;
                    newBottom = (newBottom - oriRect.top) < snapThreshold ? oriRect.top + snapThreshold : newBottom;
                    oriRect.bottom = newBottom;
                    canvas.drawRect(oriRect, strokePaint);
                    canvas.drawBitmap(indicatorBitmap, scrollX + (width - indicatorWidth) / 2,
                            oriRect.bottom - indicatorHeight / 2, null);
                    break;
                case 3:
                    newLeft = dragOffset + mLastMotionX;
                    newLeft = (oriRect.right - newLeft) < snapThreshold ? oriRect.right - snapThreshold : newLeft;
                    oriRect.left = newLeft;
                    canvas.drawRect(oriRect, strokePaint);
                    canvas.drawBitmap(indicatorBitmap, oriRect.left - indicatorWidth / 2,
                            scrollY + (height - indicatorHeight) / 2, null);
                    break;
                case 4:
                    newRight = dragOffset + mLastMotionX;
                    newRight = (newRight - oriRect.left) < snapThreshold ? oriRect.left + snapThreshold : newRight;
                    oriRect.right = newRight;
                    canvas.drawRect(oriRect, strokePaint);
                    canvas.drawBitmap(indicatorBitmap, oriRect.right - indicatorWidth / 2,
                            scrollY + (height - indicatorHeight) / 2, null);
                    break;
                default:
                    canvas.drawRect(oriRect, strokePaint);
                    // Bit 1 centres handles on the left and right edges and bit 2 on the top and
                    // bottom edges; with both bits set, all four appear.
                    if ((dragFlag & 1) > 0) {
                        canvas.drawBitmap(indicatorBitmap, scrollX + (-indicatorWidth / 2),
                                scrollY + (height - indicatorHeight) / 2, null);
                        canvas.drawBitmap(indicatorBitmap, scrollX + (width - indicatorWidth / 2),
                                scrollY + (height - indicatorHeight) / 2, null);
                    }
                    if ((dragFlag & 2) > 0) {
                        canvas.drawBitmap(indicatorBitmap, scrollX + (width - indicatorWidth) / 2,
                                scrollY + (-indicatorHeight / 2), null);
                        canvas.drawBitmap(indicatorBitmap, scrollX + (width - indicatorWidth) / 2,
                                scrollY + (height - indicatorHeight / 2), null);
                    }
            }
            drawDropIndicator(canvas, width, numberOfCells, scrollX, scrollY);
        }
    }

    /**
     * Same layers as drawHighlight without handles, drawn at (x, y) by translating the canvas and
     * undoing the translation afterwards.
     */
    public void drawSnapshotWithOverlay(Canvas canvas, int x, int y, int numberOfCells) {
        canvas.translate(x, y);
        if (snapshot != null) {
            int width = snapshot.getWidth();
            int height = snapshot.getHeight();
            canvas.drawBitmap(snapshot, 0.0F, 0.0F, null);
            canvas.drawRect(2.0F, 2.0F, width - 2, height - 2, strokePaint);
            canvas.drawRect(4.0F, 4.0F, width - 4, height - 4, overlayPaint);
            drawDropIndicator(canvas, width, numberOfCells, 0, 0);
        }
        canvas.translate(-x, -y);
    }

    private void drawDropIndicator(Canvas canvas, int widgetWidth, int numberOfCells, int offsetX, int offsetY) {
        Paint paint = new Paint();
        // The radius grows 5% per pixel of per-cell width beyond one, using integer division:
        // width 400 over 4 cells gives 100, so radius × 5.95. numberOfCells 0 throws
        // ArithmeticException.
        indicatorRadius = (int) (IconLayout.deleteButtonRadius * (1.0F + 0.05F * (widgetWidth / numberOfCells - 1)));
        // The stored centre omits the offsets, which are added only when drawing.
        indicatorX = indicatorRadius + 4;
        indicatorY = indicatorRadius + 4;
        paint.setColor(14084591);
        paint.setAlpha(229);
        paint.setAntiAlias(true);
        canvas.drawCircle(indicatorX + offsetX, indicatorY + offsetY, indicatorRadius, paint);
        // DST_OUT erases destination pixels under the strokes, cutting the cross out of the circle
        // instead of painting it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setStrokeWidth((float) (indicatorRadius * 0.45D * 0.3D));
        paint.setAlpha(255);
        // Each arm ends crossRadius·√2 = 0.45 × radius from the centre; for radius 20 the arms end
        // 9 px out and the stroke is 2.7 px wide.
        float crossRadius = (float) (Math.sqrt(2) * indicatorRadius * 0.45D / 2.0D);
        canvas.drawLine(indicatorX + offsetX - crossRadius, indicatorY + offsetY - crossRadius,
                indicatorX + offsetX + crossRadius, indicatorY + offsetY + crossRadius, paint);
        canvas.drawLine(indicatorX + offsetX - crossRadius, indicatorY + offsetY + crossRadius,
                indicatorX + offsetX + crossRadius, indicatorY + offsetY - crossRadius, paint);
    }

    /**
     * Copies the view's drawing cache after clearing its focus and pressed state, enabling caching
     * and making the cache background transparent, then restores the caching flag and the
     * background color. Returns null when the cache is null or an Exception is thrown.
     */
    private Bitmap createViewSnapshot(View view) {
        Bitmap result = null;

        Bitmap cache = null;
        try {
            view.clearFocus();
            view.setPressed(false);

            boolean willNotCache = view.willNotCacheDrawing();
            view.setWillNotCacheDrawing(false);

            // Reset the drawing cache background color to fully transparent
            // for the duration of this operation
            int color = view.getDrawingCacheBackgroundColor();
            view.setDrawingCacheBackgroundColor(0);

            // A cache built with the old background would keep it, so the cache is destroyed and
            // the view invalidated before rebuilding.
            if (color != 0) {
                view.destroyDrawingCache();
                view.invalidate();
            }
            view.buildDrawingCache();
            cache = view.getDrawingCache();
            if (cache != null) {
                result = Bitmap.createBitmap(cache);
                view.destroyDrawingCache();
            }
            view.setWillNotCacheDrawing(willNotCache);
            view.setDrawingCacheBackgroundColor(color);
        } catch (Exception e) {
            return null;
        } finally {
            if (cache != null) {
                view.destroyDrawingCache();
                cache.recycle();
            }
        }

        return result;
    }

    /**
     * -1 and every value at or below -100 mean no target; -50 or 0 give false.
     */
    public static boolean isNoTarget(int dirOnExit) {
        return dirOnExit == -1 || dirOnExit <= -100;
    }

    /**
     * Square test of side 2 × radius around the indicator centre, with x and y taken relative to
     * (lastMotionX, lastMotionY). Before the first draw the radius is 0 and this is always
     * false.
     */
    public boolean isInsideIndicator(int x, int y, int lastMotionX, int lastMotionY) {
        return Math.abs(x - lastMotionX - indicatorX) < indicatorRadius
                && Math.abs(y - lastMotionY - indicatorY) < indicatorRadius;
    }

    /**
     * Vibrates only when the system haptic setting is 1 (1 if unset), LauncherConfig's
     * disableVibration is false, and the touch_vibration_switch preference is true (true if
     * unset).
     */
    public void vibrate() {
        boolean systemOn = android.provider.Settings.System.getInt(context.getContentResolver(),
                android.provider.Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) == 1
                && !LauncherConfig.getInstance(context).disableVibration;
        boolean vibration = SettingsHelper.getInstance(context).getPreferences().getBoolean(
                "touch_vibration_switch", true);
        if ((systemOn) && (vibration)) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                // With this pattern the vibrator waits 20 ms and vibrates 50 ms; repeat index -1
                // plays it once.
                vibrator.vibrate(vibratePattern, -1);
            }
        }
    }

    private final long[] vibratePattern = new long[]{20, 50};

    public boolean isDragMode() {
        return (flags & 1) != 0;
    }

    public boolean isFlag8Set() {
        return (flags & 8) != 0;
    }

    /**
     * Bits 1 and 8 must both be set: flags 9 or 13 give true, 8 alone gives false.
     */
    public boolean isFlags9Set() {
        return (flags & 9) == 9;
    }

    public boolean isEditing() {
        return (flags & 4) != 0;
    }

    public boolean isResizing() {
        return (flags & 16) != 0;
    }

    public boolean isFlag2Set() {
        return (flags & 2) != 0;
    }

    public boolean hasUnhandledMove() {
        return (flags & 32) != 0;
    }

    /**
     * ANDs with the mask, so the argument names the bits to keep; -3 clears only bit 2.
     */
    public void clearFlags(int keepMask) {
        this.flags = flags & keepMask;
    }

    public void addFlags(int flag) {
        this.flags = flags | flag;
    }

    /**
     * One-shot exit animation: type 1 fades out, 2 shrinks to the centre, 3 shrinks toward 10%
     * across the top edge, and any other type shrinks toward 10% across and 10% down. Visibility
     * is left unchanged.
     */
    public static void animateOut(View view, int type, int duration) {
        Animation animation = null;
        switch (type) {
            case 2:
                animation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5F,
                        Animation.RELATIVE_TO_SELF, 0.5F);
                animation.setDuration(duration);
                view.startAnimation(animation);
                break;
            case 3:
                animation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.1F,
                        Animation.RELATIVE_TO_SELF, 0.0F);
                animation.setDuration(duration);
                view.startAnimation(animation);
                break;
            case 1:
                animation = new AlphaAnimation(1.0F, 0.0F);
                animation.setDuration(duration);
                view.startAnimation(animation);
                break;
            default:
                animation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.1F,
                        Animation.RELATIVE_TO_SELF, 0.1F);
                animation.setDuration(duration);
                view.startAnimation(animation);
                break;
        }
    }

    public static void fadeIn(View view, int duration) {
        Animation animation = new AlphaAnimation(0.0F, 1.0F);
        animation.setDuration(duration);
        view.startAnimation(animation);
    }

    /**
     * Each count is length / minSize + 1 in integer division, capped at IconLayout's maximum;
     * width 500 with a 120 px side gives 5 columns. A zero icon dimension throws
     * ArithmeticException.
     */
    public static int[] computeCellCounts(Context context, int width, int height) {
        Resources res = context.getResources();
        int iconWidth = res.getDimensionPixelSize(R.dimen.icon_width);
        int iconHeight = res.getDimensionPixelSize(R.dimen.icon_height);
        int minSize = Math.min(iconWidth, iconHeight);
        int colCount = (width + minSize) / minSize;
        int rowCount = (height + minSize) / minSize;
        return new int[]{colCount > IconLayout.maxCellsX ? IconLayout.maxCellsX : colCount,
                rowCount > IconLayout.maxCellsY ? IconLayout.maxCellsY : rowCount};
    }

    /**
     * Each handle is an open 80 × 80 px square on an edge midpoint. Gravity bit 1 checks left (3)
     * then right (4), and bit 2 checks top (1) then bottom (2). The first hit sets dragOffset, and
     * a miss returns 0. For a view spanning x 100–300 and y 50–250, a touch at (110, 150) gives 3
     * with dragOffset 100 + roundCorner.
     */
    public int getDropZone(int gravity, float motionX, float motionY, float viewLeft, float viewTop,
                           float viewRight, float viewBottom, int roundCorner) {
        int zone;
        if ((gravity & 1) > 0) {
            if (motionX < viewLeft + 40.0F && motionX > viewLeft - 40.0F
                    && (motionY > (viewBottom - viewTop) / 2.0F + viewTop - 40.0F)
                    && (motionY < (viewBottom - viewTop) / 2.0F + viewTop + 40.0F)) {
                zone = 3;
                dragOffset = (viewLeft + roundCorner);
                return zone;
            }
            if (motionX < viewRight + 40.0F && motionX > viewRight - 40.0F
                    && (motionY > (viewBottom - viewTop) / 2.0F + viewTop - 40.0F)
                    && (motionY < (viewBottom - viewTop) / 2.0F + viewTop + 40.0F)) {
                zone = 4;
                dragOffset = (viewRight + roundCorner);
                return zone;
            }
        }
        if ((gravity & 2) > 0) {
            if (motionY < viewTop + 40.0F && motionY > viewTop - 40.0F
                    && (motionX > (viewRight - viewLeft) / 2.0F + viewLeft - 40.0F)
                    && (motionX < (viewRight - viewLeft) / 2.0F + viewLeft + 40.0F)) {
                zone = 1;
                dragOffset = viewTop;
                return zone;
            }
            if (motionY < viewBottom + 40.0F && motionY > viewBottom - 40.0F
                    && (motionX > (viewRight - viewLeft) / 2.0F + viewLeft - 40.0F)
                    && (motionX < (viewRight - viewLeft) / 2.0F + viewLeft + 40.0F)) {
                zone = 2;
                dragOffset = viewBottom;
                return zone;
            }
        }
        zone = 0;
        dragOffset = 0.0F;
        return zone;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Counts down from IconLayout's maximum while half a cell plus length fits within that many
     * cells and gaps, stopping at 1. With cellSize 100, gap 10, length 250 and a start of 4, 300 ≤
     * 430 and 300 ≤ 320 step down, then 300 > 210 stops at 2.
     */
    public int computeMaxRows(int orientation, int length, int cellSize, int gap) {
        int maxRows;
        if (orientation == 0) {
            maxRows = IconLayout.maxCellsX;
        } else {
            maxRows = IconLayout.maxCellsY;
        }
        while (maxRows > 1 && cellSize / 2 + length <= cellSize * maxRows + gap * (maxRows - 1)) {
            maxRows--;
        }

        return maxRows;
    }

}
