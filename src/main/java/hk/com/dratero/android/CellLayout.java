/*
 * Lays icon views out on a fixed grid of cells, where each child's cell comes from its rank, that
 * is its index in the rank-ordered list mChildren: column is rank % mCountX, row is rank /
 * mCountX, and pixel origin is padding plus column or row times the cell spacing. Children enter
 * through addCellView, which puts them in both the ViewGroup and mChildren and then runs
 * animateToGrid; that moves every child whose stored position differs from its rank's cell and
 * slides it there. The layout params' cellX and cellY hold pixel coordinates, not grid indices:
 * setChildCell writes them and onLayout places children at them. Touch-down hits are recorded in
 * one shared CellContextInfo kept as the view tag, and the drag callbacks use the drag parent's
 * grid to either add a dragged item to a folded folder icon or put it back in its own cell.
 */
package hk.com.dratero.android;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import hk.com.dratero.android.cache.ItemManager;
import hk.com.dratero.bitmapcache.BitmapPool;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * Drop callbacks cast their DragParent argument to CellLayout, so drags are expected to start from
 * another page of this type.
 */
public class CellLayout extends ViewGroup implements DragParent, DropTarget {
    /**
     * When set, animateToGrid returns at once, so reflows neither move nor animate any child.
     */
    static boolean sSkipLayout = false;
    static boolean sEnabled = true;
    private static float sMaxScale = 1.5f;
    protected static float sDefaultScale = 1.0f;

    /**
     * Scratch rectangle shared by getCellRect, onInterceptTouchEvent's hit tests and getDropRect;
     * a rect returned by any of them is overwritten by the next call, so copy it if it must
     * persist.
     */
    protected final Rect mCellRect = new Rect();

    /**
     * mCountX drives every rank-to-cell conversion in this class; mCountY is read only for the
     * hit-test bounds and the resume-state rows.
     */
    protected int mCountX = 4;
    protected int mCountY = 4;
    /**
     * Capacity checked by addChildOrEvict and isFull; it stays 0 until setGridSize runs, so before
     * that any addChildOrEvict evicts.
     */
    protected int mMaxChildren = 0;

    // mChildren is always sorted by rank.
    protected LinkedList mChildren = new LinkedList();

    protected int mPadding = 10;
    protected int paddingLeft;
    protected int paddingTop;
    /**
     * Distance between the origins of neighbouring cells; it can be larger than childWidth and
     * childHeight, which give the size of the child itself and of the rect from getCellRect.
     */
    protected int cellSpacingX;
    protected int cellSpacingY;
    protected int childWidth = 64;
    protected int childHeight = 64;
    /**
     * Only the five-argument constructor computes this; the other constructors leave it 0.
     */
    public int mOffsetTop;
    /**
     * Non-null only inside openOrCreateFolder, which clears it again before returning; onDrop
     * takes its folder branch only while it is set.
     */
    protected FolderInfo folderInfo;
    /**
     * [0] for x position, [1] for y position
     */
    protected int[] mResumeCell = {
        -1, -1
    };
    /**
     * 0-top,1-middle,2-bottom
     */
    public int[] mResumeState = {
        0, 0
    };

    /**
     * 定义调整比例
     */
    protected int mOffsetX = 0;
    /**
     * Set from setConfig; getOffsetY halves it for onMeasure, and BitmapPool's bitmap height
     * subtracts it from the row spacing.
     */
    protected int mOffsetY = 0;
    /**
     * Recorded by the five-argument constructor only; nothing else in this class reads these.
     */
    protected int mPendingCountX;
    protected int mPendingCountY;

    /**
     * Folded icon currently highlighted under a drag; onDragMove checks it and clearHighlight
     * resets it.
     */
    protected BubbleTextView mHoverView;
    /**
     * One instance reused for every touch and stored as this view's tag, so holders of a returned
     * reference see it change on the next down or up event.
     */
    private final CellContextInfo mTagInfo = new CellContextInfo();
    protected Matrix mMatrix = new Matrix();
    protected RectF mHighlightRect = new RectF();
    /**
     * getChildCell returns this array and onLayout reuses it for screen coordinates, so a caller
     * must read getChildCell's result before either runs again.
     */
    int[] mTempLocation = new int[2];
    /**
     * getCellPosition and getCellGridPos both return this array; each call overwrites the previous
     * result.
     */
    int[] mTempCell = new int[2];
    private boolean mTouchHit = false;
    /**
     * 是否处于拖动模式
     */
    private boolean mInDragMode = false;
    /**
     * mDragging gates endDrag and the dispatchDraw wobble loop, while mInDragMode makes
     * animateToGrid play reflow moves through the icon's playAnimation.
     */
    protected boolean mDragging = false;
    private boolean mPendingPress;
    /**
     * [0] is the nearest index seen by the last onDragMove, [1] collects hint bits for it (1 left
     * edge band, 2 right edge band, 4 centre); the bits reset whenever the nearest index changes.
     */
    protected int[] mDragHint = new int[2];
    protected Rect mBounds = new Rect();
    private final WallpaperManager mWallpaperManager;
    /**
     * Page-wide wobble timer; dispatchDraw polls its transformation to keep redrawing while a drag
     * is in progress.
     */
    private CellTranslateAnimation mWobble = new CellTranslateAnimation(this, 0.0f, 0.0f,
            0.0f, 0.0f);
    protected String mFolderName;

    /**
     * Returns the touch info through getCurrentTag; before the first touch mPendingPress is false,
     * so a null tag is returned without being read.
     */
    @Override
    public Object getTag() {
        return getCurrentTag();
    }

    /**
     * Disables always-drawn-with-cache and takes the wallpaper manager that onLayout uses to send
     * drop commands.
     */
    public CellLayout(Context ctx, AttributeSet attrsSet, int dStyle) {
        super(ctx, attrsSet, dStyle);
        setAlwaysDrawnWithCacheEnabled(false);
        mWallpaperManager = WallpaperManager.getInstance(getContext());
        mFolderName = ctx.getResources().getString(R.string.folder_default_name);
    }

    public CellLayout(Context context) {
        this(context, null);
    }

    public CellLayout(Context context, AttributeSet attrsSet) {
        this(context, attrsSet, 0);
    }

