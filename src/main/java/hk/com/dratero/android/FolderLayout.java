/*
 * Drives a launcher folder panel: a horizontally paged container whose first child is the
 * folder-name editor and whose other children are FolderCelllayout pages holding item views.
 * open() binds a FolderInfo, works out geometry in computeLayout(), fills pages through
 * populateItems/findOrCreateSlot and switches to the open state. dispatchDraw advances the
 * open/close progress in updateAnimation, paints the plain or cross-faded blurred background, then
 * the editor, pages, page dots and clear-name arrow. As a drop target it hands drag events inside
 * the content band to the active page, and moves a dragged view onto the workspace page when the
 * pointer leaves that band. setLauncher (which creates the editor) and registerCellPool (which
 * fills cellData) must both run before open().
 */
package hk.com.dratero.android;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import cn.belrotor.ioslikeui.graphics.BitmapUtils;

import hk.com.dratero.android.cache.ItemManager;
import hk.com.dratero.android.garden.ScrollContainer;
import hk.com.dratero.android.util.AppUtils;
import hk.com.dratero.android.util.BitmapDecoder;
import hk.com.dratero.android.util.HiddenApiReflector;
import hk.com.dratero.android.util.SingleEdit;

import java.util.ArrayList;

/**
 * Besides being a page container, it serves as the drop target that forwardDragEvent picks when
 * the pointer is above or below the content band; canAcceptDrop and canScrollToward both answer
 * false.
 */
public class FolderLayout extends ScrollContainer implements DropTarget {

    /**
     * Shared by the accelerate and decelerate interpolators; a factor of 1.5 makes the curve
     * steeper than the default of 1.
     */
    private static final float ACCELERATION = 1.5f;

    /**
     * Delay in milliseconds before the press message posted on ACTION_DOWN reaches pressHandler;
     * the message carries the pressId current at posting time.
     */
    private static final int MOVE_DELAY = 100;

    // Folder states: closed, playing the closing animation, open
    private static final int STATE_CLOSED = 0;

    private static final int STATE_CLOSING = 1;

    private static final int STATE_OPEN = 2;

    /**
     * These sizes are static, so every instance shares them; init reloads them per instance and
     * computeLayout overwrites headerHeight with the editor height.
     */
    private static int contentPadding;
    private static int gapSize;
    private static int headerHeight;
    private static int indicatorMargin;
    private static int tabHeight;
    /**
     * Also the lower bound for editHeight, and the base of the reduced header height when the
     * folder would run past 90% of the screen.
     */
    static int titleTextSize;
    /**
     * Either arrowLight or arrowDark, chosen by font brightness; its size sets arrowBounds, the
     * editor's side padding and the width test in isTextTooWide.
     */
    Bitmap activeBitmap;
    private int leftInset = 0;
    /**
     * Measured width minus leftInset on both sides.
     */
    private int contentWidth;
    /**
     * Width of the name editor, 580/608 of contentWidth; editHeight is derived from it.
     */
    int innerWidth = 0;
    private int editHeight = 0;
    private int editLeft = 0;
    /**
     * contentTop and contentBottom bound the vertical band where drags belong to the pages;
     * leaving it moves the dragged view to the workspace.
     */
    private int contentTop;
    private int contentBottom;
    private Launcher launcher;
    private Workspace workspace;
    private ToolbarLayout toolbar;
    /**
     * Layout that held the folder icon, or the layout passed to open when the icon sits in the
     * toolbar.
     */
    private CellLayout originCellLayout;
    /**
     * Layout a dragged view was taken from when it was pulled into the folder; moveViewToDesktop
     * returns it to pendingIndex there, and reset reflows it.
     */
    private CellLayout hoverLayout;
    private Interpolator animInterpolator;
    private Handler pressHandler;
    /**
     * Bumped on every non-move touch in edit mode, so a later up or cancel leaves it different
     * from the value carried by the delayed press message.
     */
    int pressId;
    private CellMetrics cellData;
    private GradientDrawable background;
    private BitmapDrawable blurDrawable;
    private AccelerateInterpolator accelerator;
    private DecelerateInterpolator decelerator;
    SingleEdit nameEdit;
    /**
     * 0 means the animation starts on the next frame; -1 means none is running and dispatchDraw
     * skips updateAnimation.
     */
    private long animStartTime;
    private int animDuration = 150;
    /**
     * Progress in pixels, from 0 to headerHeight + folderHeight; dispatchDraw resumes ItemManager
     * once it reaches the full value.
     */
    private int animOffset;
    /**
     * Set when ACTION_DOWN lands outside the header and content area; onTouchEvent then consumes
     * the gesture and closes the folder on up or cancel.
     */
    private boolean touchCaptured = false;
    private FolderInfo folderInfo;
    /**
     * Posted to the workspace when the closing pass finishes.
     */
    private Runnable finishAction;
    private View.OnLongClickListener longClickListener;
    private int state = STATE_CLOSED;
    private DragController dragController;
    /**
     * Vertical centre for the page dots, set in computeLayout.
     */
    private int indicatorY;
    private DotIndicatorDrawable shadowDrawable;
    /**
     * Cell index the dragged view had in hoverLayout; -1 means no view has been moved into the
     * folder during the current drag.
     */
    private int pendingIndex;
    private final Rect clipRect = new Rect();
    /**
     * Y of the folder icon's cell relative to the workspace scroll, recorded in open and compared
     * with the content band in computeLayout.
     */
    private int dragY;
    private boolean isDragging;
    /**
     * Cleared in open; when set, beginDrag skips starting the drag.
     */
    private boolean suppressDrop = false;
    /**
     * Height of the page area, rows of cells plus padding and room for the dots; pages are
     * measured at this height.
     */
    private int folderHeight;
    /**
     * White with an alpha of 0x8C, roughly 55% opaque.
     */
    private static final int BACKGROUND_COLOR = 0x8CFFFFFF;
    /**
     * Applied to the background drawable by computeLayout, so a change made with
     * setBackgroundColor shows after the next layout pass.
     */
    private int backgroundColor = BACKGROUND_COLOR;

    public FolderLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    private void init(Context context) {
        // Replaces the field initializer value, because field initializers run before the
        // constructor body.
        maxCells = FolderInfo.cellSize;
        pressHandler = new FolderHandler(this);
        shadowDrawable = new DotIndicatorDrawable(getContext());
        // Only the page dots are drawn, with no leading or trailing markers.
        shadowDrawable.setLeadingEnabled(false);
        shadowDrawable.setTrailingEnabled(false);
        state = STATE_CLOSED;
        accelerator = new AccelerateInterpolator(ACCELERATION);
        decelerator = new DecelerateInterpolator(ACCELERATION);
        Resources resources = context.getResources();
        paint.setAntiAlias(true);
        // A stroke width of 2dp in pixels.
        paint.setStrokeWidth(resources.getDisplayMetrics().density * 2);
        tabHeight = AppUtils.dpToPx(context, 27.0f);
        gapSize = AppUtils.dpToPx(context, 2.0f);
        indicatorMargin = AppUtils.dpToPx(context, 12.0f);
        titleTextSize = resources.getDimensionPixelSize(R.dimen.folder_title_size);
        headerHeight = resources.getDimensionPixelSize(R.dimen.folder_header_size);
        contentPadding = resources.getDimensionPixelSize(R.dimen.folder_content_padding);
        background = (GradientDrawable) resources.getDrawable(R.drawable.app_folder_background);
        // Decoded only to measure the arrow height against the header height.
        Bitmap raw = BitmapDecoder.decodeResource(resources, R.drawable.app_arrow_light);
        // Rescale the icons when they don't fit the header height
        if (headerHeight > raw.getHeight() * 3 || headerHeight < raw.getHeight() * 3 / 2) {
            arrowLight = BitmapDecoder.decodeResource(resources, R.drawable.app_arrow_light);
            arrowDark = BitmapDecoder.decodeResource(resources, R.drawable.app_arrow_dark);
            float scale = (float) headerHeight / raw.getHeight() / 2.4f;
            arrowLight = AppUtils.scaleBitmapXY(arrowLight, scale, scale);
            arrowDark = AppUtils.scaleBitmapXY(arrowDark, scale, scale);
            raw.recycle();
        } else {
            arrowLight = BitmapDecoder.decodeResource(resources, R.drawable.app_arrow_light);
            arrowDark = BitmapDecoder.decodeResource(resources, R.drawable.app_arrow_dark);
        }
        // Colors are signed ints, so for an opaque font color this compares the packed RGB value
        // with 0x808080: white 0xffffffff passes and takes the light arrow, black 0xff000000 fails
        // and takes the dark arrow.
        if (Launcher.fontColor > 0xff808080) {
            editBackground = resources.getDrawable(R.drawable.app_folder_name_focus_bg_black);
            activeBitmap = arrowLight;
        } else {
            editBackground = resources.getDrawable(R.drawable.app_folder_name_focus_bg_white);
            activeBitmap = arrowDark;
        }
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG.
        titlePaint = new TextPaint(1);
        titlePaint.density = resources.getDisplayMetrics().density;
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setColor(Launcher.fontColor);
        titlePaint.setFakeBoldText(false);
    }

