package hk.com.dratero.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;

import hk.com.dratero.android.cache.ItemManager;

/**
 * An icon with its label: the item's bitmap over its title. In edit mode it wobbles and shows its
 * emblem (delete or close) at the top left; a count badge shows at the top right. While an icon
 * is dragged over it, it folds (shows a folder frame) to say a drop makes a folder.
 */
public class BubbleTextView extends TextView {

    /** The wobble (or a move played over it) is running. */
    static final int FLAG_ANIMATING = 0x10;
    /** Folded: a drop here makes or fills a folder. */
    static final int FLAG_FOLDED = 0x40;
    /** The fold is being taken back. */
    static final int FLAG_REPEALING = 0x400;
    static final int FLAG_HIGHLIGHTED = 0x2;
    static final int FLAG_REPLAY = 0x4;
    static final int FLAG_PENDING_REDRAW = 0x8;

    /** The colour the floating image of a dragged icon is tinted with. */
    static final ColorFilter tintFilter = new PorterDuffColorFilter(0x40000000, PorterDuff.Mode.SRC_ATOP);

    /** What the top-left emblem does for every icon: delete (desktop) or close (task strip). */
    private static ItemAction emblemAction = ItemAction.DELETE;
    /** Whether a fold has started somewhere; only one icon folds at a time. */
    private static boolean foldStarted = false;