    /**
     * setConfig must come before the mOffsetTop line because getOffsetX reads mOffsetX set there.
     * Example: baseOffset 20, iconWidth 48 and mOffsetX 8 give getOffsetX 4, so mOffsetTop is 20 -
     * (24 - 4) = 0.
     */
    public CellLayout(Context context, int maxChild, int countX, int countY, CellMetrics config) {
        this(context);
        mPendingCountX = countX;
        mPendingCountY = countY;
        setGridSize(maxChild, countX, countY);
        setConfig(config);
        mOffsetTop = IconLayout.baseOffset - ((IconLayout.iconWidth / 2) - getOffsetX());
    }

    /**
     * 添加子控件，如果子控件数量大于配置数目，则删除之并且返回
     * 
     * @return 删除的对象
     */
    public View addChildOrEvict(View child, int rank, boolean setDestCell) {
        // Inserts first and trims afterwards, so the evicted view is whichever ends up last in
        // rank order. Example: capacity 16, 16 children, insert at rank 3 gives 17 and the child
        // previously at rank 15 is removed; inserting at rank 16 evicts the new child itself.
        // clearAnimation stops the reflow animation addCellView just started on it.
        addCellView(child, rank, setDestCell);
        View evicted = null;
        if (mChildren.size() > mMaxChildren) {
            evicted = (View) mChildren.removeLast();
            evicted.clearAnimation();
            removeView(evicted);
        }
        return evicted;
    }

    void setGridSize(int maxChild, int dimX, int dimY) {
        // Nothing happens when all three values are unchanged, and layout is requested only when
        // there are children to reposition.
        if (mMaxChildren != maxChild || mCountX != dimX || mCountY != dimY) {
            mMaxChildren = maxChild;
            mCountX = dimX;
            mCountY = dimY;
            if (getChildCount() > 0) {
                requestLayout(); // grid size changed
            }
        }
    }

    /**
     * 设置参数
     */
    void setConfig(CellMetrics config) {
        // Copies the metrics into the grid fields and sizes BitmapPool to the cell spacing minus
        // the offsets. Example: cellWidth 80 and paddingY 8 give pooled bitmaps 72 pixels wide.
        cellSpacingX = config.cellWidth;
        cellSpacingY = config.cellHeight;
        childWidth = config.iconSize;
        childHeight = config.iconTop;
        mPadding = config.paddingX;
        mOffsetX = config.paddingY;
        mOffsetY = config.paddingBottom;
        paddingLeft = config.offsetX;
        paddingTop = config.offsetY;
        BitmapPool.setConfig(cellSpacingX - mOffsetX, cellSpacingY - mOffsetY, Bitmap.Config.ARGB_8888);
    }

    /**
     * 在横向上Icon缩放后预留的尺寸
     */
    public int getOffsetX() {
        // Half of the configured horizontal offset, rounded down by integer division: 7 gives 3.
        return mOffsetX != 0 ? (mOffsetX / 2) : 0;
    }

    /**
     * 在纵向上或有Label后预留的尺寸
     */
    public int getOffsetY() {
        return mOffsetY != 0 ? (mOffsetY / 2) : 0;
    }

    /**
     * 计算在屏幕上的实际位置
     * 
     * @return 矩形对象
     */
    Rect getCellRect(int rank) {
        // Example with mCountX 4: rank 6 gives column 2 and row 1, so left is paddingLeft + 2 *
        // cellSpacingX. The rect is childWidth by childHeight, not the full spacing, and mCountX
        // must be non-zero.
        Rect r = mCellRect;
        int x = rank % mCountX;
        int y = rank / mCountX;
        final int left = paddingLeft + x * cellSpacingX;
        final int top = paddingTop + y * cellSpacingY;
        r.set(left, top, left + childWidth, top + childHeight);
        return r;
    }

    /**
     * 得到当前单元格的位置
     */
    public int[] getCellPosition(int rank) {
        // Same origin as getCellRect without building a rect; onMeasure uses it when canPlaceAt
        // allows repositioning.
        int[] value = mTempCell;
        int x = rank % mCountX;
        int y = rank / mCountX;
        value[0] = paddingLeft + x * cellSpacingX;
        value[1] = paddingTop + y * cellSpacingY;
        return value;
    }

    /**
     * 得到当前单元格在表格中的位置
     */
    public int[] getCellGridPos(int rank) {
        // Column and row of a rank, not pixels; the array is the one getCellPosition also fills.
        int[] value = mTempCell;
        int x = rank % mCountX;
        int y = rank / mCountX;
        value[0] = x;
        value[1] = y;
        return value;
    }

    /**
     * Returns -1 outside the mCountX by mCountY grid, measured from the padding. Example:
     * paddingLeft 10, spacing 80, x 175 gives (175 - 10) / 80 = column 2.
     */
    int getCellIndexAt(int x, int y) {
        x -= paddingLeft;
        y -= paddingTop;
        if (x < 0 || y < 0 || x >= (mCountX * cellSpacingX) || y >= (mCountY * cellSpacingY)) {
            return -1;
        }
        int col = (x / cellSpacingX);
        int row = y / cellSpacingY;
        return col + row * mCountX;
    }

    // get the nearest index for placing an item at x,y
    int getNearestIndex(int x, int y) {
        // Unlike getCellIndexAt this never rejects a point: column and row come from integer
        // division (truncating toward zero), the row term is added only when the raw y is not
        // negative, and the result is clamped to 0..getCellCount(). The upper value means after
        // the last item. Example: mCountX 4, paddingTop 10, spacingY 90, x giving column 2 and y
        // 100 give 2 + 1 * 4 = 6, clamped to 5 when five children exist.
        int index = (x - paddingLeft) / cellSpacingX;
        int row = (y - paddingTop) / cellSpacingY;
        if (y >= 0) {
            index += row * mCountX;
        }
        if (index < 0) {
            index = 0;
        } else if (index > getCellCount()) {
            index = getCellCount();
        }
        return index;
    }

    /**
     * Rank of the child, or -1 when this layout does not hold it in mChildren.
     */
    public int indexOfCell(View child) {
        return mChildren.indexOf(child);
    }

    /**
     * 得到rank位置上的视图
     */
    public View getCellView(int rank) {
        // Out-of-range ranks give null rather than throwing.
        View child = null;
        if (rank >= 0 && rank < mChildren.size()) {
            child = (View) mChildren.get(rank);
        }
        return child;
    }