    public void setWorkspace(Workspace workspace) {
        this.workspace = workspace;
    }

    public void setLauncher(Launcher launcher) {
        // The editor is inflated only once. Because it is added before any page exists, it stays
        // child 0, which the +1 offsets in getScreenView and getScreenCount depend on.
        this.launcher = launcher;
        if (nameEdit == null) {
            nameEdit = (SingleEdit) this.launcher.inflater.inflate(R.layout.folder_footer_text, this, false);
            nameEdit.setTextColor(Launcher.fontColor);
            nameEdit.setBackgroundDrawable(null);
            nameEdit.addTextChangedListener(new FolderNameWatcher(this));
            nameEdit.setOnKeyListener(new FolderKeyListener(this));
            nameEdit.setOnEditorActionListener(new FolderEditorActionListener(this));
            addView(nameEdit);
        }
    }

    private void refreshBlur(int duration) {
        // When the blur drawable already matches the background bounds in size, it cross-fades at
        // once; otherwise it cancels any earlier FolderIconLoader and starts a new one with the
        // context.
        if (!Launcher.isBlurEnabled()) {
            setBlurBackground(null);
        } else {
            if (blurDrawable != null) {
                Rect blurBounds = blurDrawable.getBounds();
                Rect backgroundBounds = background.getBounds();
                if (blurBounds.width() == backgroundBounds.width()) {
                    if (blurBounds.height() == backgroundBounds.height()) {
                        crossFadeBackground(true, duration);
                        return;
                    }
                }
            }
            if (blurTask != null) {
                blurTask.cancel(true);
            }
            blurTask = new FolderIconLoader(this);
            blurTask.execute(new Context[] { getContext() });
        }
    }

    /**
     * TransitionDrawable fades from its first layer to its second, so the order of the pair sets
     * the direction. Without a blur drawable the transition is cleared and dispatchDraw paints the
     * plain background.
     */
    private void crossFadeBackground(boolean toBlur, int duration) {
        if (blurDrawable != null) {
            if (toBlur) {
                transitionDrawable = new TransitionDrawable(new Drawable[] {
                        background, blurDrawable });
            } else {
                transitionDrawable = new TransitionDrawable(new Drawable[] {
                        blurDrawable, background });
            }
            // The callback is what lets each transition step invalidate this view; verifyDrawable
            // accepts it.
            transitionDrawable.setCallback(this);
            transitionDrawable.startTransition(duration);
        } else {
            transitionDrawable = null;
        }
    }

    /**
     * Crops the screen area under the background bounds, shrinks it to a quarter, blurs with
     * radius 30 and scales back up. A 600x400 area becomes 150x100, is blurred, then is scaled
     * back to 600x400. Returns null for empty bounds or an area reaching the bitmap edge.
     */
    private Bitmap createBlurredBackground(Bitmap bitmap) {
        Bitmap rv = null;

        if (bitmap != null) {
            Rect bounds = background.getBounds();
            int width = bounds.width();
            int height = bounds.height();
            if (width <= 0) {
                return rv;
            }
            if (height <= 0) {
                return rv;
            }
            int location[] = new int[2];
            // Bounds are local to this view, so the on-screen position is added to find the
            // matching region in the screen bitmap.
            getLocationOnScreen(location);
            int x = location[0] + bounds.left;
            int y = location[1] + bounds.top;
            // Rejecting regions that reach the right or bottom edge means the Math.min calls below
            // always yield width and height unchanged.
            if (x + width >= bitmap.getWidth()) {
                return rv;
            }
            if (y + height >= bitmap.getHeight()) {
                return rv;
            }

            Bitmap resized = BitmapUtils.cropBitmap(bitmap, x, y,
                    Math.min(width, bitmap.getWidth() - x),
                    Math.min(height, bitmap.getHeight() - y));
            if (resized != null) {
                Bitmap temp = BitmapUtils.scaleBitmap(resized, resized.getWidth() / 4, resized.getHeight() / 4, true);
                if (temp != null) {
                    Bitmap blurred = BitmapUtils.blurBitmap(temp, 30);
                    if (blurred != null) {
                        // blurBitmap may hand back its input, so the quarter-size copy is recycled
                        // only when a distinct bitmap came back.
                        if (blurred != temp) {
                            temp.recycle();
                        }
                        rv = BitmapUtils.scaleBitmap(blurred, resized.getWidth(), resized.getHeight(), true);
                        blurred.recycle();
                        if (rv != null) {
                            resized.recycle();
                            return rv;
                        }
                    }
                }
                // Reached when a quarter-size step returned null; the full-size crop is then
                // blurred directly.
                rv = BitmapUtils.blurBitmap(resized, 30);
            }
        }
        return rv;
    }

    public void setBackgroundFromBitmap(Bitmap bitmap) {
        // A null bitmap or disabled blur clears the blur layers.
        if (bitmap != null) {
            if (Launcher.isBlurEnabled()) {
                setBlurBackground(createBlurredBackground(bitmap));
                return;
            }
        }
        setBlurBackground(null);
    }

