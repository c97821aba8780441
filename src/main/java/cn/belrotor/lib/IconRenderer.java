/*
 * Builds icon bitmaps by fitting a source bitmap into a content area and stacking it with frame,
 * mask, overlay, shadow and foreground layers. init stores the layer bitmaps and padding, and
 * prepareSizes derives content size, inset, corner radius and spacing from them on the first
 * render. renderIcon picks a frame and box type with applyRule, then renders IconRule.current()
 * through renderWithRule and composeLayers. renderScaled takes an explicit rule and, except for
 * type 3, builds a matrix layer with drawMatrixLayer and stacks it with composeFrame. Every
 * drawing helper shares one static Canvas and the instance Paint under a lock on the canvas, and
 * tempRect and cropRect each have their own lock.
 */
package cn.belrotor.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Random;

public class IconRenderer {
    /**
     * Every drawing helper points this one static canvas at its target with setBitmap inside
     * synchronized (scratchCanvas), so two renders never draw onto each other's bitmaps; the draw
     * filter clears DITHER_FLAG and sets FILTER_BITMAP_FLAG on each paint drawn with it.
     */
    private static final Canvas scratchCanvas = new Canvas();
    static {
        // drop dithering, enable bitmap filtering
        scratchCanvas.setDrawFilter(new PaintFlagsDrawFilter(Paint.DITHER_FLAG, Paint.FILTER_BITMAP_FLAG));
    }

    // sizes
    private static int spacing = 10;
    /**
     * Static, so the value set by prepareSizes on any instance is what getRoundRadius returns; 12
     * holds only until the first prepareSizes pass.
     */
    private static int roundRadius = 12;
    /**
     * Frame index applyRule falls back to in several cases, such as when no frames are set or
     * position is -1 with more than one selectable frame.
     */
    private static int fallbackFrameIndex = 4;

    private static IconRenderer instance;
    /**
     * Creates the shared instance on the first call and returns that same object afterwards; init
     * must run before it renders anything useful.
     */
    public static IconRenderer getInstance() {
        if (instance == null)
            instance = new IconRenderer();
        return instance;
    }

    /**
     * Set from iconType; renderScaled hands every rule to renderWithRule when it equals 3.
     */
    private int type;

    /**
     * Size of every composed output bitmap; prepareSizes replaces both with the first frame's size
     * when frames is non-empty.
     */
    private int iconWidth;
    private int iconHeight;
    /**
     * Icon size minus padding; 0 marks the sizes as not yet derived, which is what makes
     * prepareSizes run its body.
     */
    private int contentWidth;
    private int contentHeight;
    /**
     * Pixels trimmed from each side of the layer in renderScaled box types 2 and 4, computed as
     * scale times iconWidth, e.g. 0.05 × 94 truncates to 4.
     */
    private int inset;

    /**
     * Written by EdgeDetector in applyRule and used as both source and destination in
     * roundCorners.
     */
    private final Rect tempRect = new Rect(); // synchronize on tempRect
    private final Rect cropRect = new Rect(); // synchronize on cropRect
    /**
     * Reused by every helper, which resets it first so a leftover xfermode from an earlier draw
     * does not carry into the next; only used while scratchCanvas is locked.
     */
    private final Paint paint = new Paint();

    /**
     * Stores the list and bitmap references as given and copies the padding; nothing is drawn
     * here. contentWidth and contentHeight are not cleared, so once a render has derived sizes,
     * later init calls change the layers but not the sizes.
     */
    public void init(int iconWidth, int iconHeight,
                     ArrayList frameList,
                     ArrayList overlayList,
                     ArrayList extraList,
                     Bitmap shadow, Bitmap foreground, Bitmap bottom,
                     Bitmap frameMask, Bitmap mask,
                     Rect padding, float scale,
                     int iconType,
                     int defaultFrameIndex) {
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        this.frames = frameList;
        this.overlays = overlayList;
        this.extras = extraList;
        this.shadowBitmap = shadow;
        this.foregroundBitmap = foreground;
        this.bottomBitmap = bottom;
        this.frameMask = frameMask;
        this.overlayBitmap = mask;
        this.type = iconType;
        this.defaultFrameIndex = defaultFrameIndex;

        // padding view
        if (padding != null) {
            // Copies field by field so paddingRect stays this object's own Rect; null padding
            // means no padding at all.
            paddingRect.left = padding.left;
            paddingRect.top = padding.top;
            paddingRect.right = padding.right;
            paddingRect.bottom = padding.bottom;
        }
        else
            paddingRect.set(0, 0, 0, 0);
        // Fraction of iconWidth that prepareSizes turns into inset.
        this.scale = scale;
    }