    /**
     * Stores pixel coordinates for onLayout and requests layout. When the child has no params, the
     * new object made here is not attached to the child, so the coordinates do not reach it.
     */
    void setChildCell(View child, int left, int top) {
        CellLayout$LayoutParams lp = (CellLayout$LayoutParams) child.getLayoutParams();
        if (lp == null || !(lp instanceof CellLayout$LayoutParams)) {
            lp = new CellLayout$LayoutParams(0, 1, 1);
        }
        lp.cellX = left;
        lp.cellY = top;
        child.requestLayout();
    }

    public int[] getChildCell(View child) {
        // Returns the shared mTempLocation array, filled from the child's stored pixel position.
        int[] cell = mTempLocation;
        CellLayout$LayoutParams lp = (CellLayout$LayoutParams) child.getLayoutParams();
        cell[0] = lp.cellX;
        cell[1] = lp.cellY;
        return cell;
    }

    /**
     * A negative rank counts from the end: with 5 children, -1 becomes 5 (append) and -2 becomes
     * 4. Anything still outside 0..N is clamped to N.
     */
    private void addCellView(View child, int rank, boolean setDestCell) {
        int N = mChildren.size();

        if (rank < 0) {
            rank = N + 1 + rank;
        }
        if (rank < 0 || rank > N) {
            rank = N;
        }

        CellLayout$LayoutParams lp = (CellLayout$LayoutParams) child.getLayoutParams();
        if (null != lp) {
            // lp.rank records the rank only at insertion; moveChild and reflows do not update it.
            lp.rank = rank;
        }
        // The ViewGroup child order is insertion order, so getChildAt order and rank order can
        // differ.
        super.addView(child);
        if (setDestCell) {
            // When the destination is set here, the following reflow finds the child already in
            // its cell and does not animate it; otherwise it slides from whatever position its
            // params hold.
            Rect cellRect = getCellRect(rank);
            setChildCell(child, cellRect.left, cellRect.top);
        }
        mChildren.add(rank, child);
        animateReflow();
    }

    /**
     * 把子对象加入到指定位置,如果不指定具体位置，加到表格里最后一个位置
     */
    protected void addCellAt(View child, int rank) {
        // After addCellView's reflow, the stored position is replaced by the top-right corner of
        // the last capacity cell, so the next reflow slides the child from there into its rank
        // cell.
        addCellView(child, rank, false);
        Rect cellRect = getCellRect(mMaxChildren - 1);
        setChildCell(child, cellRect.right, cellRect.top);
    }

    /**
     * 添加到指定单元位置
     */
    void addCell(View child, int rank, boolean setDestCell) {
        addCellView(child, rank, setDestCell);
    }

    protected void transferChild(CellLayout to, View child, int dRank) {
        // The child leaves the layout passed as to and enters this one at dRank, snapped to its
        // cell; both pages reflow. addCell already reflows this page, so the second reflow here
        // finds nothing left to move.
        to.removeChildView(child);
        to.animateReflow();
        addCell(child, dRank, true);
        animateReflow();
    }