    public void setBlurBackground(Bitmap bitmap) {
        if (bitmap != null) {
            // Makes a black rounded rectangle with corner radius 35; drawing with SRC_IN then
            // keeps the blurred pixels only where that mask is opaque, giving rounded corners.
            Bitmap resized = ItemManager.createRoundedBitmap(null, bitmap.getWidth(), bitmap.getHeight(), 35,
                    Color.BLACK);

            Canvas canvas = new Canvas();
            canvas.setBitmap(resized);
            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, 0, 0, paint);

            Rect rect = background.getBounds();
            blurDrawable = new BitmapDrawable(getResources(), resized);
            // Uses the background bounds so both transition layers line up.
            blurDrawable.setBounds(rect.left, rect.top, rect.right, rect.bottom);
            // While hidden, the drawable is only stored; refreshBlur later cross-fades it when its
            // size still matches.
            if (getVisibility() == View.VISIBLE) {
                crossFadeBackground(true, CellLayout.getAnimDuration());
            }
        } else {
            transitionDrawable = null;
            blurDrawable = null;
        }
    }

    /**
     * Derives every vertical band and the editor size. Example: 3 rows of 200px cells, iconTop 20,
     * padding 30, offsetY 10 and 48px for the dots give folderHeight 400+20+30+10+48 = 508. With
     * width 1080, screen 1080 and grid 1000: leftInset 80, contentWidth 920, innerWidth 877,
     * editHeight 175, editLeft 101.
     */
    void computeLayout() {
        // Resetting to 0 makes the next frame start a fresh animation, which is how open's slide
        // begins.
        animStartTime = 0;
        int folderRows = Launcher.folderRows;
        int indicatorMargins = shadowDrawable.getIntrinsicHeight() + indicatorMargin;
        folderHeight = folderRows * cellData.cellHeight - cellData.cellHeight + cellData.iconTop
                + contentPadding + cellData.offsetY + indicatorMargins;
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int cellWidth = IconLayout.gridWidth;
        int screenWidth = IconLayout.screenWidth;
        int leftInsets = 0;
        // The inset is the screen width beyond the icon grid width, applied on both sides.
        if (screenWidth > cellWidth) {
            leftInsets = screenWidth - cellWidth;
        }
        leftInset = leftInsets;
        contentWidth = measuredWidth - leftInset * 2;
        innerWidth = contentWidth * 580 / 608;
        editHeight = innerWidth * 116 / 580;
        // A very narrow view still gets an editor as tall as the title text.
        if (editHeight < titleTextSize) {
            editHeight = titleTextSize;
        }
        editLeft = (measuredWidth - innerWidth) / 2;
        // The static header height follows the editor, so onLayout places pages right under it.
        headerHeight = editHeight;
        contentTop = headerHeight + tabHeight + gapSize;
        contentBottom = headerHeight + tabHeight + gapSize + folderHeight;
        // When the content would reach below 90% of the screen height, the header shrinks to
        // titleTextSize * 116 / 70; a 42px title gives 69px.
        if (contentBottom > IconLayout.screenHeight * 0.9) {
            editHeight = titleTextSize * 116 / 70;
            headerHeight = editHeight;
            contentTop = headerHeight + tabHeight + gapSize;
            contentBottom = headerHeight + tabHeight + gapSize + folderHeight;
        }
        // Clips one pixel inside the inset on each side so children do not draw over the
        // background edge.
        clipRect.set(leftInset + 1, 0, measuredWidth - leftInset - 1, measuredHeight);
        background.setBounds(leftInset, contentTop, measuredWidth - leftInset, contentBottom);
        background.setColor(backgroundColor);
        if (Launcher.fontColor > 0xff808080) {
            editBackground = getContext().getResources().getDrawable(R.drawable.app_folder_name_focus_bg_black);
            activeBitmap = arrowLight;
        } else {
            editBackground = getContext().getResources().getDrawable(R.drawable.app_folder_name_focus_bg_white);
            activeBitmap = arrowDark;
        }
        nameEdit.setTextColor(Launcher.fontColor);
        // If the folder opened during a drag while the pointer sat above or below the band,
        // edgeScroll records that side, so onDrop and onDragOver ignore it until onDragMove sees
        // the pointer cross back.
        if (isDragging) {
            if (dragY < contentTop) {
                edgeScroll = -1;
            } else if (dragY > contentBottom) {
                edgeScroll = 1;
            }
        }
        // The arrow sits one arrow width inside the editor's right edge and is centred between the
        // tab and contentTop; with a 30px arrow and the sizes above, it spans x 919 to 949.
        arrowBounds.right = (measuredWidth - editLeft) - activeBitmap.getWidth();
        arrowBounds.top = (contentTop - tabHeight - activeBitmap.getHeight()) / 2 + tabHeight;
        arrowBounds.left = arrowBounds.right - activeBitmap.getWidth();
        arrowBounds.bottom = (arrowBounds.top + activeBitmap.getHeight());
        // Centres the dots inside the margin reserved at the bottom of the content band.
        indicatorY = contentBottom - indicatorMargins / 2 - shadowDrawable.getIntrinsicHeight() / 2;
        // Top padding equals tabHeight, which onLayout, positionEditText and the touch tests all
        // add.
        HiddenApiReflector.setPaddingTop(this, tabHeight);
        // Two arrow widths of padding on each side keep the text clear of the arrow; isTextTooWide
        // subtracts the same four widths.
        nameEdit.setPadding(activeBitmap.getWidth() * 2, 0, activeBitmap.getWidth() * 2, 0);
    }

    /**
     * Undoes open: shows the folder icon again, reflows the layouts touched by the drag, recycles
     * the snapshot and preview bitmaps and removes every page. The bitmap given to open is
     * recycled here, so callers must not reuse it afterwards.
     */
    public void reset() {
        if (sourceView != null) {
            sourceView.setVisibility(View.VISIBLE);
            // In edit mode the restored icon resumes its wobble.
            if (Launcher.isEditMode()) {
                ((BubbleTextView) sourceView).setReplayAnimation();
                ((BubbleTextView) sourceView).startWobble(0);
                ((BubbleTextView) sourceView).clearFoldFlags();
            }
            sourceView = null;
        }
        if (originCellLayout != null) {
            originCellLayout = null;
        }
        if (toolbar != null) {
            toolbar = null;
        }
        background.setAlpha(255);
        folderInfo = null;
        if (previewBitmap != null) {
            previewBitmap.recycle();
            previewBitmap = null;
        }
        if (snapshot != null) {
            snapshot.recycle();
            snapshot = null;
        }
        // Returns to the first page so the next open does not start scrolled.
        scrollTo(0, 0);
        if (sourceLayout != null) {
            sourceLayout.animateReflow();
            sourceLayout = null;
        }
        if (originLayout != null) {
            originLayout.animateReflow();
            originLayout = null;
        }
        if (hoverLayout != null) {
            hoverLayout.animateReflow();
            hoverLayout = null;
        }
        // Only the pages go; the name editor stays as child 0.
        removeCellLayouts();
    }

    /**
     * Acts only while open and returns whether it did. With a runnable the state becomes closing
     * and the next frame's updateAnimation posts it; with none the folder closes at once, nothing
     * is posted and dispatchDraw draws nothing.
     */
    public boolean closeWithAction(Runnable runnable) {
        boolean rv = false;
        if (state == STATE_OPEN) {
            // Item loading stays paused until dispatchDraw sees the opening progress reach its
            // full value again.
            ItemManager.getInstance(null).setPaused(true);
            // The next open starts on the first page, since reloadItems snaps to the stored page.
            folderInfo.setCurrentPage(0);
            if (Launcher.isEditMode()) {
                // Commits the edited name and records item positions before closing.
                saveAndClose();
            }
            finishAction = runnable;
            if (runnable != null) {
                state = STATE_CLOSING;
                animStartTime = 0;
                animInterpolator = decelerator;
                invalidate();
            } else {
                state = STATE_CLOSED;
                animStartTime = -1;
            }
            rv = true;
        }
        return rv;
    }

    /**
     * Takes all focus ability from the editor and sets editMode to 0; this view takes focus
     * instead.
     */
    private void resetEditFocus() {
        nameEdit.clearFocus();
        nameEdit.setFocusable(false);
        nameEdit.setFocusableInTouchMode(false);
        nameEdit.setEnabled(false);
        nameEdit.setVisibility(View.VISIBLE);
        editMode = 0;
        requestFocus();
    }

    public FolderInfo getFolderInfo() {
        // Null unless open, so removeItemView leaves the folder model alone while the folder is
        // closed.
        return state == STATE_OPEN ? folderInfo : null;
    }

    /**
     * Calls drawIcons with mode 1 on the origin layout and the toolbar, using a fresh Canvas; both
     * fields must already be set, as open does first.
     */
    private void renderSourceViews() {
        Canvas canvas = new Canvas();
        originCellLayout.drawIcons(canvas, 1);
        toolbar.drawIcons(canvas, 1);
    }

    /**
     * Order matters: origin and toolbar are set before prepareDrag, resetEditFocus clears editMode
     * before setEditMode reapplies it, computeLayout needs the editor and cellData, and
     * reloadItems needs folderInfo. It always returns true.
     */
    public boolean open(FolderInfo info, View view, Bitmap bitmap, CellLayout cellLayout,
                        ToolbarLayout toolbarLayout) {
        ItemManager.getInstance(null).setPaused(true);
        suppressDrop = false;
        CellLayout tmpLayout = (CellLayout) view.getParent();
        // An icon in the toolbar has the toolbar as parent, so the layout passed in becomes the
        // origin instead.
        if (tmpLayout != toolbarLayout) {
            originCellLayout = tmpLayout;
        } else {
            originCellLayout = cellLayout;
        }
        toolbar = toolbarLayout;
        prepareDrag();
        edgeScroll = 0;
        // getChildCell gives the cell's coordinates; index 1 is its y, moved into
        // workspace-relative screen space.
        dragY = tmpLayout.getChildCell(view)[1] + tmpLayout.getTop() - workspace.getScrollY();
        folderInfo = info;
        snapshot = bitmap;
        animOffset = 0;
        // computeLayout resets this to 0 right after, so the opening animation starts on the first
        // drawn frame.
        animStartTime = -1;
        animInterpolator = accelerator;
        itemCount = info.getItemCount();
        resetEditFocus();
        computeLayout();
        nameEdit.setText(folderInfo.getLabel());
        // resetEditFocus has just set editMode to 0, so mode 4 counts as a change and is applied;
        // mode 0 in normal use changes nothing.
        if (Launcher.isEditMode())
            setEditMode(4);
        else
            setEditMode(0);
        reloadItems();
        invalidate();
        state = STATE_OPEN;
        sourceView = view;
        if (Launcher.isEditMode())
            ((BubbleTextView) sourceView).resetAnimationState();
        // Hides the folder icon while the folder is shown; reset makes it visible again.
        sourceView.setVisibility(View.GONE);
        renderSourceViews();
        return true;
    }

    /**
     * progress = elapsed / animDuration; at 75ms of 150 it is 0.5, and the accelerate curve with
     * factor 1.5 (x to the power 3) gives 0.125, so a 683px total yields an offset of 85. In the
     * closing state the start is set to -1, which makes progress at least 1 on this frame, so the
     * closing pass completes at once.
     */
    private void updateAnimation() {
        if (animStartTime == 0) {
            animStartTime = getDrawingTime();
            if (state == STATE_CLOSING)
                animStartTime = -1;
        }
        float progress = (float) (getDrawingTime() - animStartTime) / animDuration;
        if (progress < 1) {
            float interpolation = animInterpolator.getInterpolation(progress);
            animOffset = (int) ((headerHeight + folderHeight) * interpolation);
            // The editor's focus background fades in with the same curve while editing is on.
            if (editMode > 0) {
                editBackground.setAlpha((int) (interpolation * 255));
                nameEdit.setBackgroundDrawable(editBackground);
            }
            invalidate();
        } else {
            animOffset = headerHeight + folderHeight;
            animStartTime = -1;
            if (editMode > 0) {
                editBackground.setAlpha(255);
                nameEdit.setBackgroundDrawable(editBackground);
            }
            // At the end of an opening pass in edit mode, onOpenComplete switches pages into drag
            // mode.
            if (Launcher.isEditMode() && state == STATE_OPEN)
                onOpenComplete();
        }
        // Closing mirrors the offset so it counts down; finishAction is posted once, because
        // animStartTime is -1 afterwards and dispatchDraw stops calling here.
        if (state != STATE_OPEN) {
            animOffset = headerHeight + folderHeight - animOffset;
            if (animStartTime == -1L)
                workspace.post(finishAction);
        }
    }

    /**
     * Compares the text width with innerWidth minus four arrow widths: with innerWidth 877 and
     * 30px arrows the limit is 757px.
     */
    private boolean isTextTooWide() {
        int maxWidth = innerWidth - activeBitmap.getWidth() * 4;
        float textWidth = nameEdit.getPaint().measureText(nameEdit.getText().toString());
        return textWidth > maxWidth;
    }

    /**
     * editMode keeps its state in the bits for 4 and 8: 0 means not editing, 4 editing with the
     * name idle, 8 name under edit. Hidden folders are forced to 0. Nothing happens unless those
     * bits change, so repeated calls are cheap.
     */
    final void setEditMode(int mode) {
        SingleEdit tmpNameEdit = nameEdit;
        int tmpMode = mode;
        if (folderInfo != null) {
            if (folderInfo.isHidden())
                tmpMode = 0;
        }

        if ((tmpMode & 0xc) != (editMode & 0xc)) {
            // Leaving edit mode shows the name without a focus background; an overlong name is
            // scrolled back to its start.
            if (tmpMode == 0) {
                tmpNameEdit.setVisibility(View.VISIBLE);
                tmpNameEdit.setBackgroundDrawable(null);
                if (isTextTooWide()) {
                    tmpNameEdit.setSelection(0);
                }
            }
            // Coming from 0 restarts the animation so updateAnimation fades the focus background
            // in.
            if (editMode == 0) {
                tmpNameEdit.setVisibility(View.VISIBLE);
                animStartTime = 0;
                animInterpolator = accelerator;
            }
            // 0xfffffff3 clears only the 4 and 8 bits and keeps the rest.
            editMode &= 0xfffffff3;
            editMode |= tmpMode;
            // Only mode 8 makes the editor usable and raises the keyboard; an overlong name puts
            // the cursor at its end so the latest text shows.
            if (tmpMode == 8) {
                tmpNameEdit.setEnabled(true);
                tmpNameEdit.setFocusable(true);
                tmpNameEdit.setFocusableInTouchMode(true);
                tmpNameEdit.requestFocus();
                tmpNameEdit.showKeyboard();
                if (isTextTooWide()) {
                    tmpNameEdit.setSelection(tmpNameEdit.getText().length());
                }
            } else {
                tmpNameEdit.hideKeyboard();
                requestChildFocus(null, null);
                tmpNameEdit.setFocusable(false);
                tmpNameEdit.setFocusableInTouchMode(false);
                tmpNameEdit.setEnabled(false);
                // An emptied name reverts to the folder's stored label when editing stops.
                if (tmpNameEdit.length() == 0 && folderInfo != null) {
                    tmpNameEdit.setText(folderInfo.getLabel());
                }
            }
            invalidate();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Mode value 0 is MeasureSpec.UNSPECIFIED; an exact size is needed because the layout
        // fills the given space.
        if (widthMode == 0 || heightMode == 0) {
            throw new RuntimeException("CellLayout cannot have UNSPECIFIED dimensions");
        }
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View tmpView = getChildAt(i);
            ViewGroup.LayoutParams tmpLayoutParams = tmpView.getLayoutParams();
            if (tmpView instanceof CellLayout) {
                tmpLayoutParams.width = widthSpecSize;
                tmpLayoutParams.height = folderHeight;
            } else if (tmpView == nameEdit) {
                tmpLayoutParams.width = innerWidth;
                tmpLayoutParams.height = editHeight;
            }
            tmpView.measure(MeasureSpec.makeMeasureSpec(tmpLayoutParams.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(tmpLayoutParams.height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (state == STATE_CLOSED) {
            return;
        }
        int save = canvas.save();
        int scrollX = getScrollX();
        // Shifting by scrollX keeps the background still while pages scroll underneath; the shift
        // is undone before the children are drawn.
        canvas.translate(scrollX, 0);
        if (animStartTime != -1) {
            updateAnimation();
        }
        int measuredWidth = getMeasuredWidth();
        int fullOffset = FolderLayout.headerHeight + folderHeight;
        int currentOffset = animOffset;
        paint.setAlpha(255);
        canvas.save();
        // The transition, when present, replaces the plain background for this frame.
        if (transitionDrawable != null) {
            transitionDrawable.draw(canvas);
        } else {
            background.draw(canvas);
        }
        canvas.clipRect(clipRect, Region.Op.INTERSECT);
        canvas.translate(-scrollX, 0);
        if (nameEdit.getVisibility() == View.VISIBLE) {
            drawChild(canvas, nameEdit, getDrawingTime());
        }
        super.dispatchDraw(canvas);
        // This check returns true when there is more than one page, so a single page shows no
        // dots.
        if (isScrollerFinished()) {
            shadowDrawable.drawIndicators(canvas, indicatorY, scrollX, measuredWidth);
        }
        canvas.translate(scrollX, 0);

        // The clear-name arrow shows only when editing, not disabled by a negative touchRegion,
        // and with no animation running. When pressed (touchRegion 1) it is drawn twice, which
        // makes it look more solid.
        if (editMode != 0 && touchRegion >= 0 && animStartTime == -1) {
            paint.setAlpha(200);
            canvas.drawBitmap(activeBitmap, arrowBounds.left, arrowBounds.top, paint);
            if (touchRegion == 1) {
                canvas.drawBitmap(activeBitmap, arrowBounds.left, arrowBounds.top, paint);
            }
            paint.setAlpha(255);
        }
        canvas.restore();
        canvas.restoreToCount(save);
        // Uses the offset captured after updateAnimation, so loading resumes only once opening has
        // fully finished.
        if (currentOffset >= fullOffset) {
            ItemManager.getInstance(null).setPaused(false);
        }
    }

    public boolean handleDragEvent(MotionEvent event, boolean includeDropPoint) {
        return forwardDragEvent(event, includeDropPoint);
    }

    /**
     * Inside the band (eventY + scrollY between contentTop and contentBottom) the active page gets
     * the event and edgeScroll clears; outside, this folder does. Nothing is forwarded without an
     * active child or controller. The result is true only for ACTION_UP.
     */
    public boolean forwardDragEvent(MotionEvent event, boolean includeDropPoint) {
        CellLayout activeLayout = null;
        View activeChild = getActiveChild();
        if (activeChild instanceof CellLayout) {
            activeLayout = (CellLayout) activeChild;
        }
        int eventY = (int) event.getY();
        int scrollY = getScrollY();
        DropTarget activeDropTarget;
        if (eventY + scrollY >= contentTop && eventY + scrollY <= contentBottom) {
            if (edgeScroll != 0) {
                edgeScroll = 0;
            }
            activeDropTarget = activeLayout;
        } else {
            activeDropTarget = this;
        }
        DragController controller = dragController;
        if (activeDropTarget != null && controller != null && activeChild != null) {
            controller.handleDragEvent(activeDropTarget, event, activeChild.getLeft(), scrollY,
                    includeDropPoint);
        }
        return event.getAction() == MotionEvent.ACTION_UP;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        if (Launcher.isEditMode()) {
            int action = motionEvent.getAction();
            if (action != MotionEvent.ACTION_MOVE)
                pressId++;
            // ACTION_DOWN raises pressId twice, once above and once here; a DOWN from 5 gives 7,
            // which the delayed message carries.
            if (action == MotionEvent.ACTION_DOWN) {
                pressId++;
                Message message = Message.obtain(pressHandler, 0, pressId, 0);
                pressHandler.sendMessageDelayed(message, MOVE_DELAY);
            } else if (dragController.dragStarted) {
                if (action == MotionEvent.ACTION_UP) {
                    DragController.getInstance().setHoveredView(null);
                }
                if (state != STATE_OPEN) {
                    motionEvent.offsetLocation(0, -getScrollY());
                    return workspace.handleDragEvent(motionEvent, true);
                }
                forwardDragEvent(motionEvent, true);
                if (dragController.dragStarted || motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    return true;
                }
            }
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        boolean intercept = false;
        // While not open nothing is intercepted, so touches reach children unchanged.
        if (state == STATE_OPEN) {

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                int motionY = (int) motionEvent.getY() + getScrollY();
                int motionX = (int) motionEvent.getX() + getScrollX();
                // In edit mode a down on the arrow grabs the gesture for onTouchEvent; a down in
                // the header band starts name editing (8), any other down returns to mode 4.
                if (editMode != 0) {
                    if (touchRegion >= 0 && arrowBounds.contains((int) motionEvent.getX(), motionY)) {
                        touchRegion = 1;
                        return true;
                    }
                    if (motionY > getPaddingTop() && motionY < contentTop) {
                        setEditMode(8);
                    } else {
                        setEditMode(4);
                    }
                }
                // A down above the padding or below the band, or beside the content columns, is
                // captured so its release closes the folder. Both x sides add scrollX, so this
                // compares the raw x with leftInset and leftInset + contentWidth, e.g. below 80 or
                // above 1000.
                if (motionY < getPaddingTop() || motionY > contentBottom) {
                    touchCaptured = true;
                    return true;
                }
                if (motionX < leftInset + getScrollX() || motionX > contentWidth + leftInset + getScrollX()) {
                    touchCaptured = true;
                    return true;
                }
            } else {
                if (touchCaptured) {
                    return false;
                }
                if (touchRegion > 0) {
                    return true;
                }
            }
            intercept = super.onInterceptTouchEvent(motionEvent);
        }
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (touchCaptured) {
            int action = motionEvent.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchCaptured = false;
                launcher.closeFolder();
            }
            return true;
        }
        if (touchRegion > 0) {
            int action = motionEvent.getAction();
            int motionX = (int) motionEvent.getX();
            int motionY = (int) (motionEvent.getY() + getScrollY());
            int newTouchRegion = 2;
            if (arrowBounds.contains(motionX, motionY)) {
                newTouchRegion = 1;
            }
            if (action == MotionEvent.ACTION_MOVE) {
                if (newTouchRegion != touchRegion) {
                    touchRegion = newTouchRegion;
                    invalidate();
                }
            }
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchRegion = 0;
                if (newTouchRegion == 1) {
                    nameEdit.setText("");
                    setEditMode(8);
                    return true;
                }
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        positionEditText(getScrollX(), 0);
    }

    /**
     * Adds editLeft and the top padding to the given offset and relays out only when the editor's
     * position changed; the hitRect field is reused as the output rectangle.
     */
    private void positionEditText(int x, int y) {
        if (nameEdit != null) {
            SingleEdit tmpNameEdit = nameEdit;
            x += editLeft;
            y += getPaddingTop();
            Rect rect = hitRect;
            tmpNameEdit.getHitRect(rect);
            if (rect.left != x || rect.top != y)
                tmpNameEdit.layout(x, y, x + tmpNameEdit.getMeasuredWidth(), y + tmpNameEdit.getMeasuredHeight());
        }
    }

    /**
     * A drag counts only in edit mode with a started drag. pendingIndex and hoverLayout are
     * cleared so one view can again be moved into the folder.
     */
    private void prepareDrag() {
        if (Launcher.isEditMode()) {
            isDragging = DragController.getInstance().dragStarted;
            if (isDragging) {
            }
        } else {
            isDragging = false;
        }
        pendingIndex = -1;
        hoverLayout = null;
    }

    /**
     * For each page's children whose params are marked moved, writes the page index (AtomItemInfo
     * only) and cell index into the item info. If any changed, the folder icon's params are marked
     * moved too.
     */
    protected void refreshItemPositions() {
        int numScreens = getScreenCount();
        int numChanged = 0;
        int screen = 0;
        for (; screen < numScreens; screen++) {
            View screenView = getScreenView(screen);
            if (screenView instanceof FolderCelllayout) {
                FolderCelllayout layout = (FolderCelllayout) screenView;
                int numCells = layout.getCellCount();
                for (int cell = 0; cell < numCells; cell++) {
                    View child = layout.getCellView(cell);
                    if (child == null) {
                        continue;
                    }
                    CellLayout$LayoutParams lp = (CellLayout$LayoutParams) child.getLayoutParams();
                    if (!lp.moved) {
                        continue;
                    }
                    Object tag = child.getTag();
                    if (tag instanceof ItemInfo) {
                        ItemInfo info = (ItemInfo) tag;
                        if (info instanceof AtomItemInfo) ((AtomItemInfo) info).setScreenIndex(screen);
                        info.setCellX(cell);
                        numChanged++;
                    }
                }
            }
        }
        if (numChanged > 0 && sourceView != null) {
            CellLayout$LayoutParams lp = (CellLayout$LayoutParams) sourceView.getLayoutParams();
            lp.moved = true;
        }
    }

    /**
     * Acts only while open. A view that came from the current workspace page goes back to
     * pendingIndex there; otherwise it is appended, or put in the last cell of a full page (20
     * cells full gives cell 19). The workspace page becomes the drop target even when the view was
     * already there.
     */
    void moveViewToDesktop(View view) {
        if (state == STATE_OPEN) {
            CellLayout screen = workspace.getPageAt(workspace.getCurrentPage());
            CellLayout parent = (CellLayout) view.getParent();
            if (parent != screen) {

                int cell = 0;
                if (screen == hoverLayout && pendingIndex != -1) {
                    cell = pendingIndex;
                } else {
                    cell = screen.getCellCount();
                    if (screen.isFull()) {
                        cell--;
                    }
                }
                // Only a view leaving a folder page is removed from the folder model.
                if (parent.getParent() == this) {
                    Object tag = view.getTag();
                    folderInfo.removeItem((AtomItemInfo) tag);
                }
                parent.removeChildView(view);
                parent.animateToGrid(false);
                screen.addCell(view, cell, false);
                if (screen instanceof DesktopLayout) {
                    ((DesktopLayout) screen).commitPendingView();
                }
                screen.animateToGrid(false);
            }
            DragController.getInstance().setDropTarget(screen);
        }
    }

    private void onViewReleased(View view) {
    }

    /**
     * Reached when the opening animation ends in edit mode and from beginDrag: marks the folder
     * dirty, sets mode 4, resumes the workspace and puts every page into drag mode.
     */
    public void onOpenComplete() {
        if (folderInfo != null)
            folderInfo.setDirty(true);

        setEditMode(4);
        workspace.onLauncherResume();
        int numScreens = getScreenCount();
        for (int screen = 0; screen < numScreens; screen++) {
            ((CellLayout) getScreenView(screen)).beginDrag();
        }
    }

    /**
     * Leaves editing, stores a non-empty changed name, ends drag mode on every page and writes
     * moved positions back into item infos.
     */
    public void saveAndClose() {
        setEditMode(0);
        if (folderInfo != null) {

            String edtTitle = nameEdit.getText().toString();
            if (edtTitle != null && edtTitle.length() > 0) {
                if (!edtTitle.equals(folderInfo.getLabel()))
                    folderInfo.setTitle(edtTitle);
            }
        }
        int numScreens = getScreenCount();
        for (int screen = 0; screen < numScreens; screen++) {
            ((CellLayout) getScreenView(screen)).endDrag();
        }
        refreshItemPositions();
    }

    @Override
    public View getScreenView(int index) {
        return getChildAt(index + 1);
    }

    @Override
    public int getViewIndex(View view) {
        int index = indexOfChild(view);
        if (index >= 0)
            index--;
        else
            index = -1000;
        return index;
    }

    @Override
    public int getScreenCount() {
        return getChildCount() - 1;
    }

    @Override
    public int getLastAllowedScreen() {
        return maxCells;
    }

    @Override
    protected void onScreenSelected(int screen) {
        if (state != STATE_CLOSED)
            shadowDrawable.setState(screen, getScreenCount());
    }

    /**
     * Walks backwards so removals do not shift the children still to visit.
     */
    private void removeCellLayouts() {
        for (int screen = getChildCount(); --screen >= 0;) {
            View child = getChildAt(screen);
            if (child instanceof FolderCelllayout) {
                removeView(child);
            }
        }
    }

    /**
     * Returns an existing page; otherwise, when the count at entry is at most maxCells, appends
     * pages until the index exists, which may add several. Past that limit it returns null. New
     * pages get drag mode in edit mode, the stored long-click listener and fresh dots.
     */
    private FolderCelllayout ensureCellLayout(int screen) {
        FolderCelllayout occupiedCells = null;
        int numScreens = getScreenCount();
        if (numScreens > screen) {
            occupiedCells = (FolderCelllayout) getScreenView(screen);
        } else if (numScreens <= maxCells) {
            while (getScreenCount() <= screen) {
                occupiedCells = new FolderCelllayout(launcher, cellData);
                // This overload sets width and height of 1 in the layout params; onMeasure
                // replaces them.
                addView(occupiedCells, 1, 1);
                if (Launcher.isEditMode()) {
                    occupiedCells.beginDrag();
                }
                occupiedCells.setOnLongClickListener(longClickListener);
                updateIndicator();
            }
        }
        return occupiedCells;
    }

    /**
     * Stores the listener for pages made later and sets it on every current child, the editor
     * included; the superclass is not called.
     */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        longClickListener = listener;
        int numScreens = getChildCount();
        for (int screen = 0; screen < numScreens; screen++) {
            getChildAt(screen).setOnLongClickListener(listener);
        }
    }

    /**
     * Removes each of the item's views that sits on a folder page.
     */
    public void removeItemFromFolder(AtomItemInfo info) {
        ArrayList views = info.getViews();
        if (views != null) {
            for (View view : (ArrayList<View>) views) {
                if (view.getParent() instanceof FolderCelllayout) {
                    removeItemView(info, view);
                }
            }
        }
    }

    /**
     * Removes the view and fills the gap with the first cell of the next page only, appended at
     * this page's end. Empty pages are then dropped. While open the model loses the item, and
     * removing the last one closes the folder.
     */
    public void removeItemView(AtomItemInfo info, View view) {
        if (view.getParent() instanceof FolderCelllayout) {
            FolderCelllayout layout = (FolderCelllayout) view.getParent();
            layout.removeChildView(view);
            int screen = getViewIndex(layout);
            if (screen < getScreenCount()) {
                View nextScreenView = getScreenView(screen + 1);
                if (nextScreenView != null && (nextScreenView instanceof FolderCelllayout)) {
                    FolderCelllayout nextLayout = (FolderCelllayout) nextScreenView;
                    if (nextLayout.getCellCount() > 0) {
                        View nextView = nextLayout.getCellView(0);
                        nextLayout.removeChildView(nextView);
                        layout.addCell(nextView, -1, false);
                        nextLayout.animateReflow();
                    }
                }
            }
            layout.animateReflow();
        }
        cleanupAndArrange();
        FolderInfo folder = getFolderInfo();
        if (folder != null) {
            folder.removeItem(info);
            folder.setDirty(true);
            itemCount = folder.getItemCount();
            if (itemCount == 0) {
                dismissLauncher();
            }
        }
    }

    public void setDragController(DragController controller) {
        dragController = controller;
    }

    /**
     * Works only for views in touch mode inside a CellLayout and always returns false. It switches
     * to drag mode, then unless suppressDrop marks the view dirty and starts the drag with its
     * cell y shifted by the scroll.
     */
    public boolean beginDrag(View view) {
        if (view.isInTouchMode()) {
            if (view.getParent() instanceof CellLayout) {
                CellLayout parent = (CellLayout) view.getParent();
                onOpenComplete();
                if (!suppressDrop) {
                    parent.markDirty(view);
                    int[] cellInfo = parent.getChildCell(view);
                    dragController.startDrag(view, parent, cellInfo[0], cellInfo[1] - getScrollY(), view.getTag(),
                            DragController.MODE_NONE);
                    invalidate();
                }
            }
        }
        return false;
    }

    /**
     * Scans pages from the given one for the first that is not full and returns page and its cell
     * count, the next free index. Page -1000 means none. The array is shared tempPosition, so read
     * it before the next call.
     */
    public int[] findAvailableCell(int screen) {
        int numScreens = getScreenCount();
        int[] index = tempPosition;
        index[0] = -1000;
        for (; screen < numScreens; screen++) {
            View screenView = getScreenView(screen);
            if (screenView instanceof CellLayout) {
                CellLayout layout = (CellLayout) screenView;
                if (!layout.isFull()) {
                    index[0] = screen;
                    index[1] = layout.getCellCount();
                    break;
                }
            }
        }
        return index;
    }

    /**
     * With no free cell it appends a page; if ensureCellLayout managed, the answer is the new page
     * at cell 0, e.g. two full pages give [2, 0]. Past the page limit it stays -1000.
     */
    public int[] findOrCreateSlot(int screen) {
        int[] index = findAvailableCell(screen);
        if (index[0] == -1000) {
            screen = getScreenCount();
            ensureCellLayout(screen);
            if (screen < getScreenCount()) {
                index[0] = screen;
                index[1] = 0;
            }
        }
        return index;
    }

    @Override
    public void removeScreen(int screen) {
        super.removeScreen(screen);
    }

    private void updateIndicator() {
        shadowDrawable.setState(getCurrentScreen(), getScreenCount());
    }

    /**
     * Removes empty pages from the last backwards, always keeping one: with three empty pages,
     * pages 2 and 1 go and page 0 stays.
     */
    public void removeEmptyCells() {
        int numScreens = getScreenCount();
        int remaining = numScreens;
        while (--numScreens >= 0) {
            View screenView = getScreenView(numScreens);
            if (screenView instanceof CellLayout) {
                CellLayout layout = (CellLayout) screenView;
                if (layout.getCellCount() == 0 && remaining > 1) {
                    removeScreen(numScreens);
                    remaining--;
                }
            }
        }
    }

    /**
     * Drops empty pages, then passes the current screen index back to scrollToScreen with
     * arguments 0 and false.
     */
    public void cleanupAndArrange() {
        removeEmptyCells();
        scrollToScreen(getCurrentScreen(), 0, false);
    }

    /**
     * Makes sure a free cell exists at or after the given page, then puts the view at cell 0 of
     * each page up to that one, carrying the view returned by addChildOrEvict on to the next page.
     * It throws when no slot can be made and returns the page it was given.
     */
    public int insertViewAt(View view, int screen) {
        int last = findOrCreateSlot(screen)[0];
        if (last == -1000) {
            throw new IllegalStateException("no slot shelter the view");
        }
        View replaced = view;
        int current = screen;
        while (current <= last) {
            View screenView = getScreenView(current);
            if (screenView instanceof CellLayout) {
                CellLayout layout = (CellLayout) screenView;
                replaced = layout.addChildOrEvict(replaced, 0, false);
                layout.animateReflow();
            }
            current++;
        }
        return screen;
    }

    /**
     * cellData is created once but refilled from IconLayout on every call; it must be set before
     * computeLayout or ensureCellLayout uses it.
     */
    public void registerCellPool() {
        if (cellData == null)
            cellData = new CellMetrics();
        IconLayout.fillCellMetrics(cellData);
    }

    public View getActiveChild() {
        // During a page scroll the target page counts as active, otherwise the current one.
        int currentScreen = getCurrentScreen();
        return getTargetScreen() != -1000 ? getScreenView(getTargetScreen()) : getScreenView(currentScreen);
    }

    private void reloadItems() {
        if (launcher != null) {
            removeCellLayouts();
            // Iterates a shallow clone, so changes to the folder's own list during population do
            // not disturb the loop.
            populateItems((ArrayList) folderInfo.getItems().clone());
            int currentPage = folderInfo.getCurrentPage();
            snapToScreen(currentPage);
        }
    }

    /**
     * Appends the item at the first free cell from page 0, inflating a view if none is given. The
     * view is added only when the index is at or past the page's child count, e.g. index 5 on a
     * page with 5 children; otherwise the item's page index is set two past maxCells.
     */
    private void placeItemInFolder(AtomItemInfo info, View view) {
        int[] slot = findOrCreateSlot(0);
        if (slot[0] == -1000) {
            return;
        }
        FolderCelllayout screen = (FolderCelllayout) getScreenView(slot[0]);
        if (screen != null) {
            int index = slot[1];
            info.setCellX(index);
            if (view == null) {
                view = launcher.createItemViewFromLayout(R.layout.layout_atom_item, screen, info);
            }
            if (view.getLayoutParams() != null && !(view.getLayoutParams() instanceof CellLayout$LayoutParams)) {
                view.setLayoutParams(new CellLayout$LayoutParams(view.getLayoutParams()));
            }
            CellLayout$LayoutParams lp = (CellLayout$LayoutParams) view.getLayoutParams();
            if (lp == null) {
                lp = new CellLayout$LayoutParams(info.getCellX(), 0, 0);
            } else {
                lp.setRank(info.getCellX());
            }
            int cell = info.getCellX();
            if (cell >= 0 && (cell < 0 || cell >= screen.getChildCount())) {
                screen.addCell(view, cell, true);
            } else {
                // Park the item on a screen index past the last allowed one
                info.setScreenIndex(maxCells + 2);
            }
        }
    }

    /**
     * Puts each item in the next free cell from page 0, so stored positions are compacted; an item
     * whose stored page or cell differs is updated and marked moved. Items that find no slot are
     * left out of the pages.
     */
    private void populateItems(ArrayList items) {
        for (AtomItemInfo info : (ArrayList<AtomItemInfo>) items) {
            int[] slot = findOrCreateSlot(0);
            if (slot[0] == -1000) {
                continue;
            }
            FolderCelllayout screen = (FolderCelllayout) getScreenView(slot[0]);
            if (screen == null) {
                break;
            }
            View view = launcher.createItemViewFromLayout(R.layout.layout_atom_item, screen, info);
            if (view.getLayoutParams() != null && !(view.getLayoutParams() instanceof CellLayout$LayoutParams)) {
                view.setLayoutParams(new CellLayout$LayoutParams(view.getLayoutParams()));
            }
            CellLayout$LayoutParams lp = (CellLayout$LayoutParams) view.getLayoutParams();
            if (lp == null) {
                lp = new CellLayout$LayoutParams(slot[1], 0, 0);
            } else {
                lp.setRank(slot[1]);
            }
            if (slot[0] != info.getScreenIndex() || slot[1] != info.getCellX()) {
                info.setScreenIndex(slot[0]);
                info.setCellX(slot[1]);
                lp.moved = true;
            }
            screen.addCell(view, slot[1], true);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cnt = getChildCount();
        int yPos = getPaddingTop() + FolderLayout.headerHeight + gapSize;
        int xPos = 0;
        for (int i = 0; i < cnt; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int x = xPos;
            int y = yPos;
            if (child == nameEdit) {
                x = editLeft;
                y = getPaddingTop();
            } else {
                xPos = xPos + width;
            }
            child.layout(x, y, x + width, y + child.getMeasuredHeight());
        }
    }

    public void dismissLauncher() {
        launcher.closeFolder();
    }

    @Override
    public void onDrop(DragParent source, int x, int y, View droppedView, Object info) {
        dismissLauncher();
        y -= getScrollY();
        if ((y < contentTop && edgeScroll != -1) || (y > contentBottom && edgeScroll != 1)) {
            if (folderInfo != null && folderInfo.isHidden()) {
                if (droppedView instanceof BubbleTextView && Launcher.isEditMode()) {
                    BubbleTextView bubbleTextView = (BubbleTextView) droppedView;
                    bubbleTextView.startWobble(0);
                }
                return;
            }
            moveViewToDesktop(droppedView);
            launcher.closeFolder();
        }
        // Once no longer open, the drop goes to the layout now holding the view, at that view's
        // cell.
        if (state != STATE_OPEN) {
            CellLayout activeScreen = (CellLayout) droppedView.getParent();
            int[] cell = activeScreen.getChildCell(droppedView);
            activeScreen.onDrop(activeScreen, cell[0], cell[1], droppedView, info);
            return;
        }
        // When no view has been moved in during this drag, the dropped view is taken from its
        // layout and appended to the folder; the item is then added to the folder model and the
        // drag state ends.
        if (isDragging) {
            if (pendingIndex == -1) {
                CellLayout parentLayout = (CellLayout) droppedView.getParent();
                pendingIndex = parentLayout.indexOfCell(droppedView);
                hoverLayout = parentLayout;
                parentLayout.removeChildView(droppedView);
                placeItemInFolder((AtomItemInfo) droppedView.getTag(), droppedView);
            }
            folderInfo.addItemAtSlot((AtomItemInfo) droppedView.getTag());
            isDragging = false;
            edgeScroll = 0;
        }
        onViewReleased(droppedView);
    }

    @Override
    public void onDragEnter(DragParent source, int x, int y, View v, Object info) {
    }

    @Override
    public boolean onDragOver(DragParent source, int x, int y, View droppedView, Object info, int loc) {
        int tmpY = y;
        if (state == STATE_OPEN && animStartTime == -1) {
            if (isDragging && pendingIndex == -1) {
                int[] slot = findOrCreateSlot(0);
                if (slot[0] != -1000) {
                    FolderCelllayout p = (FolderCelllayout) getScreenView(slot[0]);
                    if (moveIntoFolder(p, (CellLayout) droppedView.getParent(), droppedView, slot[1])) {
                        dragController.setDropTarget(p);
                    }
                }
            }
            y -= getScrollY();
            if ((y < contentTop || y > contentBottom)
                    && (!(folderInfo != null && folderInfo.isHidden()))) {
                if (edgeScroll != 0) {
                    // tmpY is reused as the side left: -1 above, 1 below.
                    tmpY = -1;
                    if (y >= contentTop) {
                        tmpY = 1;
                    }
                    if (tmpY == edgeScroll) {
                        return false;
                    }
                    edgeScroll = 0;
                }
                moveViewToDesktop(droppedView);
                launcher.closeFolder();
            }
        }
        return false;
    }

    @Override
    public void onDragMove(DragParent source, int x, int y, View v, Object info) {
        y -= getScrollY();
        if (edgeScroll == 0) {
        } else if (edgeScroll == -1) {
            if (y > contentTop) {
                edgeScroll = 0;
            }
        } else if (y < contentBottom) {
            edgeScroll = 0;
        }
    }

    @Override
    public void onDragLeave(DragParent source, int x, int y, View v, Object info) {
    }

    @Override
    public boolean canScrollToward(DragParent source, View v, int loc) {
        return false;
    }

    @Override
    public boolean canAcceptDrop(DragParent source, View v, int loc) {
        return false;
    }

    /**
     * The page after the one shown, or -1 on the last page.
     */
    int getNextScreen() {
        int next = getCurrentScreen() + 1;
        return next < getScreenCount() ? next : -1;
    }

    /**
     * A drag held at the right edge of the shown page moves on to the next page.
     */
    boolean acceptsFrom(FolderCelllayout layout, int direction) {
        // With two pages, the current page 0 and a positive direction give true; on the last page
        // getNextScreen is -1, so the result is false.
        return direction > 0 && getViewIndex(layout) == getCurrentScreen() && getNextScreen() >= 0;
    }

    /**
     * Acts only once per drag, while open and dragging. It records the view's source cell and
     * layout for moveViewToDesktop, moves the view to the given folder page and cell, updates the
     * item's stored position and adds it to the folder model. Returns whether it acted.
     */
    public boolean moveIntoFolder(FolderCelllayout targetScreen, CellLayout sourceScreen, View view, int index) {
        if (state == STATE_OPEN && isDragging && pendingIndex == -1) {
            pendingIndex = sourceScreen.indexOfCell(view);
            hoverLayout = sourceScreen;
            sourceScreen.removeChildView(view);
            AtomItemInfo item = (AtomItemInfo) view.getTag();
            int screen = getViewIndex(targetScreen);
            if (view.getLayoutParams() != null && !(view.getLayoutParams() instanceof CellLayout$LayoutParams)) {
                view.setLayoutParams(new CellLayout$LayoutParams(view.getLayoutParams()));
            }
            CellLayout$LayoutParams lp = (CellLayout$LayoutParams) view.getLayoutParams();
            lp.setRank(index);
            if (screen != item.getScreenIndex() || index != item.getCellX()) {
                item.setScreenIndex(screen);
                item.setCellX(index);
                lp.moved = true;
                lp.setRank(index);
            }
            targetScreen.addCell(view, index, true);
            folderInfo.addItemAtSlot(item);
            return true;
        }
        return false;
    }

    @Override
    public boolean isScrollerFinished() {
        return getScreenCount() > 1;
    }

    public int getCenterY() {
        // Middle of the content band: top 262 and bottom 770 give 516.
        return contentTop + (contentBottom - contentTop) / 2;
    }

    public int[] getContentBounds() {
        // Left, top, width and height; the third value is contentWidth, not a right edge.
        return new int[] {
                leftInset, contentTop, contentWidth, contentBottom - contentTop };
    }

    /**
     * Fades the editor in and brings the blurred background back over the same duration.
     */
    public void fadeIn(long duration) {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(duration);
        if (nameEdit != null) {
            nameEdit.startAnimation(animation);
        }
        refreshBlur((int) duration);
    }

    public void fadeOut(long duration) {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(duration);
        if (nameEdit != null) {
            nameEdit.startAnimation(animation);
        }
        // Cross-fades back from blur to the plain background only when blur is enabled.
        if (Launcher.isBlurEnabled()) {
            crossFadeBackground(false, (int) duration);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable dr) {
        boolean result = super.verifyDrawable(dr);
        if (!result) {
            if (dr != null && (dr == transitionDrawable || dr == blurDrawable || dr == background)) {
                result = true;
            } else {
                result = false;
            }
        }
        return result;
    }

    private Bitmap arrowLight;
    private Bitmap arrowDark;
    /**
     * Edit state bits; see setEditMode.
     */
    private int editMode;
    private Drawable editBackground;
    private final Rect arrowBounds = new Rect();
    private Bitmap previewBitmap;
    /**
     * 0 when idle, 1 while the arrow is pressed under the finger, 2 while pressed but moved off; a
     * negative value hides the arrow and ignores presses on it.
     */
    int touchRegion;
    private Paint paint = new Paint();
    private TransitionDrawable transitionDrawable;
    private TextPaint titlePaint;
    private View sourceView;
    /**
     * Only reflowed and cleared in reset.
     */
    private CellLayout sourceLayout;
    private final Rect hitRect = new Rect();
    /**
     * Overwritten in init with FolderInfo.cellSize; ensureCellLayout and getLastAllowedScreen read
     * it.
     */
    private int maxCells = Launcher.maxFolderPages;
    /**
     * -1 or 1 marks the side of the band the drag started on, which drop and hover handling
     * ignore; 0 means none.
     */
    private int edgeScroll;
    private FolderIconLoader blurTask;
    /**
     * Bitmap passed to open; reset recycles it.
     */
    private Bitmap snapshot;
    private CellLayout originLayout;
    private int itemCount;
    /**
     * Shared result array of findAvailableCell, overwritten by each call.
     */
    private int tempPosition[] = new int[2];
}
