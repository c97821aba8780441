package hk.com.dratero.android;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * The widget page as a list that scrolls with the desktop (widget mode 2). Its WidgetScrollLayout
 * places the widgets on a grid of IconLayout.COLUMN_COUNT columns; this container keeps the grid's
 * metrics and the state of a drag: a long press picks a widget, a move carries it to another
 * cell, a move from its edge (flag 16) resizes it, and the release saves its place.
 */
public class WidgetScrollContainer extends ViewGroup implements WidgetContainer {

    final Workspace host;
    final WidgetScrollLayout widgetLayout;
    final WidgetDragHelper dragHelper;
    /** Bit 2: redraw the container, bit 1: redraw the layout (see ScrollInvalidateRunnable). */
    int invalidateFlags;
    /** The view waiting to be placed (PendingDropRunnable) or being edited. */
    View selectedView;
    boolean editing;

    private View dragView;
    private int dragCurX;
    private int dragCurY;
    private int dragDownX;
    private int dragDownY;
    private int dragLeft;
    private int dragTop;
    private int dragWidth;
    private int dragHeight;
    private boolean dropPending;

    private int cellWidth = 80;
    private int cellHeight = 80;
    private int widthGap = 8;
    private int heightGap = 8;
    private int offsetX = 8;
    private int offsetY = 8;
    private int rowCount = 8;
    private int minHeight = 0;

    public WidgetScrollContainer(Context context, Workspace host) {
        super(context);
        this.host = host;
        this.dragHelper = WidgetDragHelper.getInstance(context);
        this.widgetLayout = createLayout(context);
        addView(widgetLayout);
    }

    WidgetScrollLayout createLayout(Context context) {
        return new WidgetScrollLayout(context, this);
    }

    public Workspace getParentContainer() {
        return host;
    }

    // ---- Grid metrics ----

    public int getCellWidth() {
        return cellWidth;
    }

    public int getCellHeight() {
        return cellHeight;
    }

    public int getWidthGap() {
        return widthGap;
    }