    protected void sendTouchToWorkspace(int x, int y) {
        // Builds a one-off event, switches it to a move at (x, y), hands it to the parent, which
        // must be a Workspace, and recycles it afterwards.
        MotionEvent tmp = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, 1.0f, 1.0f, 1);
        tmp.setAction(MotionEvent.ACTION_MOVE);
        tmp.setLocation(x, y);
        ((Workspace) getParent()).handleDragEvent(tmp, false);
        tmp.recycle();
    }

    /**
     * 测量时是否按序号重新计算子控件位置，默认不重新计算
     * 
     * @return true if positions should be updated
     */
    protected boolean canPlaceAt(int widthSize, int heightSize) {
        // Returning true makes onMeasure recompute every child's position from its item's getCellX
        // used as a rank; this default keeps positions as they are.
        return false;
    }

    /**
     * 判断是否到达了最大容量
     * 
     * @return true if full
     */
    public boolean isFull() {
        // Full at or above capacity; mChildren can briefly exceed mMaxChildren inside
        // addChildOrEvict.
        return mChildren.size() >= mMaxChildren;
    }

    void clearCells() {
        // Clears both the ViewGroup and the rank list so they stay in step.
        removeAllViews();
        mChildren.clear();
    }

    boolean removeChildView(View child) {
        // The child is removed from the ViewGroup and marked moved whether or not it was in
        // mChildren, and the result is true in both cases.
        if (!mChildren.remove(child)) {
        }
        child.clearAnimation();
        removeView(child);
        ((CellLayout$LayoutParams) child.getLayoutParams()).moved = true;
        return true;
    }

    public int getCellCount() {
        return mChildren.size();
    }

    static int getAnimDuration() {
        // Reflow-free open and close animations last 400 ms on API level 14 and above, 300 ms
        // below.
        return PackageHelper.getSdkVersion() >= 14 ? 400 : 300;
    }

    /**
     * 设置原始信息
     * 
     * @param y
     * @param x
     * @param area
     */
    public void setResumeInfos(int y, int x, int[] area) {
        // The row comes first in the parameter list; area supplies the horizontal and vertical
        // part codes.
        mResumeCell[1] = y;
        mResumeCell[0] = x;
        mResumeState[0] = area[0];
        mResumeState[1] = area[1];
    }

    /**
     * 更新到指定视图的原始信息
     */
    public int[] updateResumeFrom(View child) {
        // Returns null when the child is not owned, else its column and row in the shared
        // mTempCell. Example: mCountX 4, mCountY 4, rank 7 gives (3, 1) and state {2, 1}. With one
        // column, column 0 wins as left; with one row, bottom wins because it is tested first.
        int[] outResult = null;
        int childIndex = indexOfCell(child);
        if (childIndex < 0) {
        } else {
            outResult = getCellGridPos(childIndex);
            mResumeCell[0] = outResult[0];
            mResumeCell[1] = outResult[1];
            if (mResumeCell[0] == 0) {// left part
                mResumeState[0] = 0;
            } else if (mResumeCell[0] == mCountX - 1) { // right part
                mResumeState[0] = 2;
            } else {// middle part
                mResumeState[0] = 1;
            }

            if (mResumeCell[1] == mCountY - 1) { // bottom part
                mResumeState[1] = 2;
            } else if (mResumeCell[1] == 0) { // top part
                mResumeState[1] = 0;
            } else {// middle part
                mResumeState[1] = 1;
            }
        }
        return outResult;
    }

    /**
     * 展开
     * 
     * @param animL
     */
    void animateFanIn(int originX, int originY, Animation.AnimationListener animL) {

        // Animates each visible icon from an enlarged, off-grid start back to its cell, staggered
        // outward from a centre index.
        int size = getCellCount();
        // 得到x中心位置
        int centerDimX = (size / IconLayout.columnCount) + 1;
        // centerDimX is one more than the number of full IconLayout rows the children fill;
        // centerDimY is the middle row of IconLayout, rounded up.
        int centerDimY = (IconLayout.rowCount / 2) + (IconLayout.rowCount % 2);
        int idxMin = size / 2;
        int idxCenter = 0;
        // Example with columnCount 4 and rowCount 5: size 10 gives centerDimX 3 and centerDimY 3,
        // so the last partial row is used, 10 - 8 = 2, halved to 1, giving index 2 * 4 + 1 = 9.
        // Size 20 gives centerDimX 6, so the middle of row 3 is used: 2 * 4 + 2 = 10.
        if (centerDimY >= centerDimX) {
            idxCenter = size - IconLayout.columnCount * (centerDimX - 1);
            idxCenter = idxCenter / 2;
            idxCenter = (centerDimX - 1) * IconLayout.columnCount + idxCenter;
        } else {
            idxCenter = (centerDimY - 1) * IconLayout.columnCount + (IconLayout.columnCount / 2);
        }
        // An index past the children falls back to size / 2; an index equal to size is kept.
        if (idxCenter > size) {
            idxCenter = idxMin;
        }
        int duration = getAnimDuration();

        // Two calls are needed to read both values safely, since getCellGridPos writes one shared
        // array.
        int cDimX = getCellGridPos(idxCenter)[0];
        int cDimY = getCellGridPos(idxCenter)[1];

        // Pixel centre of the centre cell; originY shifts only the vertical coordinate.
        float centerScreenX = cDimX * cellSpacingX + cellSpacingX / 2 + paddingLeft;
        float centerScreenY = cDimY * cellSpacingY + cellSpacingY / 2 + paddingTop + originY;

        for (int i = 0; i < size; i++) {
            View child = getCellView(i);
            if (child instanceof BubbleTextView && child.getVisibility() == View.VISIBLE) {
                int[] xy = getCellGridPos(i);
                float cellPosX = xy[0] * cellSpacingX + cellSpacingX / 2 + paddingLeft;
                float cellPosY = xy[1] * cellSpacingY + cellSpacingY / 2 + paddingTop + originY;
                float scale = (IconLayout.screenHeight - IconLayout.baseIconSize) / IconLayout.baseIconSize;

                ReverseTranslateScaleAnimation rtsaAni = new ReverseTranslateScaleAnimation(
                        centerScreenX, centerScreenY, IconLayout.screenWidth,
                        IconLayout.screenHeight / 2,
                        IconLayout.baseIconSize, IconLayout.screenHeight, cellPosX, cellPosY);
                ScaleAnimation scaleAni = new ScaleAnimation(scale, 1.0f, scale, 1.0f,
                        cellSpacingX / 2,
                        cellSpacingY / 2);
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(scaleAni);
                animationSet.addAnimation(rtsaAni);
                animationSet.setDuration(duration);
                // The caller's listener goes only on the set built for the last rank, so it fires
                // once if that child is a visible icon.
                if (i == size - 1) {
                    animationSet.setAnimationListener(animL);
                }
                Interpolator interpolator = new DecelerateInterpolator(0.8f);
                animationSet.setInterpolator(interpolator);

                // Cells farther from the centre start later by duration / 10 per rank step: with
                // 400 ms, a distance of 3 waits 120 ms.
                long startDelay = Math.abs(i - idxCenter) * duration / 10;
                animationSet.setStartOffset(startDelay);
                child.startAnimation(animationSet);
            }
        }
    }

    /**
     * 关闭
     */
    void animateSpread(float originX, float originY, int originIdxY, int offsetY, boolean spread,
            Animation.AnimationListener listener) {
        // With spread false each icon moves toward the origin and grows; with spread true the
        // reverse animations bring it back into its cell and shrink it to normal size.
        int size = getCellCount();
        int duration = getAnimDuration();
        for (int i = 0; i < size; i++) {
            View child = getCellView(i);
            if (child instanceof BubbleTextView && child.getVisibility() == View.VISIBLE) {
                int[] xy = getCellGridPos(i);
                float cellPosX = xy[0] * cellSpacingX + cellSpacingX / 2 + paddingLeft;
                float cellPosY = xy[1] * cellSpacingY + cellSpacingY / 2 + paddingTop + offsetY;
                Animation transAni = new TranslateScaleAnimation(originX, originY,
                        IconLayout.screenWidth / 2, originIdxY, IconLayout.baseIconSize, IconLayout.screenWidth,
                        cellPosX, cellPosY);
                float scale = (IconLayout.screenWidth - IconLayout.baseIconSize) / IconLayout.baseIconSize;
                Animation scaleAni = new ScaleAnimation(1.0f, scale, 1.0f, scale, cellSpacingX / 2,
                        cellSpacingY / 2);
                if (spread) {
                    transAni = new ReverseTranslateScaleAnimation(originX, originY,
                            IconLayout.screenWidth / 2, originIdxY, IconLayout.baseIconSize, IconLayout.screenWidth,
                            cellPosX, cellPosY);
                    scaleAni = new ScaleAnimation(scale, 1.0f, scale, 1.0f, cellSpacingX / 2,
                            cellSpacingY / 2);
                }
                AnimationSet animationSet = new AnimationSet(true);
                animationSet.addAnimation(scaleAni);
                animationSet.addAnimation(transAni);
                animationSet.setDuration(duration);
                // Unlike animateFanIn, the listener is attached to every animated icon and so is
                // called once per icon.
                animationSet.setAnimationListener(listener);
                child.startAnimation(animationSet);
            }
        }
    }

    /**
     * 动画布局
     */
    int animateToGrid(boolean aniInOrder) {
        // Compares each icon's stored pixel position with its rank cell, snaps changed ones and
        // marks them moved, then plays a 200 ms slide from the old offset to zero. The return
        // value counts only animated icons, so GONE icons or aniInOrder false are moved but not
        // counted.
        if (sSkipLayout) {
            return 0;
        }
        int moveCount = 0;
        int duration = 40;
        int N = getCellCount();
        int animDelay = 0;
        for (int rank = 0; rank < N; rank++) {
            if (getCellView(rank) instanceof BubbleTextView) {
                BubbleTextView child = (BubbleTextView) getCellView(rank);
                int[] oldXY = getChildCell(child);
                Rect newCell = getCellRect(rank);
                int left = newCell.left;
                int top = newCell.top;
                if (oldXY[0] != left || oldXY[1] != top) {
                    setChildCell(child, left, top);
                    ((CellLayout$LayoutParams) child.getLayoutParams()).moved = true;
                    if (aniInOrder && child.getVisibility() != View.GONE) {
                        Animation anim = new TranslateAnimation(oldXY[0] - left, 0,
                                oldXY[1] - top, 0);
                        anim.setDuration(200);
                        anim.setStartOffset(animDelay);
                        if (mInDragMode) {
                            child.playAnimation(anim);
                        } else {
                            child.startAnimation(anim);
                        }
                        // Successive moves start 40 ms apart: the first three moved icons begin at
                        // 0, 40 and 80 ms.
                        animDelay += duration;
                        moveCount++;
                    }
                }
            }
        }
        return moveCount;
    }

    /**
     * 显示被重新布局后的子控件
     */
    public int animateReflow() {
        return animateToGrid(true);
    }

    /**
     * Like a reflow but with no animation and without setting moved.
     */
    void snapChildrenToGrid() {
        int N = getCellCount();
        for (int i = 0; i < N; i++) {
            View child = getCellView(i);
            if (child instanceof BubbleTextView) {
                Rect cellRect = getCellRect(i);
                setChildCell(child, cellRect.left, cellRect.top);
            }
        }
    }

    /**
     * Reorders the rank list only; on-screen positions change at the next reflow or snap. Indices
     * are taken after removal, so moving rank 2 to 5 among six children makes it last.
     */
    void moveChild(int oldRank, int rank) {
        View child = (View) mChildren.get(oldRank);
        mChildren.remove(child);
        if (rank >= mChildren.size()) {
            mChildren.addLast(child);
        } else {
            mChildren.add(rank, child);
        }
    }

    /**
     * 重新刷新没有缓存位图的可见图标
     */
    public void invalidateIcons() {
        // Icons that already have a cached bitmap are skipped and keep showing it.
        int N = getCellCount();
        for (int i = 0; i < N; i++) {
            View child = getCellView(i);
            if (child != null && child instanceof BubbleTextView
                    && child.getVisibility() == View.VISIBLE) {
                BubbleTextView btv = (BubbleTextView) child;
                if (btv.getCachedBitmap() == null) {
                    child.invalidate();
                }
            }
        }
    }

    /**
     * 销毁所有的缓存，释放内存
     */
    public void destroyIconCaches() {
        // Only icons that currently hold a cached bitmap have their drawing cache destroyed.
        int N = getCellCount();
        for (int i = 0; i < N; i++) {
            View child = getCellView(i);
            if (child != null && child instanceof BubbleTextView) {
                BubbleTextView btv = (BubbleTextView) child;
                if (btv.getCachedBitmap() != null) {
                    child.destroyDrawingCache();
                }
            }
        }
    }

    /**
     * 开始拖动
     */
    public void beginDrag() {
        // Each visible icon gets wobble phase i % 3 so neighbouring icons move out of step;
        // mDragging is set last and gates endDrag.
        if (!mInDragMode) {
            mInDragMode = true;
        }
        int N = getCellCount();
        for (int i = 0; i < N; i++) {
            View child = getCellView(i);
            if (child != null && child instanceof BubbleTextView
                    && child.getVisibility() == View.VISIBLE) {
                BubbleTextView btv = (BubbleTextView) child;
                btv.startWobble(i % 3);
            }
        }
        // A dragged icon floats as its drawing cache (DragController.prepareDragImage).
        setChildrenDrawingCacheEnabled(true);
        if (Launcher.wobbleEnabled) {
            startWobble();
        }
        mDragging = true;
    }

    /**
     * 结束拖动，所有子控件重置动画状态
     */
    public void endDrag() {
        // Does nothing unless beginDrag ran, so repeated calls are harmless.
        if (mDragging) {
            if (mInDragMode) {
                mInDragMode = false;
            }
            int N = getCellCount();
            for (int i = 0; i < N; i++) {
                View child = getCellView(i);
                if (child != null && child instanceof BubbleTextView) {
                    BubbleTextView btv = (BubbleTextView) child;
                    btv.resetAnimationState();
                }
            }
            if (Launcher.wobbleEnabled) {
                stopWobble();
            }
            mDragging = false;
        }
    }

    /**
     * 按顶部位置分两部分绘制图标，below为true时绘制顶部低于splitTop的图标
     */
    public void drawIconsByTop(Canvas canvas, int splitTop, boolean below, int drawMode) {
        // An icon whose top equals splitTop is drawn only in the not-below pass, so one call with
        // each value draws every visible icon exactly once, in rank order.
        Iterator iterator = mChildren.iterator();
        if (below) {
            while (iterator.hasNext()) {
                View child = (View) iterator.next();
                if (child.getVisibility() == View.VISIBLE && child instanceof BubbleTextView
                        && child.getTop() > splitTop) {
                    ((BubbleTextView) child).drawIcon(canvas, drawMode);
                }
            }
        } else {
            while (iterator.hasNext()) {
                View child = (View) iterator.next();
                if (child.getVisibility() == View.VISIBLE && child instanceof BubbleTextView
                        && child.getTop() <= splitTop) {
                    ((BubbleTextView) child).drawIcon(canvas, drawMode);
                }
            }
        }
    }

    /**
     * Draws the page into another canvas (the task view's picture of the desktop), shifted up by
     * scroll.
     */
    public void drawTo(Canvas canvas, int scroll) {
        // save and restore keep the scroll translation from leaking into the caller's canvas.
        canvas.save();
        canvas.translate(0, -scroll);
        draw(canvas);
        canvas.restore();
    }

    /**
     * 绘制所有可见图标
     */
    public void drawIcons(Canvas canvas, int drawMode) {
        for (Object item : mChildren) {
            View child = (View) item;
            if (child.getVisibility() == View.VISIBLE && child instanceof BubbleTextView) {
                ((BubbleTextView) child).drawIcon(canvas, drawMode);
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // While the wobble timer still reports an active transformation, each frame schedules
        // another, which keeps the page redrawing throughout a drag.
        if (Launcher.wobbleEnabled && mDragging
                && mWobble.getTransformation(System.currentTimeMillis(), null)) {
            postInvalidate();
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public void cancelLongPress() {
        // Cancels long press on every child as well, not only on this layout.
        super.cancelLongPress();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).cancelLongPress();
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Requests the focused child's own drawing rect to be brought on screen.
        super.requestChildFocus(child, focused);
        if (child != null) {
            Rect r = new Rect();
            child.getDrawingRect(r);
            requestRectangleOnScreen(r);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepts: every path returns false and only records which child the touch went
        // down on. Actions other than down and up leave the recorded state unchanged.
        final int action = ev.getAction();
        final CellContextInfo tagInfo = mTagInfo;
        if (action == MotionEvent.ACTION_DOWN) {
            final Rect frame = mCellRect;
            final int x = getScrollX() + (int) ev.getX();
            final int y = getScrollY() + (int) ev.getY();
            boolean found = false;
            // Walks children from the top of the drawing order down, and also tests invisible
            // children that are still animating.
            for (int i = getChildCount() - 1; i >= 0; i--) {
                final View child = getChildAt(i);
                if (child.getVisibility() == View.VISIBLE || child.getAnimation() != null) {
                    child.getHitRect(frame);
                    if (frame.contains(x, y)) {
                        final CellLayout$LayoutParams lp = (CellLayout$LayoutParams) child.getLayoutParams();
                        tagInfo.targetView = child;
                        tagInfo.cellIndex = lp.rank;
                        tagInfo.longPressed = true;
                        mPendingPress = false;
                        found = true;
                        break;
                    }
                }
            }
            mTouchHit = found;
            // A miss clears the target and sets mPendingPress; getCurrentTag resets that flag once
            // longPressed is also true.
            if (!found) {
                tagInfo.targetView = null;
                mPendingPress = true;
                tagInfo.longPressed = false;
            }
            setTag(tagInfo);
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            tagInfo.targetView = null;
            tagInfo.cellIndex = -1;
            tagInfo.longPressed = false;
            mPendingPress = false;
            setTag(tagInfo);
        }
        return false;
    }

    /**
     * 计算单页一行的单元格数量
     */
    public static int getMaxCells() {
        // Columns per row come from the launcher's orientation settings, not from mCountX, so
        // getColumnOf and getRowOf can disagree with getCellGridPos.
        if (Launcher.isPortrait()) {
            return Launcher.portraitColumns;
        } else {
            return Launcher.landscapeColumns;
        }
    }

    public static int getColumnOf(int rank) {
        return rank % getMaxCells();
    }

    public static int getRowOf(int rank) {
        return rank / getMaxCells();
    }

    public CellContextInfo getTagInfo() {
        return mTagInfo;
    }

    /**
     * 返回当前的mTag并清空LongPress状态
     */
    public CellContextInfo getCurrentTag() {
        // Reads the tag from the superclass, since getTag is overridden to call this method.
        CellContextInfo tag = ((CellContextInfo) super.getTag());
        if (mPendingPress && tag.longPressed) {
            mPendingPress = false;
        }
        return tag;
    }

    int getCellSpacingY() {
        return cellSpacingY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured to fixed sizes, and this view takes the spec sizes whatever the
        // spec modes are.
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int childCount = getChildCount();
        boolean usePos = canPlaceAt(widthSpecSize, heightSpecSize);
        for (int i = 0; i < childCount; i++) {
            //计算每个子图标的实际大小
            View child = getChildAt(i);
            // Every child's tag must be an ItemInfo or null, since it is cast on each pass.
            CellLayout$LayoutParams lp = (CellLayout$LayoutParams) child.getLayoutParams();

            ItemInfo app = (ItemInfo) child.getTag();
            if (usePos) {
                //updateCellPosition
                int[] pos = getCellPosition(app.getCellX());
                lp.cellX = pos[0];
                lp.cellY = pos[1];
            }

            // A size change discards the child's drawing cache so a cached bitmap of the old size
            // is not drawn.
            if (lp.width != childWidth || lp.height != childHeight) {
                child.destroyDrawingCache();
                child.invalidate();
            }
            // Extra height added below the icon. Example: baseOffset 30, iconHeight 48 and
            // mOffsetY 10 give 30 - (24 - 5) = 11, so the height is childHeight + 5; a margin of 0
            // or less adds nothing.
            int widthMargin = IconLayout.baseOffset
                    - (IconLayout.iconHeight / 2 - getOffsetY());
            lp.width = childWidth;
            if (widthMargin > 0) {
                lp.height = widthMargin / 2 + childHeight;
            } else {
                lp.height = childHeight;
            }
            child.measure(MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Places each non-GONE child at its stored pixel position with its measured size.
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                CellLayout$LayoutParams lp = (CellLayout$LayoutParams) child.getLayoutParams();
                int childLeft = lp.cellX;
                int childTop = lp.cellY;
                child.layout(childLeft + 0, childTop, childLeft + 0 + lp.width, childTop
                        + lp.height);
                // A pending drop sends one wallpaper drop command at the child's centre in screen
                // coordinates and clears the flag so it is sent only once.
                if (lp.pendingDrop) {
                    lp.pendingDrop = false;
                    final int[] loc = mTempLocation;
                    getLocationOnScreen(loc);
                    mWallpaperManager.sendWallpaperCommand(getWindowToken(),
                            WallpaperManager.COMMAND_DROP, loc[0] + childLeft + lp.width / 2, loc[1]
                                    + childTop + lp.height / 2, 0, null);
                }
            }
        }
    }

    @Override
    protected void setChildrenDrawingCacheEnabled(boolean enabled) {
        // The cache is rebuilt for every child even when caching is being turned off.
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);
            view.setDrawingCacheEnabled(enabled);
            // Update the drawing caches
            view.buildDrawingCache(true);
        }
    }

    @Override
    protected void setChildrenDrawnWithCacheEnabled(boolean enabled) {
        super.setChildrenDrawnWithCacheEnabled(enabled);
    }

    /**
     * 标记子控件为脏
     * 
     * @param child
     */
    public void markDirty(View child) {
        ((CellLayout$LayoutParams) child.getLayoutParams()).dirty = true;
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflated and converted params become CellLayout$LayoutParams, so the casts elsewhere in
        // this class hold.
        return new CellLayout$LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof CellLayout$LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CellLayout$LayoutParams(p);
    }

    /**
     * 开始晃动视图
     */
    public void startWobble() {
        // Repeats forever, reversing each 200 ms cycle; postInvalidate starts the dispatchDraw
        // loop that keeps it running.
        mWobble.setDuration(200);
        mWobble.setRepeatCount(-1);
        mWobble.setRepeatMode(Animation.REVERSE);
        mWobble.startNow();
        postInvalidate();
    }

    /**
     * 停止视图晃动
     */
    public void stopWobble() {
    }

    /**
     * 上次按下时是否点中了子控件
     */
    public boolean isTouchHit() {
        return mTouchHit;
    }

    /**
     * 动画缩放图标，准备扭转成块
     * 
     * @param child
     * @param duration
     */
    public void animateShrink(BubbleTextView child, int duration) {
        // Shrinks the icon to 20% about its centre while fading to 10% opacity; fillAfter holds
        // that end state until the animation is cleared.
        AnimationSet scaleAni = new AnimationSet(false);
        scaleAni.setDuration(duration);
        scaleAni.setFillAfter(true);
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(duration);
        scale.setFillAfter(true);
        scaleAni.addAnimation(scale);
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.1f);
        alpha.setDuration(duration);
        alpha.setFillAfter(true);
        scaleAni.addAnimation(alpha);
        child.startAnimation(scaleAni);
    }

    @Override
    public void mapToLocal(View v, int[] centerPoint) {
        // Centre of the view in this layout's coordinates.
        centerPoint[0] = v.getLeft() + v.getWidth() / 2;
        centerPoint[1] = v.getTop() + v.getHeight() / 2;
    }

    public boolean canAcceptDrop(DragParent dragParent, int x, int y, View dragView, Object dragInfo, int dragAction) {
        // This page declines every drop offered through this overload.
        return false;
    }

    @Override
    public Rect getDropRect(DragParent dragParent, View dragView, int x, int y, boolean isCenter) {
        // The nearest index is taken from the drag parent's grid. A folded target with room gets
        // the position of its next folder slot, marked as a point by -1 for right and bottom, and
        // begins scaling down. Otherwise the rect is the drag view's own cell in the parent, or
        // all zeros if the parent does not hold it. The result is a shared scratch rect.
        Rect outRect = mCellRect;
        CellLayout parent = (CellLayout) dragParent;
        BubbleTextView cell = (BubbleTextView) getCellView(parent.getNearestIndex(x, y));
        if (cell != null && cell.isFolded() && !cell.isRepealing()) {
            // A folded target that is not a FolderInfo counts as holding one item, so the next
            // slot is slot 1.
            int cellCount = 1;
            if (cell.getTag() instanceof FolderInfo) {
                cellCount = ((FolderInfo) cell.getTag()).getItemCount();
            }
            if (cellCount < FolderInfo.capacity) {
                int[] dragInfoPos = FolderInfo.getSlotPosition(cellCount);
                Rect srcRect = cell.getContentBounds();
                CellLayout cellParent = (CellLayout) cell.getParent();
                int posLeft = cell.getLeft() + srcRect.left - cell.getScrollX() + dragInfoPos[0];
                int posTop = cell.getTop() + srcRect.top - cell.getScrollY() + dragInfoPos[1];
                outRect.set(posLeft, cellParent.getTop() + posTop, -1, -1);
                cell.startScaleDown(1.0f, 0.2f, null);
            } else {
                int idx = parent.indexOfCell(dragView);
                if (idx == -1) {
                    outRect.set(0, 0, 0, 0);
                } else {
                    outRect = parent.getCellRect(idx);
                }
            }
        } else {
            int idx = parent.indexOfCell(dragView);
            if (idx == -1) {
                outRect.set(0, 0, 0, 0);
            } else {
                outRect = parent.getCellRect(idx);
            }
        }
        return outRect;
    }

    @Override
    public void onDrop(DragParent dragParent, int x, int y, View dragView, Object dragInfo) {
        // The folder branch applies only while folderInfo is set: a folder left with one item on
        // its own page is dissolved, that item takes the folder's screen and cell, and the folder
        // record and model are updated.
        if (null != folderInfo) {
            Workspace workspace = (Workspace) getParent();
            Launcher launcher = workspace.getLauncher();
            LauncherModel model = launcher.getModel();
            //当只有一个元素时，解开文件夹，直接放在当前屏
            if (this == dragParent && folderInfo.getItemCount() == 1) {
                AtomItemInfo itemInfo = folderInfo.getItemAt(0);
                itemInfo.setScreen(folderInfo.getScreen());
                itemInfo.setCellX(folderInfo.getCellX());
                folderInfo.removeItem(itemInfo);
                ItemManager.getInstance((LauncherApplication) null).updateFolder(folderInfo);
                model.moveItemToScreen(launcher, itemInfo, itemInfo.getScreen());
            }
            folderInfo = null;
        } else {
            // The drag parent must hold the drag view, otherwise this throws.
            CellLayout parent = (CellLayout) dragParent;
            int idx = parent.indexOfCell(dragView);
            int nearestIdx = getNearestIndex(x, y);
            if (idx == -1) {
                throw new RuntimeException("CellLayout does not own the dragView");
            }
            BubbleTextView cell = (BubbleTextView) getCellView(nearestIdx);
            // The item goes into the folder only when the target is a different cell or a
            // different page, and the target is a folded, non-full folder that is not being
            // unfolded; it then leaves its parent and the parent reflows.
            if (cell != null && (idx != nearestIdx || this != dragParent)
                    && cell.getTag() instanceof FolderInfo && cell.isFolded()
                    && !cell.isRepealing() && !((FolderInfo) cell.getTag()).isFull()) {
                FolderInfo info = (FolderInfo) cell.getTag();
                info.addItemAtSlot((AtomItemInfo) dragView.getTag());
                cell.repealFold();
                cell.reloadFolderIcon();
                info.setDirty(true);
                parent.removeChildView(dragView);
                parent.animateReflow();
            } else {
                // Otherwise the view is shown again at its own cell taken from the parent's grid,
                // resumes wobbling if a drag is running, and is marked moved.
                Rect cellRect = parent.getCellRect(idx);
                dragView.setVisibility(View.VISIBLE);
                setChildCell(dragView, cellRect.left, cellRect.top);
                if (dragView instanceof BubbleTextView && mDragging) {
                    ((BubbleTextView) dragView).startWobble(0);
                }
                ((CellLayout$LayoutParams) dragView.getLayoutParams()).moved = true;
            }
            // Any folded target is unfolded at the end of the drop, whichever path ran.
            if (null != cell && cell.isFolded()) {
                cell.repealFold();
            }
        }
    }

    @Override
    public void onDragEnter(DragParent dragParent, int x, int y, View dragView, Object dragInfo) {
    }

    @Override
    public void onDragMove(DragParent dragParent, int x, int y, View dragView, Object dragInfo) {
        // Computes hint bits over the icon at the nearest index, skipped when that index is the
        // dragged item or the append slot.
        CellLayout parent = (CellLayout) dragParent;
        int idx = parent.indexOfCell(dragView);

        int nearestIdx = getNearestIndex(x, y);

        // 重新记录拖动和nearestIdx不一致
        if (mDragHint[0] != nearestIdx) {
            mDragHint[0] = nearestIdx;
            mDragHint[1] = 0;
        }
        if (idx != nearestIdx && nearestIdx != getCellCount()) {
            BubbleTextView child = (BubbleTextView) getCellView(nearestIdx);
            if (child != null) {
                mBounds.set(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                // Bands are a quarter of the icon's height and width. Example: an 80 by 100 icon
                // gives board 25 and trackLeft 20, so only y strictly between top + 25 and bottom
                // - 25 counts, and x within 20 pixels of the left edge sets bit 1. Dragged folders
                // never set bits.
                int board = mBounds.height() >> 2;
                int trackLeft = mBounds.width() >> 2;
                if (!(dragView.getTag() instanceof FolderInfo) && y > mBounds.top + board
                        && y < mBounds.bottom - board) {
                    if (x > mBounds.left && x < mBounds.left + trackLeft) {
                        mDragHint[1] |= 1;
                    } else if (x < mBounds.right && x > mBounds.right - trackLeft) {
                        mDragHint[1] |= 2;
                    } else if (HitTestUtil.isCenterWithin(mBounds, x, y, trackLeft, mBounds.height() / 2)) {
                        mDragHint[1] |= 4;
                    }
                }
            }
        }
        // A folded hover icon loses its highlight once the pointer leaves its central region, a
        // quarter of its width by half its height.
        if (null != mHoverView) {
            mHighlightRect.set(mHoverView.getLeft(), mHoverView.getTop(), mHoverView.getRight(),
                    mHoverView.getBottom());
            if (mHoverView.isFolded()
                    && !HitTestUtil.isCenterWithin(mHighlightRect, x, y, mHighlightRect.width() / 4.0f,
                            mHighlightRect.height() / 2.0f)) {
                clearHighlight();
            } else {
                if (!mHoverView.isFolded()) {
                }
                if (HitTestUtil.isCenterWithin(mHighlightRect, x, y, mHighlightRect.width() / 4.0f,
                        mHighlightRect.height() / 2.0f)) {
                }
            }
        }
    }

    /**
     * 清除高亮状态
     */
    protected void clearHighlight() {
        // Unfolds the hovered icon, removes the drag controller's extra drag image and cancels its
        // queued messages with that code.
        if (null != mHoverView) {
            DragController dragController = DragController.getInstance();
            mHoverView.repealFold();
            mHoverView = null;
            dragController.updateDragImage((Bitmap) null);
            dragController.cancelMessages(101);
        }
    }

    @Override
    public void onDragLeave(DragParent dragParent, int x, int y, View dragView, Object dragInfo) {
        clearHighlight();
    }

    /**
     * 创建文件夹，进入后续流程
     */
    public void openOrCreateFolder(ItemInfo dragInfo, View hoverView) {
        // Opens an existing folder if it has room and is not hidden; any other item becomes the
        // first item of a new folder that takes over the hover view's tag, label and icon before
        // opening. The parent must be a Workspace.
        Workspace workspace = (Workspace) getParent();
        Launcher launcher = workspace.getLauncher();
        if (null != launcher) {
            if (dragInfo instanceof FolderInfo) {
                FolderInfo info = (FolderInfo) dragInfo;
                if (info.getItemCount() < FolderInfo.capacity && !info.isHidden()) {
                    launcher.openFolder(info, hoverView);
                }
            } else {
                folderInfo = FolderInfo.createFolder(launcher, (AtomItemInfo) dragInfo,
                        mFolderName);
                folderInfo.setOpenFlag();

                FolderInfo info = folderInfo;
                BubbleTextView folderView = (BubbleTextView) hoverView;
                // Clearing folderInfo here means onDrop's folder branch is not entered through
                // this method.
                folderInfo = null;
                folderView.setTag(info);
                folderView.setText(info.getLabel());
                folderView.repealFold();
                ItemManager.getInstance((LauncherApplication) null).applyItemIcon(folderView, true);
                launcher.openFolder(info, hoverView);
            }
        }
    }

    @Override
    public boolean canScrollToward(DragParent from, View dragView, int direction) {
        // A plain page never asks to scroll during a drag.
        return false;
    }

    /**
     * A plain page takes no part in hovering; DesktopLayout, the folder and the garden pages
     * rearrange their cells.
     */
    @Override
    public boolean onDragOver(DragParent source, int x, int y, View dragView, Object dragInfo, int operation) {
        return false;
    }

    @Override
    public boolean canAcceptDrop(DragParent from, View dragView, int direction) {
        // This overload also declines every drop.
        return false;
    }

    /**
     * 找到被请求焦点的视图
     */
    public View getTaggedChild() {
        // Returns the touched child only while it is still a child of this layout; otherwise null.
        CellContextInfo tag = getCurrentTag();
        if (tag instanceof CellContextInfo) {
            CellContextInfo data = tag;
            if (data.targetView != null && data.targetView.getParent() == this) {
                return data.targetView;
            }
        }
        return null;
    }
}
