package hk.com.dratero.android.garden;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import hk.com.dratero.android.AtomItemInfo;
import hk.com.dratero.android.BubbleTextView;
import hk.com.dratero.android.CellLayout;
import hk.com.dratero.android.CellMetrics;
import hk.com.dratero.android.DragController;
import hk.com.dratero.android.DropTarget;
import hk.com.dratero.android.GardenCellLayout;
import hk.com.dratero.android.IconLayout;
import hk.com.dratero.android.ItemInfo;
import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.R;
import hk.com.dratero.android.cache.ItemManager;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The garden: pages of the hidden apps (container -200). A long press in edit mode drags an icon
 * between its pages; dragging one out of a page unhides it.
 */
public class GardenView extends ScrollContainer implements View.OnLongClickListener {

    /** Mode 2: the garden is in edit mode. */
    static final int MODE_NORMAL = 0;
    static final int MODE_EDIT = 2;

    /** Token of the pending long press (GardenViewHandler message 100); 0 for none. */
    int longClickToken = 0;
    private int mode = MODE_NORMAL;
    private final GardenViewHandler handler = new GardenViewHandler(this);
    private final CellMetrics metrics = new CellMetrics();
    private AtomItemInfo previewItem;
    private boolean editable = true;

    public GardenView(Context context) {
        this(context, null);
    }

    public GardenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getScreenCount() {
        return getChildCount();
    }

    @Override
    public View getScreenView(int index) {
        return getChildAt(index);
    }

    public View getScreenAt(int index) {
        return getChildAt(index);
    }

    public View getScreen(int index) {
        return getChildAt(index);
    }

    @Override
    public int getViewIndex(View view) {
        return indexOfChild(view);
    }

    public int indexOfScreen(CellLayout layout) {
        return indexOfChild(layout);
    }

    @Override
    protected void onScreenSelected(int index) {
    }

    @Override
    public int getLastAllowedScreen() {
        return Math.max(getChildCount() - 1, 0);
    }

    public int getMode() {
        return mode;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * An item can go to a next page only from the last page with room on it.
     */
    public boolean isDropAllowed() {
        return mode == MODE_EDIT;
    }

    public boolean canTransfer(GardenCellLayout layout, int amount) {
        return mode == MODE_EDIT && amount > 0 && indexOfChild(layout) < getChildCount() - 1;
    }

    public int nextScreenIndex() {
        int next = getCurrentScreen() + 1;
        return next < getChildCount() ? next : -1;
    }

    public AtomItemInfo getPreviewItem() {
        return previewItem;
    }

    private ItemManager itemManager() {
        return ((LauncherApplication) getContext().getApplicationContext()).getItemManager();
    }

    /**
     * Rebuilds the pages from the hidden items, in the order of their places.
     */
    public void refresh() {
        removeAllViews();
        ArrayList items = new ArrayList(itemManager().getPendingAtoms());
        Collections.sort(items, new ItemPositionComparator(this));
        IconLayout.fillCellMetrics(metrics);
        int perPage = Launcher.countX * Launcher.countY;
        GardenCellLayout page = null;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        Launcher launcher = ((LauncherApplication) getContext().getApplicationContext()).getLauncher();
        for (int i = 0; i < items.size(); i++) {
            if (page == null || i % perPage == 0) {
                page = new GardenCellLayout(getContext(), metrics);
                addView(page);
            }
            AtomItemInfo item = (AtomItemInfo) items.get(i);
            BubbleTextView view = (BubbleTextView) inflater.inflate(R.layout.application, page, false);
            launcher.bindItemView(view, item);
            view.setOnLongClickListener(this);
            page.addCell(view, i % perPage, false);
        }
        if (getChildCount() == 0) {
            addView(new GardenCellLayout(getContext(), metrics));
        }
        requestLayout();
    }

    /**
     * Pages are laid side by side, each as large as the garden.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
        }
    }

    /**
     * Positions of the items after a drop: each item takes its page and cell.
     */
    public void refreshLayout() {
        for (int page = 0; page < getChildCount(); page++) {
            CellLayout layout = (CellLayout) getChildAt(page);
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                if (child.getTag() instanceof ItemInfo) {
                    ItemInfo item = (ItemInfo) child.getTag();
                    item.setScreen(page);
                    item.setCellX(layout.indexOfCell(child));
                    itemManager().updateItem(item, false, true);
                }
            }
        }
        requestLayout();
        invalidate();
    }

    /**
     * Puts a view on the given page, adding the page when needed.
     */
    public void attachToScreen(View view, int index) {
        while (index >= getChildCount()) {
            addView(new GardenCellLayout(getContext(), metrics));
        }
        GardenCellLayout layout = (GardenCellLayout) getChildAt(index);
        layout.addCell(view, layout.getCellCount(), true);
    }

    /**
     * An icon dragged out of the garden comes back to the desktop.
     */
    public void removeItem(AtomItemInfo item) {
        previewItem = item;
        itemManager().removeHiddenItem(item);
    }

    public void enterEditMode() {
        mode = MODE_EDIT;
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).beginDrag();
        }
    }

    public void exitEditMode() {
        if (mode == MODE_EDIT) {
            mode = MODE_NORMAL;
            for (int i = 0; i < getChildCount(); i++) {
                ((CellLayout) getChildAt(i)).endDrag();
            }
            refreshLayout();
        }
    }

    public void resetState() {
        longClickToken = 0;
        previewItem = null;
        handler.removeMessages(100);
    }

    /**
     * Starts dragging the icon (after a long press in edit mode).
     */
    public void startDrag(View child) {
        previewItem = child.getTag() instanceof AtomItemInfo ? (AtomItemInfo) child.getTag() : null;
        CellLayout layout = (CellLayout) child.getParent();
        hk.com.dratero.android.DragController.getInstance().startDrag(child, layout, 0, 0,
                child.getTag(), hk.com.dratero.android.DragController.MODE_NONE);
    }

    /**
     * A long press: edit mode, then a drag after the handler's delay.
     */
    @Override
    public boolean onLongClick(View view) {
        if (!Launcher.isEditMode()) {
            Launcher.setEditMode(true);
        }
        enterEditMode();
        longClickToken++;
        if (longClickToken == 0) {
            longClickToken = 1;
        }
        handler.sendMessageDelayed(handler.obtainMessage(100, longClickToken, 0), 100);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            longClickToken = 0;
        }
        // While an icon is dragged, the finger moves it over the current page and drops it there
        // (GardenCellLayout's drop target), as the workspace hands its events on.
        DragController drag = DragController.getInstance();
        if (drag.dragStarted) {
            View page = getChildAt(getCurrentScreen());
            drag.handleDragEvent((DropTarget) page, ev, page.getLeft(), page.getTop(), true);
            return ev.getAction() == MotionEvent.ACTION_UP;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