    public int getHeightGap() {
        return heightGap;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getMinHeight() {
        return minHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int columns = IconLayout.COLUMN_COUNT;
        widthGap = heightGap = Math.max(width / 60, 4);
        offsetX = widthGap;
        cellWidth = Math.max((width - 2 * offsetX - (columns - 1) * widthGap) / columns, 1);
        cellHeight = cellWidth;
        minHeight = height;
        widgetLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        widgetLayout.layout(0, getPaddingTop(), r - l, getPaddingTop() + widgetLayout.getMeasuredHeight());
    }

    // ---- WidgetContainer ----

    @Override
    public boolean isDragging() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * Edit mode of the page: widgets can be picked, moved and resized.
     */
    @Override
    public void onDragStart() {
        editing = true;
        dragHelper.setActive(true);
        dragHelper.addFlags(1 | 4);
        widgetLayout.setDragMode(true);
        invalidate();
    }

    @Override
    public void onDragEnd() {
        applyDrop();
        stopDrag();
    }

    @Override
    public void stopDrag() {
        editing = false;
        dragHelper.setActive(false);
        dragHelper.clearFlags(~(1 | 4 | 16));
        widgetLayout.setDragMode(false);
        dragView = null;
        invalidate();
    }

    @Override
    public void onTouchSlopExceeded() {
        widgetLayout.cancelLongPress();
    }

    @Override
    public void addWidgetView(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        int spanX = 1;
        int spanY = 1;
        if (params instanceof WidgetLayoutParams) {
            spanX = ((WidgetLayoutParams) params).spanX;
            spanY = ((WidgetLayoutParams) params).spanY;
        }
        addViewToCell(view, -1, 0, 0, spanX, spanY, false);
    }

    @Override
    public void removeWidgetView(View view) {
        if (view.getParent() == widgetLayout) {
            widgetLayout.removeWidget(view);
        }
    }

    /**
     * Hosts the widget at its cell, or the first free place for its span.
     */
    @Override
    public boolean addAppWidget(AppWidgetHostView view, int cellX, int cellY, LauncherAppWidgetInfo info) {
        int[] spans = WidgetDragHelper.computeCellCounts(getContext(),
                view.getAppWidgetInfo() != null ? view.getAppWidgetInfo().minWidth : cellWidth,
                view.getAppWidgetInfo() != null ? view.getAppWidgetInfo().minHeight : cellHeight);
        int spanX = info.getSpanX() > 1 ? info.getSpanX() : Math.min(spans[0], IconLayout.COLUMN_COUNT);
        int spanY = info.getSpanY() > 1 ? info.getSpanY() : spans[1];
        int[] cell = findCell(cellX, cellY, spanX, spanY);
        if (cell == null) {
            return false;
        }
        WidgetLayoutParams lp = new WidgetLayoutParams(cell[0], cell[1], spanX, spanY);
        widgetLayout.addWidget(view, -1, lp);
        saveItemPlace(view, lp);
        return true;
    }

    @Override
    public void addViewToCell(View view, int screen, int cellX, int cellY, int spanX, int spanY, boolean insert) {
        int[] cell = findCell(cellX, cellY, spanX, spanY);
        if (cell == null) {
            return;
        }
        WidgetLayoutParams lp = new WidgetLayoutParams(cell[0], cell[1], spanX, spanY);
        widgetLayout.addWidget(view, insert ? 0 : -1, lp);
    }

    /**
     * The given cell when the span fits there free, else the first free one; null when full.
     */
    private int[] findCell(int cellX, int cellY, int spanX, int spanY) {
        if (cellX >= 0 && cellY >= 0 && cellX + spanX <= IconLayout.COLUMN_COUNT
                && cellY + spanY <= rowCount
                && !widgetLayout.getMapGrid().isOccupied(cellX, cellY, spanX, spanY)) {
            return new int[] { cellX, cellY };
        }
        for (int y = 0; y + spanY <= rowCount; y++) {
            for (int x = 0; x + spanX <= IconLayout.COLUMN_COUNT; x++) {
                if (!widgetLayout.getMapGrid().isOccupied(x, y, spanX, spanY)) {
                    return new int[] { x, y };
                }
            }
        }
        return null;
    }

    private void saveItemPlace(View view, WidgetLayoutParams lp) {
        if (view.getTag() instanceof LauncherAppWidgetInfo) {
            LauncherAppWidgetInfo info = (LauncherAppWidgetInfo) view.getTag();
            info.setSpanX(lp.spanX);
            info.setSpanY(lp.spanY);
            info.setLocation(-100L, -1, lp.cellX, lp.cellY, lp.cellY, info.getInstallTime());
            if (info.getId() >= 0) {
                LauncherModel.updateItemInDatabaseAsync(getContext(), info);
            }
        }
    }

    // ---- Drag state ----

    public View getDragView() {
        return dragView;
    }

    public void setDragView(View view) {
        dragView = view;
        if (view != null) {
            dragLeft = view.getLeft();
            dragTop = view.getTop();
            dragWidth = view.getWidth();
            dragHeight = view.getHeight();
        }
        invalidate();
    }

    public int getDragCurX() {
        return dragCurX;
    }

    public void setDragCurX(int x) {
        dragCurX = x;
    }

    public int getDragCurY() {
        return dragCurY;
    }

    public void setDragCurY(int y) {
        dragCurY = y;
    }

    public int getDragDownX() {
        return dragDownX;
    }

    public void setDragDownX(int x) {
        dragDownX = x;
    }

    public int getDragDownY() {
        return dragDownY;
    }

    public void setDragDownY(int y) {
        dragDownY = y;
    }

    public int getDragLeft() {
        return dragLeft;
    }

    public void setDragLeft(int left) {
        dragLeft = left;
    }

    public int getDragTop() {
        return dragTop;
    }

    public void setDragTop(int top) {
        dragTop = top;
    }

    public int getDragWidth() {
        return dragWidth;
    }

    public void setDragWidth(int width) {
        dragWidth = width;
    }

    public int getDragHeight() {
        return dragHeight;
    }

    public void setDragHeight(int height) {
        dragHeight = height;
    }

    /**
     * While resizing, the frame's corner follows the finger.
     */
    public int getResizeLeft() {
        return dragLeft + Math.min(dragCurX - dragDownX, 0);
    }

    public int getResizeTop() {
        return dragTop + Math.min(dragCurY - dragDownY, 0);
    }

    public int getDragSpanX() {
        if (dragView != null && dragView.getLayoutParams() instanceof WidgetLayoutParams) {
            return ((WidgetLayoutParams) dragView.getLayoutParams()).spanX;
        }
        return 1;
    }

    public boolean isDropPending() {
        return dropPending;
    }

    /**
     * A press on the drag view's edge resizes it instead of moving it.
     */
    public boolean canStartDrag(int x, int y) {
        return dragHelper.getDropZone(3, x, y, dragLeft, dragTop, dragLeft + dragWidth,
                dragTop + dragHeight, 0) != 0;
    }

    /**
     * The cell (index row * columns + column) the dragged view's top left is over.
     */
    public int getDropIndex() {
        int left = dragCurX - dragDownX + dragLeft - offsetX;
        int top = dragCurY - dragDownY + dragTop - offsetY;
        int column = Math.round((float) left / (cellWidth + widthGap));
        int row = Math.round((float) top / (cellHeight + heightGap));
        column = Math.max(0, Math.min(column, IconLayout.COLUMN_COUNT - getDragSpanX()));
        row = Math.max(0, Math.min(row, rowCount - 1));
        return row * IconLayout.COLUMN_COUNT + column;
    }

    /**
     * Moves the drag view to the cell when its span is free there.
     */
    public void moveDragView(int index) {
        if (dragView == null || !(dragView.getLayoutParams() instanceof WidgetLayoutParams)) {
            return;
        }
        WidgetLayoutParams lp = (WidgetLayoutParams) dragView.getLayoutParams();
        int cellX = index % IconLayout.COLUMN_COUNT;
        int cellY = index / IconLayout.COLUMN_COUNT;
        if (cellX == lp.cellX && cellY == lp.cellY || cellY + lp.spanY > rowCount) {
            return;
        }
        widgetLayout.getMapGrid().clearRect(lp.cellX, lp.cellY, lp.spanX, lp.spanY);
        if (widgetLayout.getMapGrid().isOccupied(cellX, cellY, lp.spanX, lp.spanY)) {
            widgetLayout.getMapGrid().fillRect(lp.cellX, lp.cellY, lp.spanX, lp.spanY);
            return;
        }
        // The layout moves the drag origin with the view, so the down point moves along and the
        // finger keeps its place on the view.
        dragDownX += (cellX - lp.cellX) * (cellWidth + widthGap);
        dragDownY += (cellY - lp.cellY) * (cellHeight + heightGap);
        lp.cellX = cellX;
        lp.cellY = cellY;
        lp.regenerateId = true;
        widgetLayout.getMapGrid().fillRect(cellX, cellY, lp.spanX, lp.spanY);
        dropPending = true;
    }

    public void onDragViewMoved() {
        widgetLayout.requestLayout();
        invalidateFlags |= 3;
        post(new ScrollInvalidateRunnable(this));
    }

    /**
     * The finger lifted: a resize in progress is applied by the next applyDrop.
     */
    public void resetDrag() {
        if (dragHelper.isResizing()) {
            dropPending = true;
        }
    }

    /**
     * Saves the drag view's place; after a resize its span grows or shrinks by the cells the
     * finger moved.
     */
    public void applyDrop() {
        if (dragView == null || !(dragView.getLayoutParams() instanceof WidgetLayoutParams)) {
            dropPending = false;
            return;
        }
        WidgetLayoutParams lp = (WidgetLayoutParams) dragView.getLayoutParams();
        if (dragHelper.isResizing()) {
            dragHelper.clearFlags(~16);
            int dx = Math.round((float) (dragCurX - dragDownX) / (cellWidth + widthGap));
            int dy = Math.round((float) (dragCurY - dragDownY) / (cellHeight + heightGap));
            int spanX = Math.max(1, Math.min(lp.spanX + dx, IconLayout.COLUMN_COUNT - lp.cellX));
            int spanY = Math.max(1, Math.min(lp.spanY + dy, rowCount - lp.cellY));
            widgetLayout.getMapGrid().clearRect(lp.cellX, lp.cellY, lp.spanX, lp.spanY);
            if (!widgetLayout.getMapGrid().isOccupied(lp.cellX, lp.cellY, spanX, spanY)) {
                lp.spanX = spanX;
                lp.spanY = spanY;
            }
            widgetLayout.getMapGrid().fillRect(lp.cellX, lp.cellY, lp.spanX, lp.spanY);
            widgetLayout.requestLayout();
        }
        saveItemPlace(dragView, lp);
        dropPending = false;
    }

    // ---- Pending views ----

    /**
     * Puts a view on the page; it is placed when the layout has its size.
     */
    public void addItemView(View view) {
        setSelectedView(view);
        post(new PendingDropRunnable(this));
    }

    public void setSelectedView(View view) {
        selectedView = view;
    }

    public void refreshLayout() {
        widgetLayout.requestLayout();
        requestLayout();
        invalidate();
    }

    /**
     * Keeps the dragged frame under the finger.
     */
    public void updateDragPosition() {
        if (dragView != null) {
            dragLeft = dragView.getLeft();
            dragTop = dragView.getTop();
        }
    }

    /**
     * A drag near the page's bottom edge scrolls the page.
     */
    public void checkScrollEdges() {
        int edge = cellHeight / 2;
        if (dragCurY - getScrollY() > getHeight() - edge
                && getScrollY() + getHeight() < widgetLayout.getMeasuredHeight()) {
            scrollBy(0, heightGap);
        } else if (dragCurY - getScrollY() < edge && getScrollY() > 0) {
            scrollBy(0, -heightGap);
        }
    }
}
