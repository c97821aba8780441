package cn.belrotor.theme;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.util.TypedValue;

import java.io.IOException;
import java.io.InputStream;

import cn.belrotor.lib.BitmapUtils;

/*
 * Base class to manage iconography
 */
abstract class IconRenderer {
    static final String TAG = IconRenderer.class.getName();

    /**
     * Known icon resource names.
     */
    protected static final String[] iconResNames = {
        "cleanui_launcher",
        "icbk_glass_cover",
        "icbk_shadow_cover",
        "icon_folder",
        "icon_tag_sd",
        "icon_mask",
        "icon_shape_mask",
        "icon_frame",
        "icbk_transparent",
        "icbk_dynamic_calendar",
        "icbk_dynamic_clock",
        "icon_shadow",
        "icon_cover",
        "icon_num1",
        "icon_num2",
        "icon_delete",
        "icon_close",
        "icon_process",
        "ic_screen_level_normal",
        "ic_screen_level_widget_normal",
        "ic_screen_level_search_normal",
        "icon_folder_background",
        "toolbar",
        "thumbnail",
    };

    /**
     * Default component names for themed icons.
     */
    protected static final String[] appComponents = {
        "com.dratero.THEME/.Browser",
        "com.dratero.THEME/.Calculator",
        "com.dratero.THEME/.Calendar",
        "com.dratero.THEME/.Camera",
        "com.dratero.THEME/.Contact",
        "com.dratero.THEME/.DeskClock",
        "com.dratero.THEME/.Dial",
        "com.dratero.THEME/.Email",
        "com.dratero.THEME/.Gallery",
        "com.dratero.THEME/.Map",
        "com.dratero.THEME/.Market",
        "com.dratero.THEME/.Message",
        "com.dratero.THEME/.Music",
        "com.dratero.THEME/.Notepad",
        "com.dratero.THEME/.Search",
        "com.dratero.THEME/.Settings",
        "com.dratero.THEME/.Video",
        "com.dratero.THEME/.VoiceNote",
        "com.dratero.THEME/.DialerMain",
        "com.dratero.THEME/.Reminder",
        "com.dratero.THEME/.Note",
        "com.dratero.THEME/.Compass",
        "com.dratero.THEME/.Stock",
        "com.dratero.THEME/.Voicememos",
        "com.dratero.THEME/.Weather",
        "com.dratero.THEME/.MusicPlay",
        "com.dratero.THEME/.GameCenter",
        "com.dratero.THEME/.AppStore",
        "com.dratero.THEME/.PassBook",
        "com.dratero.THEME/.Itunes",
        "com.dratero.THEME/.NewsStand",
        "com.dratero.THEME/.FaceTime",
    };

    /**
     * Temporary 2 element int array.
     */
    protected static final int[] tmpSize = new int[2];
    /**
     * Shared off screen canvas for rendering bitmaps. Must be synchronized
     * during use.
     */
    protected static Canvas sharedCanvas = new Canvas();
    /**
     * Shared scratch rectangle. It is used only while holding the sharedCanvas lock, so any new
     * use must take that lock too.
     */
    private static final Rect tmpRect = new Rect();