    /**
     * Runs its body only while contentWidth or contentHeight is 0, so sizes are derived on the
     * first render and then kept; it always returns true.
     */
    private boolean prepareSizes() {
        if (contentWidth == 0 || contentHeight == 0) {
            if (frames != null && frames.size() >= 1) {
                this.iconWidth = ((Bitmap)frames.get(0)).getWidth();
                this.iconHeight = ((Bitmap)frames.get(0)).getHeight();
            }

            // Example: iconWidth 94 with 6 px left and right padding gives contentWidth 82.
            contentWidth = iconWidth - paddingRect.left - paddingRect.right;
            contentHeight = iconHeight - paddingRect.top - paddingRect.bottom;

            // 邊界
            inset = (int)(scale * (float)iconWidth);

            // corner radius by icon width
            if(iconWidth>114)
            		roundRadius = 30;
            	else if(iconWidth>89)
            		roundRadius = 26;
            	else if(iconWidth>72)
            		roundRadius = 20;
            	else if(iconWidth>57)
            		roundRadius = 16;
            	else if(iconWidth>42)
            		roundRadius = 14;
            	else
            		roundRadius = 10;
            
            // roundRadius follows the iconWidth buckets above (120 → 30, 94 → 26, 60 → 16, 46 →
            // 14, 40 → 10) and spacing is half of it, e.g. 26 → 13, used by renderWithRule box
            // types 2 and 4.
            spacing = (roundRadius >> 1);
        }
        return true;
    }
    
    /**
     * Returns the radius from the latest prepareSizes pass on any instance, or 12 before one has
     * run.
     */
    public static int getRoundRadius() {
		return roundRadius;
	}

    /**
     * Picks a rule for the bitmap and renders it with that rule.
     *
     * @param bitmap icon or wallpaper bitmap
     * @param position original position
     * @return the rendered bitmap, or null
     */
    public Bitmap renderIcon(Bitmap bitmap, int position, boolean bgLock) {
        if (!prepareSizes())
            return null;
        // applyRule only passes its choice to IconRule.configure; the rendering below uses
        // whatever IconRule.current() then returns, and the null srcRect makes renderWithRule work
        // in its own cropRect.
        applyRule(bitmap, position, bgLock);
        IconRule rule = IconRule.current();
        if (rule == null)
            return null;
        return renderWithRule(bitmap, null, rule);    	
    	
    }