    int flags;
    private BitmapIconDrawable iconDrawable;
    private int emblemAlpha = 255;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect iconBounds = new Rect();
    private final RectF tmpRect = new RectF();

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextColor(Launcher.fontColor);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize() * Launcher.fontSizeRate);
        setShadowLayer(2f, 0f, 1f, 0x80000000);
    }

    static void setBitmapLT(ItemAction action) {
        emblemAction = action;
    }

    static void resetFoldStarted() {
        foldStarted = false;
    }

    // ---- Icon ----

    public void setBitmapDrawable(BitmapIconDrawable drawable) {
        // The shown icon is held, so the cache dropping its entry does not recycle it under the view.
        ItemManager.setCacheHeld(drawable, true);
        ItemManager.setCacheHeld(iconDrawable, false);
        iconDrawable = drawable;
        flags |= FLAG_PENDING_REDRAW;
        destroyDrawingCache();
        invalidate();
    }

    public BitmapIconDrawable getIconDrawable() {
        return iconDrawable;
    }

    /**
     * The icon's bitmap once loaded, else null.
     */
    public Bitmap getCachedBitmap() {
        return iconDrawable != null ? iconDrawable.getBitmap() : null;
    }

    /**
     * Where the icon is drawn, in the view's coordinates: centred at the top, IconLayout's size.
     */
    public Rect getContentBounds() {
        int size = Math.min(IconLayout.iconSize, Math.max(getWidth(), 1));
        int left = (getWidth() - size) / 2;
        int top = getPaddingTop();
        iconBounds.set(left, top, left + size, top + size);
        return iconBounds;
    }

    public float[] getCenterPoint() {
        Rect r = getContentBounds();
        return new float[] { r.exactCenterX(), r.exactCenterY() };
    }

    /**
     * Draws the icon at the view's place into a canvas of its parent (page snapshots).
     */
    public void drawIcon(Canvas canvas, int drawMode) {
        Bitmap bitmap = getCachedBitmap();
        if (bitmap == null) {
            return;
        }
        Rect r = getContentBounds();
        canvas.save();
        canvas.translate(getLeft(), getTop());
        paint.setAlpha(drawMode == 1 ? 128 : 255);
        canvas.drawBitmap(bitmap, null, r, paint);
        paint.setAlpha(255);
        canvas.restore();
    }

    public void refreshIconState() {
        destroyDrawingCache();
        refreshDrawableState();
        invalidate();
    }

    /**
     * A folder's icon shows its first items; after a change it is built anew.
     */
    public void refreshFolderIcon() {
        if (getTag() instanceof FolderInfo) {
            ItemManager.getInstance((LauncherApplication) null).applyItemIcon(this, true);
        }
        destroyDrawingCache();
    }

    public void reloadFolderIcon() {
        ItemManager.getInstance((LauncherApplication) null).applyItemIcon(this, true);
        invalidate();
    }

    public void clearPendingRedraw() {
        flags &= ~FLAG_PENDING_REDRAW;
        invalidate();
    }

    // ---- Emblem (delete or close) and badge ----

    /**
     * The emblem shows in edit mode on items that can be removed.
     */
    private boolean hasEmblem() {
        if (!Launcher.isEditMode()) {
            return false;
        }
        Object tag = getTag();
        if (tag instanceof FolderInfo) {
            return false;
        }
        return tag instanceof ItemInfo;
    }

    public int getBadgeWidth() {
        return Math.max(IconLayout.deleteButtonRadius * 2, 1);
    }

    public int getBadgeHeight() {
        return Math.max(IconLayout.deleteButtonRadius * 2, 1);
    }

    public boolean isOnEmblem(float x, float y) {
        return hasEmblem() && x >= 0 && y >= 0 && x < getBadgeWidth() && y < getBadgeHeight();
    }

    public void setEmblemLTAlpha(int alpha) {
        emblemAlpha = alpha;
    }

    public boolean isEmblemDimmed() {
        return emblemAlpha < 255;
    }

    // ---- Fold (folder to be) ----

    public boolean isFolded() {
        return (flags & FLAG_FOLDED) != 0;
    }

    public boolean isRepealing() {
        return (flags & FLAG_REPEALING) != 0;
    }

    /**
     * An icon folds when another is held over it.
     */
    public void foldIn() {
        flags |= FLAG_FOLDED;
        flags &= ~FLAG_REPEALING;
        foldStarted = true;
        startScaleDown(1.0f, 1.1f, null);
        invalidate();
    }

    /**
     * A folder opens its frame when an icon is held over it.
     */
    public void expandFold() {
        flags |= FLAG_FOLDED;
        flags &= ~FLAG_REPEALING;
        foldStarted = true;
        invalidate();
    }

    /**
     * The held icon left: the fold is taken back.
     */
    public void repealFold() {
        if (isFolded()) {
            flags |= FLAG_REPEALING;
        }
        flags &= ~FLAG_FOLDED;
        foldStarted = false;
        clearAnimation();
        flags &= ~FLAG_REPEALING;
        invalidate();
    }

    public void clearFoldFlags() {
        flags &= ~(FLAG_FOLDED | FLAG_REPEALING);
        invalidate();
    }

    public void setHighlighted() {
        flags |= FLAG_HIGHLIGHTED;
        invalidate();
    }

    public void clearHighlighted() {
        flags &= ~FLAG_HIGHLIGHTED;
        invalidate();
    }

    // ---- Animations ----

    /**
     * The edit-mode wobble; the phase (0-2) makes neighbours swing out of step.
     */
    public void startWobble(int phase) {
        if (!Launcher.wobbleEnabled) {
            return;
        }
        float degrees = 1.5f + phase * 0.5f;
        RandomRotateAnimation wobble = new RandomRotateAnimation(-degrees, degrees);
        wobble.setDuration(120 + phase * 20);
        wobble.setRepeatMode(Animation.REVERSE);
        wobble.setRepeatCount(Animation.INFINITE);
        flags |= FLAG_ANIMATING;
        flags &= ~FLAG_REPLAY;
        startAnimation(wobble);
    }

    /**
     * Plays a move; the wobble comes back after it in edit mode.
     */
    public void playAnimation(Animation animation) {
        flags |= FLAG_ANIMATING;
        animation.setAnimationListener(new PlayAnimationListener(this));
        startAnimation(animation);
    }

    public void setReplayAnimation() {
        flags |= FLAG_REPLAY;
    }

    public void resetAnimationState() {
        clearAnimation();
        flags &= ~(FLAG_ANIMATING | FLAG_REPLAY);
        invalidate();
    }

    public void stopAnimation() {
        clearAnimation();
        flags &= ~FLAG_ANIMATING;
    }

    public void startPulse(Animation.AnimationListener listener) {
        ScaleAnimation pulse = new ScaleAnimation(1.0f, 1.15f, 1.0f, 1.15f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pulse.setDuration(150);
        pulse.setRepeatMode(Animation.REVERSE);
        pulse.setRepeatCount(1);
        if (listener != null) {
            pulse.setAnimationListener(listener);
        }
        startAnimation(pulse);
    }

    public void startScaleDown(float from, float to, Animation.AnimationListener listener) {
        Rect r = getContentBounds();
        ScaleAnimation scale = new ScaleAnimation(from, to, from, to, r.exactCenterX(), r.exactCenterY());
        scale.setDuration(200);
        scale.setFillAfter(true);
        if (listener != null) {
            scale.setAnimationListener(listener);
        }
        startAnimation(scale);
    }

    // ---- Drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        // The canvas comes shifted by the text's scroll (a centred single line scrolls its wide
        // layout), so the icon, badge and emblem are drawn with that shift undone.
        canvas.translate(getScrollX(), getScrollY());
        Rect r = getContentBounds();
        if (isFolded()) {
            // The folder frame: a translucent rounded square a little larger than the icon.
            paint.setColor(0x80FFFFFF);
            int grow = r.width() / 10;
            tmpRect.set(r.left - grow, r.top - grow, r.right + grow, r.bottom + grow);
            canvas.drawRoundRect(tmpRect, r.width() / 5f, r.width() / 5f, paint);
        }
        Bitmap bitmap = getCachedBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            paint.setColor(Color.BLACK);
            canvas.drawBitmap(bitmap, null, r, paint);
        }
        if ((flags & FLAG_HIGHLIGHTED) != 0) {
            paint.setColor(0x40FFFFFF);
            canvas.drawRect(r, paint);
        }
        canvas.translate(-getScrollX(), -getScrollY());
        super.onDraw(canvas);
        canvas.translate(getScrollX(), getScrollY());
        Object tag = getTag();
        if (tag instanceof ItemInfo && ((ItemInfo) tag).getCount() > 0
                && !(tag instanceof AtomItemInfo && !((AtomItemInfo) tag).isShowBadge())) {
            drawCount(canvas, r, ((ItemInfo) tag).getCount());
        }
        if (hasEmblem()) {
            drawEmblem(canvas);
        }
        canvas.translate(-getScrollX(), -getScrollY());
    }

    /**
     * The red count badge at the icon's top right.
     */
    private void drawCount(Canvas canvas, Rect r, int count) {
        String text = count > 99 ? "99+" : String.valueOf(count);
        float radius = Math.max(IconLayout.deleteButtonRadius, 8);
        paint.setTextSize(radius * 1.2f);
        float w = Math.max(radius * 2, paint.measureText(text) + radius);
        float cx = Math.min(r.right, getWidth() - w / 2);
        tmpRect.set(cx - w / 2, r.top - radius / 2, cx + w / 2, r.top - radius / 2 + radius * 2);
        paint.setColor(0xFFE0302A);
        canvas.drawRoundRect(tmpRect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, tmpRect.centerX(), tmpRect.centerY() + radius * 0.4f, paint);
    }

    /**
     * The emblem: a dark disc with a white cross (delete) or bar (close).
     */
    private void drawEmblem(Canvas canvas) {
        float radius = getBadgeWidth() / 2f;
        paint.setColor(0xFF404040);
        paint.setAlpha(emblemAlpha);
        canvas.drawCircle(radius, radius, radius, paint);
        paint.setColor(Color.WHITE);
        paint.setAlpha(emblemAlpha);
        paint.setStrokeWidth(Math.max(radius / 4, 1));
        float d = radius / 2;
        canvas.drawLine(radius - d, radius - d, radius + d, radius + d, paint);
        if (emblemAction == ItemAction.DELETE) {
            canvas.drawLine(radius - d, radius + d, radius + d, radius - d, paint);
        }
        paint.setAlpha(255);
    }
}