    /**
     * Empty bitmap for resetting current bitmap in use with off-screen canvas.
     */
    protected static final Bitmap emptyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ALPHA_8);
    /**
     * Default paint for drawing bitmaps into canvas.
     */
    protected static final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /** Size lock state, see {@link #isSizeLocked()}. */
    private boolean sizeLocked = false;
    /**
     * Default scaling mode.
     */
    protected int defaultMode = 4;
    /**
     * Is renderer ready to produce icons.
     */
    protected boolean ready = false;
    /** True until the overlay bitmaps are loaded. */
    protected boolean needsInit = true;

    /** Top level manager. */
    protected ThemeManager manager;
    /** Calling context */
    protected Context context;
    /** Package manager */
    protected PackageManager packageManager;
    /** Package from which theme is loaded. */
    protected String packageName;
    /** Resources to load icons from. */
    protected Resources resources;

    /** Bitmap used for masking children icons. */
    protected Bitmap maskBitmap;
    /** Frame bitmap, if any. */
    protected Bitmap frameBitmap;
    /** Cover bitmap, if any. */
    protected Bitmap coverBitmap;
    /** Off screen bitmap cache icon composition. */
    private Bitmap overlayBitmap;

    /**
     * Only the package manager comes from the context here. Set resources and packageName before
     * getResourceId or loadBitmap runs, because both look names up in them.
     */
    public IconRenderer(ThemeManager mgr, Context ctxt) {
        manager = mgr;
        context = ctxt;
        packageManager = ctxt.getPackageManager();
    }

    /**
     * Override decoding to ensure consistency in scaled icons.
     */
    protected Bitmap decodeStream(InputStream stream, int width, int height) {
        return BitmapUtils.decodeBitmap(stream, width, height);
    }

    /**
     * Resolves a string reference of the form @string/name.
     * @param resName value or reference to resolve
     * @param r the resources to look the string up in
     * @param pkg the package in which resource is stored
     * @return the resolved string, or resName if it cannot be resolved
     */
    protected static String resolveString(String resName, Resources r, String pkg) {
        // A non-null name must be non-empty, since charAt(0) throws on an empty string. Plain
        // values without '@' are returned unchanged.
        if (resName != null && resName.charAt(0) == '@') {
            int index = resName.indexOf('/', 1);
            // Needs at least one character of type before the slash. For example,
            // "@string/app_title" gives type "string" and name "app_title".
            if (index > 1 && (index < (resName.length()))) {
                String type = resName.substring(1, index);
                String name = resName.substring(index+1);
                if ("string".equals(type)) {
                    index = r.getIdentifier(name, type, pkg);
                    // getIdentifier returns 0 for an unknown name, and the reference text is then
                    // returned as given.
                    if (index != 0) {
                        resName = r.getString(index);
                    }
                }
            }
        }
        return resName;
    }

    /**
     * Preprocess resource name into resource id if possible.
     * @param resName string representation for resource
     * @return id of resource or 0 if not applicable
     */
    protected int getResourceId(String resName) {
        // Without '@' the type is drawable. For example, "@raw/clock" looks up "clock" as raw, and
        // "icon" looks up "icon" as drawable.
        int resId = 0;
        if (resName != null) {
            String type = "drawable";
            // typeName/resName
            if (resName.charAt(0) == '@') {
                int slash = resName.indexOf('/', 1);
                if (slash > 1 && slash < resName.length()) {
                    type = resName.substring(1, slash);
                    resName = resName.substring(slash+1);
                }
                else {
                    // Rejects "@" with no slash, or with the slash straight after '@', as in
                    // "@/name".
                    return 0;   // invalid reference
                }
            }

            // try to load dpi specific resource first
            resId = resources.getIdentifier(resName + ThemeManager.getDpiSuffix(), type, packageName);
            // The fallback order is the plain name in the requested type, then the same name as
            // raw. Raw is not tried twice.
            if (resId == 0) {
                resId = resources.getIdentifier(resName, type, packageName);
                if (resId == 0 && !"raw".equals(type)) {
                    resId = resources.getIdentifier(resName, "raw", packageName);
                }
            }
        }
        return resId;
    }

    /**
     * Loads a resource based on id. Resources types are limited to
     * images. Attempts to load dpi specific directory first before
     * falling back to standard.
     * @param resName name of resource in form type/name or drawable if not specified.
     * @return an instance of allocated bitmap or null if load failed
     */
    protected Bitmap loadBitmap(String resName, int width, int height) {
        // Returns null for a null or unknown name and when loading fails. IO and not-found errors
        // are printed, not thrown.
        Bitmap bitmap = null;
        if (resName != null) {
            try {
                int resId = getResourceId(resName);
                if (resId != 0) {
                    TypedValue value = new TypedValue();
                    resources.getValue(resId, value, true);
                    // value.string holds the resource's file path. XML drawables such as shapes
                    // must be rendered, while image files are decoded at the requested size.
                    if (value.string.toString().endsWith(".xml")) {
                        // Standard Drawable, get and render
                        Drawable d = resources.getDrawable(resId);
                        if (d != null) {
                            bitmap = drawToBitmap(d, width, height);
                        }
                    }
                    else {
                        // Raw bitmap image
                        InputStream is = resources.openRawResource(resId);
                        bitmap = decodeStream(is, width, height);
                        is.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Something to draw aside from an icon bitmap.
     */
    protected void drawBase(Canvas c, int idx) {
        // Intentionally does nothing.
    }

    /**
     * Override to draw additional content to the clipping region.
     */
    protected void drawOverlay(Canvas c) {
        // does nothing by default
    }

    /**
     * Allocates a buffer bitmap at the configured icon size.
     */
    protected Bitmap createBitmapBuffer() {
        // Allocated at manager.metrics size. Returns null when memory runs out, so every caller
        // checks for null.
        Bitmap bmp = null;
        try {
            IconSize sz = manager.metrics;
            bmp = Bitmap.createBitmap(sz.width, sz.height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
        }
        return bmp;
    }

    /**
     * Looks up the activity icon and redirects to {@link #renderDrawable(Drawable, int, int)}.
     */
    public Bitmap getActivityIcon(ComponentName name, int index, int mode) {
        // Overlays load lazily on the first icon request.
        if (needsInit) initOverlays();
        try {
            Drawable d = packageManager.getActivityIcon(name);
            return renderDrawable(d, index, mode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Draws the source bitmap into a new icon bitmap, applying base, mask and overlay.
     * @param src source bitmap
     * @param index value passed on to {@link #drawBase(Canvas, int)} and {@link #processBitmap(Bitmap, int, int)}
     * @param mode scaling mode, 0 for the default mode
     * @return allocated bitmap, or null if failed.
     */
    public Bitmap composeIcon(Bitmap src, int index, int mode) {
        if (needsInit) initOverlays();

        if (mode == 0) {
            mode = defaultMode;
        }
        Bitmap bmp = null;
        // A locked size forces the built-in composition even when a subclass asks for custom
        // rendering.
        if (isSizeLocked() || !useCustomRender()) {
            bmp = createBitmapBuffer();
            if (bmp != null) {
                // sharedCanvas, tmpRect and overlayBitmap are shared by all calls, so the whole
                // composition stays inside this lock.
                synchronized (sharedCanvas) {
                    // Remove state values from passed canvas
                    Canvas c = sharedCanvas;
                    c.setBitmap(bmp);

                    drawBase(c, index);

                    // With a mask, the icon is drawn into overlayBitmap first, so the mask clips
                    // only the icon and not the base already drawn into bmp.
                    if (maskBitmap != null && overlayBitmap != null) {
                        // Set bitmap mask and render only within bounds
                        overlayBitmap.eraseColor(Color.TRANSPARENT);
                        c.setBitmap(overlayBitmap);
                    }

                    // Calculate sizes and offsets
                    int iw = bmp.getWidth();
                    int ih = bmp.getHeight();
                    int sx, sy, sw, sh;
                    // Up to the centering step, sx and sy hold the box size and sw and sh its left
                    // and top offset. For example, a 96x96 buffer with scale 0.65 gives a 62x62
                    // box at offset 17,17.
                    if (mode == 4) {
                        RectF pos = getClipRect();
                        if (pos != null) {
                            sx = (int) (iw * pos.width());
                            sy = (int) (ih * pos.height());
                            sw = (int) (iw * pos.left);
                            sh = (int) (ih * pos.top);
                        }
                        else {
                            float scale = getScale();
                            sx = (int)(iw * scale);
                            sy = (int)(ih * scale);
                            sw = (iw - sx) / 2;
                            sh = (ih - sy) / 2;
                        }
                    }
                    else if (mode == 2) {
                        IconSize sz = manager.metrics;
                        int maxDim = sz.maxSize;
                        int w = src.getWidth();
                        int h = src.getHeight();
                        if (w > 0 && w > 0) {
                            if (maxDim < w || maxDim < h) {
                                float aspect = (float) w / h;
                                if (w > h) {
                                    // scale to width
                                    sx = maxDim;
                                    sy = (int) (maxDim / aspect);
                                }
                                else if (h > w) {
                                    // scale to height
                                    sx = (int) (maxDim * aspect);
                                    sy = maxDim;
                                }
                                else {
                                    // scale to width and height
                                    sx = maxDim;
                                    sy = maxDim;
                                }
                            }
                            else if (w >= maxDim || h >= maxDim) {
                                // Reached only when both sides are at most maxDim and one equals
                                // it, so the box is a maxDim square.
                                sx = maxDim;
                                sy = maxDim;
                            }
                            else {
                                // image smaller than specified dimension, center only
                                sx = w;
                                sy = h;
                            }
                        }
                        else {
                            // A source without a positive width gets a plain maxDim square.
                            sx = maxDim;
                            sy = maxDim;
                        }
                        sw = (iw - sx) / 2;
                        sh = (ih - sy) / 2;
                    }
                    else {
                        // Other modes use a square of side ih, centred horizontally with no
                        // vertical offset. For example, a 100x96 buffer gives offset 2,0.
                        sw = (iw - ih) / 2;
                        sh = (ih - ih) / 2;
                        sx = sy = ih;
                    }
                    // Determine calculate aspect and fit
                    int cw = 0, ch = 0;
                    int w = src.getWidth();
                    int h = src.getHeight();

                    // Aspect fit by cross-multiplying, which needs a source with positive width
                    // and height. For example, a 128x64 source in a 62x62 box becomes 62x31.
                    if ((w * sy) > (h * sx)) {
                        ch = (h * sx) / w;
                        cw = sx;
                    }
                    else {
                        cw = (w * sy) / h;
                        ch = sy;
                    }
                    // Center Image
                    sw += ((sx - cw) / 2);
                    sh += ((sy - ch) / 2);
                    sx = cw + sw;
                    sy = ch + sh;

                    tmpRect.set(sw, sh, sx, sy);
                    // A null source rect scales the whole bitmap into tmpRect.
                    c.drawBitmap(src, null, tmpRect, bitmapPaint);


                    if (maskBitmap != null && overlayBitmap != null) {
                        Paint p = new Paint();
                        p.setAntiAlias(true);
                        // DST_IN keeps icon pixels only where the mask has alpha. The mask is
                        // drawn unscaled at 0,0, so it should match the buffer size.
                        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                        c.drawBitmap(maskBitmap, 0, 0, p);

                        // Composites the masked icon over the base that was already in bmp.
                        c.setBitmap(bmp); // Reset canvas to output
                        c.drawBitmap(overlayBitmap, 0, 0, bitmapPaint);
                    }

                    // Runs after masking, so overlay content is never clipped by the mask.
                    drawOverlay(c);
                    // reset canvas bitmap to free up memory
                    c.setBitmap(emptyBitmap);
                }
            }
        } else {
            // The source goes straight to processBitmap, which by default returns this same
            // bitmap.
            bmp = processBitmap(src, index, mode);
        }
        return bmp;
    }

    /**
     * Render a passed drawable into a new icon bitmap, applying base, mask and overlay.
     * @param index value passed on to {@link #drawBase(Canvas, int)} and {@link #processBitmap(Bitmap, int, int)}
     * @param mode scaling mode, 0 for the default mode
     */
    protected Bitmap renderDrawable(Drawable drawable, int index, int mode) {
        if (needsInit) initOverlays();
        if (mode == 0) {
            mode = defaultMode;
        }
        Bitmap bmp = null;
        if (isSizeLocked() || !useCustomRender()) {
            bmp = createBitmapBuffer();
            if (bmp != null) {
                synchronized (sharedCanvas) {
                    // Remove state values from passed canvas
                    Canvas c = sharedCanvas;
                    c.setBitmap(bmp);

                    drawBase(c, index);

                    if (maskBitmap != null && overlayBitmap != null) {
                        // Set bitmap mask and render only within bounds
                        overlayBitmap.eraseColor(Color.TRANSPARENT);
                        c.setBitmap(overlayBitmap);
                    }

                    // Calculate sizes and offsets
                    int iw = bmp.getWidth();
                    int ih = bmp.getHeight();
                    int sx, sy, sw, sh;
                    if (mode == 4) {
                        RectF pos = getClipRect();
                        if (pos != null) {
                            sx = (int) (iw * pos.width());
                            sy = (int) (ih * pos.height());
                            sw = (int) (iw * pos.left);
                            sh = (int) (ih * pos.top);
                        }
                        else {
                            float scale = getScale();
                            sx = (int)(iw * scale);
                            sy = (int)(ih * scale);
                            sw = (iw - sx) / 2;
                            sh = (ih - sy) / 2;
                        }
                    }
                    else if (mode == 2) {
                        IconSize sz = manager.metrics;
                        int maxDim = sz.maxSize;
                        // A PaintDrawable is given a maxDim intrinsic size so it fills the whole
                        // box.
                        if (drawable instanceof PaintDrawable) {
                            PaintDrawable paint = (PaintDrawable) drawable;
                            paint.setIntrinsicWidth(maxDim);
                            paint.setIntrinsicHeight(maxDim);
                        }
                        // Drawables without an intrinsic size report -1 and fall through to a
                        // maxDim square.
                        int w = drawable.getIntrinsicWidth();
                        int h = drawable.getIntrinsicHeight();
                        if (w > 0 && w > 0) {
                            if (maxDim < w || maxDim < h) {
                                float aspect = (float) w / h;
                                if (w > h) {
                                    // scale to width
                                    sx = maxDim;
                                    sy = (int) (maxDim / aspect);
                                }
                                else if (h > w) {
                                    // scale to height
                                    sx = (int) (maxDim * aspect);
                                    sy = maxDim;
                                }
                                else {
                                    // scale to width and height
                                    sx = maxDim;
                                    sy = maxDim;
                                }
                            }
                            else if (w >= maxDim || h >= maxDim) {
                                sx = maxDim;
                                sy = maxDim;
                            }
                            else {
                                // image smaller than specified dimension, center only
                                sx = w;
                                sy = h;
                            }
                        }
                        else {
                            sx = maxDim;
                            sy = maxDim;
                        }
                        sw = (iw - sx) / 2;
                        sh = (ih - sy) / 2;
                    }
                    else {
                        sw = (iw - ih) / 2;
                        sh = (ih - ih) / 2;
                        sx = sy = ih;
                    }

                    // Draw drawable to center of buffer
                    tmpRect.set(drawable.getBounds());
                    // The drawable is stretched into the box without aspect fitting. Its previous
                    // bounds, saved in tmpRect, are restored afterwards, so the caller's drawable
                    // keeps its layout.
                    drawable.setBounds( sw, sh, sx+sw, sy+sh );
                    drawable.draw( c );
                    drawable.setBounds( tmpRect );


                    if (maskBitmap != null && overlayBitmap != null) {
                        Paint p = new Paint();
                        p.setAntiAlias(true);
                        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                        c.drawBitmap(maskBitmap, 0, 0, p);

                        c.setBitmap(bmp); // Reset canvas to output
                        c.drawBitmap(overlayBitmap, 0, 0, bitmapPaint);
                    }

                    drawOverlay(c);
                    // reset canvas bitmap to free up memory
                    c.setBitmap(emptyBitmap);
                }
            }
        }
        else {
            Bitmap tmp = null;
            // The drawable's own bitmap is passed on, not copied, so the base processBitmap
            // returns that same object.
            if (drawable instanceof BitmapDrawable) {
                tmp = (( BitmapDrawable )drawable).getBitmap();
            } else {
                // Render to bitmap then process
                tmp = createBitmapBuffer();
                if (tmp != null) {
                    synchronized (sharedCanvas) {
                        // Remove state values from passed canvas
                        Canvas c = sharedCanvas;
                        c.setBitmap(tmp);

                        tmpRect.set(drawable.getBounds());
                        drawable.setBounds( 0, 0, tmp.getWidth(), tmp.getHeight() );
                        drawable.draw( c );
                        drawable.setBounds( tmpRect );

                        // reset canvas bitmap to free up memory
                        c.setBitmap(emptyBitmap);
                    }
                }
            }
            bmp = processBitmap(tmp, index, mode);
        }
        return bmp;
    }


    /**
     * Renders the drawable into a new bitmap of the given size. When w is -1 the
     * intrinsic size is used, falling back to the icon metrics.
     * @param d drawable to render.
     * @return allocated bitmap.
     */
    protected Bitmap drawToBitmap(Drawable d, int w, int h) {
        // Only -1 selects the intrinsic size, and a non-positive intrinsic width falls back to the
        // icon metrics. Any other width and height must be positive for createBitmap.
        if(w == -1) {
            w = d.getIntrinsicWidth();
            h = d.getIntrinsicHeight();
            if(w <= 0) {
                w = manager.metrics.width;
                h = manager.metrics.height;
            }
        }
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        synchronized (sharedCanvas) {
            Canvas c = sharedCanvas;
            c.setBitmap(bmp);
            d.setBounds( 0, 0, w, h );
            d.draw(c);
        }
        return bmp;
    }

    /**
     * Indicate if renderer is ready to produce icons.
     */
    public boolean isReady() {
        return ready;
    }

    /**
     * Release all relevant referenced objects.
     */
    public void release() {
        // Cleared first so isReady reports false while references are being dropped.
        ready = false;
        context = null;
        manager = null;
        packageManager = null;
        packageName = null;
        resources = null;

        // Bitmaps already recycled elsewhere are only dereferenced.
        if (maskBitmap != null) {
            if (!maskBitmap.isRecycled()) {
                maskBitmap.recycle();
            }
            maskBitmap = null;
        }
        if (frameBitmap != null) {
            if (!frameBitmap.isRecycled()) {
                frameBitmap.recycle();
            }
            frameBitmap = null;
        }
        if (overlayBitmap != null) {
            if (!overlayBitmap.isRecycled()) {
                overlayBitmap.recycle();
            }
            overlayBitmap = null;
        }
        if (coverBitmap != null) {
            if (!coverBitmap.isRecycled()) {
                coverBitmap.recycle();
            }
            coverBitmap = null;
        }
    }

    /**
     * Call to force reload of shared overlay bitmaps.
     */
    protected void initOverlays() {
        // Cleared before loading so that failed loads are not retried on every call. The meaning
        // of indices 5, 6 and 7 belongs to loadOverlay.
        needsInit = false;
        maskBitmap = loadOverlay(5);
        frameBitmap = loadOverlay(6);
        coverBitmap = loadOverlay(7);

        // Sized like the output buffer. If this stays null, masking is skipped in both composition
        // paths.
        overlayBitmap = createBitmapBuffer();
    }

    /**
     * Hook for custom padding on drawing functions.
     */
    protected int getPaddingFor(int index) {
        return 0;
    }

    /**
     * Hook for enabling/disabling mask drawing.
     */
    protected boolean shouldDrawMask() {
        return true;
    }

    /**
     * Indicates if class should use overlay.
     */
    protected boolean usesOverlay() {
        return false;
    }

    /**
     * Indicate if an icon frame should be drawn if one exists.
     */
    protected boolean hasFrame() {
        return frameBitmap != null;
    }

    /**
     * Override to hand icons to {@link #processBitmap(Bitmap, int, int)} instead of
     * the default composition.
     */
    protected boolean useCustomRender() {
        // When this returns true and the size is not locked, icons go to processBitmap instead of
        // the built-in composition.
        return false;
    }

    /**
     * Fetch an overlay bitmap.
     * @param which index of image, see {@link #iconResNames} for list
     * @return newly allocated bitmap or null;
     */
    public abstract Bitmap loadOverlay(int which);

    /**
     * Retrieves the 0.0..1.0 icon scale for position icon in final composite.
     */
    protected abstract float getScale();

    /**
     * As an alternative to static scale, a clip rectangle may be applied as a percentage of
     * total bitmap size. The rectangle must specify a left, top, right and bottom relative
     * to 0.0..1.0
     */
    protected abstract RectF getClipRect();

    /**
     * Process custom bitmap icon drawing. Returns the bitmap unchanged by default.
     */
    public Bitmap processBitmap( Bitmap bitmap, int width, int mode ) {
        return bitmap;
    }

    /**
     * Indicates if icon size is locked.
     */
    protected boolean isSizeLocked() {
        // A locked size takes priority over useCustomRender.
        return sizeLocked;
    }


    /**
     * Lock/unlocks size of icons.
     */
    protected void setSizeLocked(boolean locked) {
        sizeLocked = locked;
    }


}