    /**
     * Returns bitmap unchanged when radius is 0 or less and null when allocation fails, so callers
     * compare the result before recycling. An antialiased rounded rect is painted first, then
     * SRC_IN draws the bitmap 1:1 only where that shape has alpha; the gray colour matters only
     * for its full alpha.
     */
    private Bitmap roundCorners(Bitmap bitmap, int radius) {
        if (bitmap == null) return null;
        if (radius <= 0) return bitmap;
        Bitmap rounded = createBitmapSafe(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (rounded == null)
            return null;
        synchronized (scratchCanvas) {
            Canvas canvas = scratchCanvas;
            canvas.setBitmap(rounded);
            final Paint paint = this.paint;
            synchronized (tempRect) {
                tempRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                final RectF rectF = new RectF(tempRect);
                float rx = radius;
                float ry = rx;

                paint.reset();
                paint.setAntiAlias(true);
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(0xff424242);
                // draw the rounded shape
                canvas.drawRoundRect(rectF, rx, ry, paint);

                // Filter:: SRC_IN
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                // draw bitmap
                canvas.drawBitmap(bitmap, tempRect, tempRect, paint);
            }
        }
        return rounded;
    }

    /**
     * True when input and target differ by 0.08 or less: 1.05 against 1.0 is similar, 1.1 is not.
     */
    private boolean isSimilar(float input, float target) {
        float delta = Math.abs(input - target);
        return !(delta > 0.08f);
    }

    /**
     * Scales the srcRect region so it fits inside desWidth × desHeight. Factors within 0.08 of
     * each other are applied per axis, a slight stretch that fills the box exactly; otherwise the
     * smaller factor keeps the aspect ratio. Example: 100×50 into 94×94 gives sx 0.94 and sy 1.88,
     * so both use 0.94 and the result is 94×47. Returns null if the bitmap can't be created.
     */
    private Bitmap scaleToFit(Bitmap bitmap, Rect srcRect, int desWidth, int desHeight) {
        float sx = (float)desWidth / (float)srcRect.width();
        float sy = (float)desHeight / (float)srcRect.height();
        final Matrix matrix = new Matrix();

        if (isSimilar(sx, sy)) {
            matrix.postScale(sx, sy);
        } else {
            float s = sx;
            if (!(s < sy))
                s = sy;
            matrix.postScale(s, s);
        }
        return createCroppedBitmap(bitmap, srcRect.left, srcRect.top, srcRect.width(), srcRect.height(), matrix, true);
    }

    /**
     * Scales the srcRect region to cover desWidth × desHeight. A near-square region (ratio within
     * 0.08 of 1) is stretched to exactly that size; otherwise the larger factor is used, so one
     * side overshoots and is left for drawCentered to clip. Example: 100×50 into 94×94 uses 1.88
     * and gives 188×94.
     */
    private Bitmap scaleToFill(Bitmap bitmap, Rect srcRect, int desWidth, int desHeight) {
        final Matrix matrix = new Matrix();
        float ratio = (float)srcRect.width() / (float)srcRect.height();
        if (isSimilar(ratio, 1.0f))
            matrix.postScale((float) desWidth / (float) srcRect.width(), (float) desHeight / (float) srcRect.height());
        else {
            float sx = (float) desWidth / (float) srcRect.width();
            float sy = (float) desHeight / (float) srcRect.height();
            float s = sy;
            if (!(sx < s))
                s = sx;
            matrix.postScale(s, s);
        }
        return createCroppedBitmap(bitmap, srcRect.left, srcRect.top, srcRect.width(), srcRect.height(), matrix, true);
    }

    /**
     *
     * @param canvas destination
     * @param bitmap draw to canvas, center-aligned
     */
    private void drawCentered(Canvas canvas, Paint paint, Bitmap bitmap) {
        // Offsets by half the size difference, so a bitmap larger than the icon gets negative
        // offsets and is clipped about evenly on both sides; null or recycled bitmaps are skipped,
        // which is how absent layers are left out.
        if (bitmap != null && !bitmap.isRecycled())
            canvas.drawBitmap(bitmap, (iconWidth - bitmap.getWidth()) >> 1, (iconHeight - bitmap.getHeight()) >> 1, paint);
    }

    /**
     * Stacks layers bottom-up: frame, scaled bitmap, then, when a clipper is given, maskBitmap as
     * a DST_IN cut followed by the clipper drawn normally, then the shadow, and finally
     * bottomBitmap as DST_IN, which trims everything drawn, shadow included, to its alpha. Returns
     * null if the output can't be allocated.
     */
    private Bitmap composeLayers(Bitmap bitmap, Bitmap clipper, Bitmap extra, Bitmap shadow) {
        Bitmap composed;
        synchronized (scratchCanvas) {
        	final Paint paint = this.paint;
        	paint.reset();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            final Canvas canvas = scratchCanvas;
            composed = createBitmapSafe(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
            if (composed == null)
                return null;
            // Starts fully transparent so the DST_IN cuts leave clear pixels outside the masks.
            composed.eraseColor(0x00000000);
            canvas.setBitmap(composed);
            // extra (main)
            drawCentered(canvas, paint, extra);

            // bitmap
            drawCentered(canvas, paint, bitmap);

            if (clipper != null && !clipper.isRecycled()) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                drawCentered(canvas, paint, maskBitmap);
                paint.setXfermode(null);
                drawCentered(canvas, paint, clipper);
            }

            // shadow
            drawCentered(canvas, paint, shadow);

            // clips edges
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            // If bottomBitmap is null or recycled, drawCentered skips it and nothing is trimmed.
            drawCentered(canvas, paint, bottomBitmap);
        }
        return composed;
    }

    /*
     * Picks a frame and a box type for the bitmap from its detected edges and size,
     * and stores them as the current rule.
     */
    private void applyRule(Bitmap bitmap, int position, boolean bgLock) {
    	// Chooses a frame index and box type from the detected edges, the bitmap's size against
    	// the content area and position, and passes them to IconRule.configure with all three
    	// flags false.
    	int w, h;
    	int edgeType;
        synchronized (tempRect) {
        	// detectCrop sets its fullRect to 0, 0, width, height on both of its paths, so w and h
        	// are the bitmap's own size; edgeType is 1 when the transparent margins on some side
        	// differ by at least 2 px (4 px for bitmaps 200 wide or more) across its three guide
        	// lines.
        	edgeType = EdgeDetector.detectCrop(tempRect, null, bitmap, roundRadius);
            w = tempRect.width();
            h = tempRect.height();
        }

        int box_id;
            // Size buckets, where both sides must be under each bound. With content 94×94 and
            // roundRadius 26: under 42 → 2, under 68 → 3, under 120 → 4, otherwise 5.
            if (w < contentWidth + roundRadius && h < contentHeight + roundRadius) {
                if (w < contentWidth - roundRadius && h < contentHeight - roundRadius) {
                    if (w < contentWidth - (roundRadius << 1) && h < contentHeight - (roundRadius << 1))
                        box_id = 2;
                    else
                        box_id = 3;
                } else {
                    box_id = 4;
                }
            } else {
                box_id = 5;
            }


        // Number of frames that position can pick from: two are left out when there is more than
        // one, e.g. 6 frames give 4, while a single frame stays 1.
        int data_len = 0;
        if(frames != null){
        	data_len = frames.size();
        	if(data_len > 1){
        		data_len -= 2;
        	}
        }
        int desiredRule;
        int desiredBox = 2;

        // desiredRule -1 means a frame is picked from position below. Uneven edges keep a picked
        // frame with box 3 for bucket 3 and 2 otherwise; a non-square bitmap in bucket 2 or 3 gets
        // box 3; a square one in bucket 2 keeps box 2; every other case uses fallbackFrameIndex
        // with box 0.
        if (edgeType == 1) {
            if (box_id == 3)
                desiredBox = 3;
            desiredRule = -1;
        }
        else if (!isSimilar((float)w/ (float)h, 1.0f)) {
            if ((box_id == 2) || (box_id == 3)) {
                desiredBox = 3;
                desiredRule = -1;
            } else {
                desiredRule = fallbackFrameIndex;
                desiredBox = 0;
            }
        } else if ((box_id != 5) && (box_id != 4) && (box_id != 3)) {
            desiredRule = -1;
        } else {
            desiredRule = fallbackFrameIndex;
            desiredBox = 0;
        }

        // Example with 4 selectable frames: position 9 gives 1, position -5 gives abs(-1) = 1, and
        // position 8 gives 0, which is replaced by a random 1 to 3, so index 0 is reached only
        // when exactly one frame is selectable. Position -1 with more than one selectable frame,
        // or no frames at all, gives fallbackFrameIndex.
        if (desiredRule < 0) {
            if (data_len > 0) {
                if (position == -1 && data_len > 1)
                    desiredRule = fallbackFrameIndex;
                else {
                    desiredRule = Math.abs(position % data_len);
                    if (desiredRule == 0 && data_len > 1)
                        desiredRule = 1 + random.nextInt(data_len - 1);
                }
            }
            else
                desiredRule = fallbackFrameIndex;
        }
        
        IconRule.configure(desiredRule, desiredBox, false, false, false);
    }

    /**
     * to apply cropped icon with its frame, shadow and foreground
     *
     * @param rule  rule
     * @return the composed bitmap, or null if it could not be created
     */
    public Bitmap renderWithRule(Bitmap bitmap, Rect srcRect, final IconRule rule) {
    	// Composes bitmap with the frame and layers the rule names and returns a new bitmap, or
    	// null if the final allocation fails; the caller's bitmap is never recycled here.
    	// prepareSizes runs first in case this is called before renderIcon.
    	prepareSizes();

        Bitmap extra = null; // frame picked by the rule

        if (frames != null) {
            int size = frames.size();
            int index = rule.getIconName();

            // The rule's icon name serves as the frame index; defaultFrameIndex or an index
            // outside the list leaves extra null, so no frame is drawn.
            if (index != defaultFrameIndex && index >= 0 && index < size)
                extra = (Bitmap)frames.get(index);
        }

        boolean resize = true;
        boolean detectCrop = false;
        int w, h;

        // Box types 0 and 1 fill the content area, 0 after cropping transparent margins; 2 and 4
        // use the content area less spacing on each side, 4 without scaling, e.g. 94 − 13 − 13 =
        // 68; 3 and any other value place the bitmap unscaled in the content area. Cases 0 and 4
        // fall through to share the next case's sizes.
        switch (rule.getIconRule()) {
            case 0:
                detectCrop = true;
            case 1:
                resize = true;
                w = contentWidth;
                h = contentHeight;
                break;
            case 4:
                resize = false;
            case 2:
                detectCrop = false;
                w = contentWidth - spacing - spacing;
                h = contentHeight - spacing - spacing;
                break;
            case 3:
            default:
                resize = false;
                detectCrop = false;
                w = contentWidth;
                h = contentHeight;
        }

        Bitmap scaled = null;

        if (resize) {
            Bitmap fitted;
            // cropRect stays locked for the whole block because result may be this.cropRect, which
            // the scaling reads.
            synchronized (cropRect) {
                Rect result;
                if (srcRect != null)
                    result = srcRect;
                else
                    result = this.cropRect;

                // EdgeDetector writes into result either the whole bitmap, when edges are uneven,
                // or the bitmap inset on every side by the widest transparent margin found; a
                // caller-supplied srcRect is overwritten either way.
                if (detectCrop) {
                    EdgeDetector.detectCrop(null, result, bitmap, roundRadius);
                    fitted = scaleToFill(bitmap, result, w, h);
                }
                else {
                    result.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    fitted = scaleToFit(bitmap, result, w, h);
                }
            }

            // Corner radius follows the target width: box types 0 and 1 keep roundRadius, while
            // box 2 with content 94, spacing 13 and radius 26 gives 26 × 68 / 94 = 18 after
            // integer division.
            int radius = roundRadius * w / contentWidth;
            if (rule.isCutFillet()) {
                scaled = roundCorners(fitted, radius);
                // fitted is recycled once roundCorners has copied it, unless it is the caller's
                // bitmap; if roundCorners failed, scaled is null and the original bitmap is used
                // below.
                if (fitted != bitmap && fitted != null)
                    fitted.recycle();
            } else
                scaled = fitted;
        }
        else
            scaled = resizeBitmap(bitmap, w, h, rule.isCutFillet());

        // compose
        if (scaled == null)
            scaled = bitmap;
        // foregroundBitmap is passed as the clipper only when the rule has a cover, and
        // shadowBitmap only when it has a shadow.
        Bitmap composed = composeLayers(
                scaled,
                rule.hasCover() ? foregroundBitmap : null,
                extra,
                rule.hasShadow() ? shadowBitmap : null);

        // Frees the intermediate but never the caller's bitmap, which stays owned by the caller.
        if (scaled != bitmap && scaled != null)
            scaled.recycle();
        return composed;
    }

    /**
     * resize bitmap and center-align
     * @param desWidth  canvas size
     * @param desHeight canvas size
     * @param clipCorners round the corners of the drawn area
     * @return never return original bitmap
     */
    private Bitmap resizeBitmap(Bitmap bitmap, int desWidth, int desHeight, boolean clipCorners) {
        // Draws bitmap unscaled and centered onto a new desWidth × desHeight canvas, cropping any
        // overflow. With clipCorners, a rounded rect the size of the visible area (each side
        // capped at the destination) is cut out with DST_IN, its radii scaled by that size against
        // the content size: 60 px visible, roundRadius 26 and content 94 give 26 × 60 / 94 ≈ 16.6.
        // Returns null if either allocation fails.
        Bitmap resized = createBitmapSafe(desWidth, desHeight, Bitmap.Config.ARGB_8888);
        if (resized == null)
            return null;
        synchronized (scratchCanvas) {
            final Canvas canvas = scratchCanvas;
            final Paint paint = this.paint;
            paint.reset();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            canvas.setBitmap(resized);
            // Integer halves: a 60 px bitmap in a 68 px canvas lands at 4.
            canvas.drawBitmap(bitmap, (desWidth - w) / 2, (desHeight - h) / 2, paint); // align center

            if (clipCorners) {
                if (w > desWidth)
                    w = desWidth;
                if (h > desHeight)
                    h = desHeight;

                Bitmap clipper;
                float rx = (float) (roundRadius * w) / contentWidth;
                float ry = (float) (roundRadius * h) / contentHeight;
                clipper = createBitmapSafe(w, h, Bitmap.Config.ARGB_8888);
                if (clipper == null)
                    return null;
                canvas.setBitmap(clipper);
                final RectF rectF = new RectF(0, 0, w, h);

                paint.setColor(0xff424242);
                canvas.drawRoundRect(rectF, rx, ry, paint);
                canvas.setBitmap(resized);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(clipper, (desWidth - w) / 2, (desHeight - h) / 2, paint);
                clipper.recycle();
            }
        }
        return resized;
    }

    /**
     * Renders the bitmap scaled into the frame.
     *
     * @param bitmap wallpaper
     * @param rule   rule to render
     * @param scale  size relative to the icon, used for box type 2 when between 0 and 1
     * @return the composed bitmap, or null if it could not be created
     */
    public Bitmap renderScaled(Bitmap bitmap, final IconRule rule, float scale) {
        final Bitmap result;
        // Type 3 hands the whole job to renderWithRule, so scale is not used.
        if (type == 3) {
            result = renderWithRule(bitmap, null, rule);
        } else {
            prepareSizes();

            Bitmap extra = null;

            if (frames != null) {
                int size = frames.size();
                int index = rule.getIconName();
                if (index != defaultFrameIndex && index >= 0 && index < size)
                    extra = (Bitmap)frames.get(index);
            }

            final Matrix matrix = new Matrix();
            int layerWidth;
            int layerHeight;
            float scaleX = 0;
            float scaleY = 0;
            boolean scaled = false;

            float min;
            // Case 0 stretches each axis to the icon size. Case 1 uses the smaller factor for both
            // axes and shortens the layer on the other axis: a 200×100 bitmap into 94×94 gives
            // 0.47 and 0.94, so the layer becomes 94×47.
            switch (rule.getIconRule()) {
                case 0:
                case 1:
                    layerWidth = iconWidth;
                    layerHeight = iconHeight;

                    if (rule.getIconRule() == 0) {
                        scaled = true;
                        scaleX = (float) layerWidth / (float) bitmap.getWidth();
                        scaleY = (float) layerHeight / (float) bitmap.getHeight();
                    } else {
                        scaled = true;
                        scaleX = (float) layerWidth / (float) bitmap.getWidth();
                        scaleY = (float) layerHeight / (float) bitmap.getHeight();

                        min = Math.min(scaleX, scaleY);
                        // shrink the longer side to keep the aspect ratio
                        if (scaleX != min) {
                            layerWidth = (int) ((float) bitmap.getWidth() * min);
                        } else if (scaleY != min) {
                            layerHeight = (int) ((float) bitmap.getHeight() * min);
                        }
                        scaleX = scaleY = min;
                    }
                    break;
                case 2:
                    // Scale strictly between 0 and 1 sizes the layer against the icon, and any
                    // other value uses the content size; inset then comes off both sides. Example:
                    // icon 94, scale 0.5 and inset 4 give 47 − 8 = 39.
                    if (scale > 0 && scale < 1) {
                        layerWidth = (int) (scale * (float) iconWidth);
                        layerHeight = (int) (scale * (float) iconHeight);
                    } else {
                        layerWidth = contentWidth;
                        layerHeight = contentHeight;
                    }
                    layerWidth -= inset << 1;
                    layerHeight -= inset << 1;
                    final float sx = (float) layerWidth / (float) bitmap.getWidth();
                    final float sy = (float) layerHeight / (float) bitmap.getHeight();

                    // As in case 1, unequal factors collapse to the smaller one and the other
                    // layer side is shortened to keep the bitmap's aspect ratio.
                    if (sx != sy) {
                        min = Math.min(sx, sy);
                        scaleX = min;

                        if (sx != min)
                            layerWidth = (int) ((float) bitmap.getWidth() * min);
                        else if (sy != min)
                            layerHeight = (int) ((float) bitmap.getHeight() * min);
                    } else
                        scaleX = sx;
                    scaled = true;
                    scaleY = scaleX;
                    break;
                // Unscaled, centered in the content area less inset on each side.
                case 4:
                    scaled = false;
                    layerWidth = contentWidth - (inset << 1);
                    layerHeight = contentHeight - (inset << 1);
                    break;
                // Unscaled, centered in the full icon size.
                case 3:
                default:
                    layerWidth = iconWidth;
                    layerHeight = iconHeight;
                    scaled = false;
            }

            if (scaled)
                matrix.postScale(scaleX, scaleY);
            else {
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                // Unscaled bitmaps are centered with integer halves; larger ones are cropped by
                // the layer bounds.
                matrix.postTranslate((layerWidth - bitmapWidth) / 2, (layerHeight - bitmapHeight) / 2);
            }

            Bitmap layer;
            // With cut fillet, frameMask shapes the layer inside drawMatrixLayer as well as the
            // composed result in composeFrame.
            if (rule.isCutFillet())
                layer = drawMatrixLayer(bitmap, matrix, frameMask, layerWidth, layerHeight);
            else
                layer = drawMatrixLayer(bitmap, matrix, null, layerWidth, layerHeight);

            // Falls back to the unlayered bitmap when the layer could not be allocated.
            final Bitmap composed = composeFrame(
                    layer != null ? layer : bitmap,
                    rule.hasCover() ? foregroundBitmap : null,
                    extra,
                    rule.hasShadow() ? shadowBitmap : null);

            // Frees the layer but never the caller's bitmap.
            if (layer != bitmap && layer!=null)
                layer.recycle();
            result = composed;
        }
        return result;
    }

    /**
     * draw bitmap to a new layer
     * @param maskBitmap overlay mask
     * @param desWidth  target rect
     * @param desHeight target rect
     */
    private Bitmap drawMatrixLayer(Bitmap bitmap, Matrix matrix, Bitmap maskBitmap, int desWidth, int desHeight) {
        // Draws bitmap through matrix into a new desWidth × desHeight layer and, when a mask is
        // given, keeps only pixels where the mask, scaled by the layer's size against the content
        // size, has alpha. Returns null if the layer can't be allocated.
        Bitmap layer = createBitmapSafe(desWidth, desHeight, Bitmap.Config.ARGB_8888);
        if (layer == null)
            return null;
        synchronized (scratchCanvas) {
            final Canvas canvas = scratchCanvas;
            canvas.setBitmap(layer);
            final Paint paint = this.paint;
            paint.reset();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            canvas.drawBitmap(bitmap, matrix, paint);
            if (maskBitmap != null) {
                // scale the icon mask to fit bitmap
                float sx = (float) desWidth / (float) contentWidth;
                float sy = (float) desHeight / (float) contentHeight;
                Matrix maskMatrix = new Matrix();
                maskMatrix.postScale(sx, sy);
                // Shifting the canvas by the padding scaled with the mask moves the mask's padding
                // outside the layer, so its content area lines up with the layer's origin: a 47
                // wide layer, content 94 and 6 px left padding give sx 0.5 and x 3.
                float x = sx * paddingRect.left;
                float y = sy * paddingRect.top;
                // viewport counter movement
                canvas.translate(-x, -y);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(maskBitmap, maskMatrix, paint);

                // Undoes the shift so later users of the shared canvas start untranslated.
                canvas.translate(x, y);
            }
        }
        return layer;
    }

    /**
     * Stacks layers bottom-up: frame, wallpaper layer, frameMask as DST_IN trimming both to its
     * alpha, overlayBitmap on top, then the optional maskBitmap cut and clipper, and the shadow
     * last. Unlike composeLayers, nothing is trimmed after the shadow. Returns null if the output
     * can't be allocated.
     */
    private Bitmap composeFrame(Bitmap wallpaper, Bitmap clipper, Bitmap extra, Bitmap shadow) {
        Bitmap composed;
        synchronized (scratchCanvas) {
    		final Paint paint = this.paint;
            paint.reset();
            paint.setAntiAlias(true);
            paint.setFilterBitmap(true);
            final Canvas canvas = scratchCanvas;
            composed = createBitmapSafe(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
            if (composed == null)
                return null;
            composed.eraseColor(0x00000000);
            canvas.setBitmap(composed);
            // extra (main)
            drawCentered(canvas, paint, extra);

            // wallpaper
            drawCentered(canvas, paint, wallpaper);

            // bitmap
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            drawCentered(canvas, paint, frameMask);
            paint.setXfermode(null);

            // overlay
            drawCentered(canvas, paint, overlayBitmap);

            if (clipper != null && !clipper.isRecycled()) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                drawCentered(canvas, paint, maskBitmap);
                paint.setXfermode(null);

                // path filter
                drawCentered(canvas, paint, clipper);
            }

            // shadow
            drawCentered(canvas, paint, shadow);
        }
        return composed;
    }

    // utils
    public static Bitmap createBitmapSafe(int width, int height, Bitmap.Config config) {
    	// Returns null instead of throwing when the allocation runs out of memory or the arguments
    	// are rejected, such as a zero or negative size; every caller in this class checks for
    	// null.
    	Bitmap bitmap = null;
    	try{
    		bitmap = Bitmap.createBitmap(width, height, config);
    	} catch(OutOfMemoryError e){
    		//手机内存不够
    	} catch(java.lang.IllegalArgumentException e){
    		
    	}
        return bitmap;
    }

    /**
     * Same null-on-failure contract for a region scaled by a matrix, whose result is the region's
     * size times the matrix scale; scaleToFit and scaleToFill pass a null on to their callers.
     */
    public static Bitmap createCroppedBitmap(Bitmap source, int x, int y, int width, int height, Matrix m, boolean filter) {
    	Bitmap bitmap = null;
    	try{
    		bitmap = Bitmap.createBitmap(source, x, y, width, height, m, filter);
    	} catch( OutOfMemoryError e){
    		//手机内存不够
    	}catch(java.lang.IllegalArgumentException e){
    		
    	}
        return bitmap;
    }

    // private
    private ArrayList frames;
    private ArrayList overlays;
    private ArrayList extras;

    /**
     * Public and not assigned in this class; composeLayers and composeFrame cut with it before
     * drawing the clipper, and when it is null that cut is skipped.
     */
    public Bitmap maskBitmap;

    /**
     * bottomBitmap trims the final composeLayers output; frameMask shapes composeFrame output and
     * cut-fillet layers in renderScaled; overlayBitmap holds init's mask argument and is drawn
     * over the frame in composeFrame.
     */
    private Bitmap	bottomBitmap;
    private Bitmap shadowBitmap;
    private Bitmap foregroundBitmap;
    private Bitmap frameMask;
    private Bitmap overlayBitmap;

    private int defaultFrameIndex; // frame index that is never drawn
    private float scale; // inset = scale * iconWidth

    /**
     * Picks a frame from 1 to data_len − 1 in applyRule when position maps to index 0.
     */
    private Random random = new Random();
    private int counter = 0;

    /**
     * Filled by init; besides shrinking the content area, its left and top offset the mask in
     * drawMatrixLayer.
     */
    private Rect paddingRect = new Rect();
}
