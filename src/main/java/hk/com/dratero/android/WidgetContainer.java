package hk.com.dratero.android;

import android.appwidget.AppWidgetHostView;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The widget page left of the first desktop page. It hosts app widgets (and icons) on a grid of
 * COLUMN_COUNT columns; Workspace shows it, scrolls to it and hands it drags.
 */
public interface WidgetContainer {

    /**
     * Whether the widget page is shown (and so a page the workspace can scroll to).
     */
    boolean isDragging();

    void setVisibility(int visibility);

    void setPadding(int left, int top, int right, int bottom);

    void setOnLongClickListener(View.OnLongClickListener listener);

    void cancelLongPress();

    void onDragStart();

    void onDragEnd();

    void stopDrag();

    void onTouchSlopExceeded();

    void addWidgetView(View view);

    void removeWidgetView(View view);

    boolean addAppWidget(AppWidgetHostView view, int cellX, int cellY, LauncherAppWidgetInfo info);

    void addViewToCell(View view, int screen, int cellX, int cellY, int spanX, int spanY, boolean insert);

    /**
     * A child's cell and span on the widget grid, and the pixels they come to (setup).
     */
    public static class WidgetLayoutParams extends ViewGroup.MarginLayoutParams {
        public int cellX;
        public int cellY;
        public int spanX = 1;
        public int spanY = 1;
        /** Pixel position set by setup. */
        public int x;
        public int y;
        /** The child's id is made anew from its cell on the next measure. */
        public boolean regenerateId;

        public WidgetLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public WidgetLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public WidgetLayoutParams(int cellX, int cellY, int spanX, int spanY) {
            super(MATCH_PARENT, MATCH_PARENT);
            this.cellX = cellX;
            this.cellY = cellY;
            this.spanX = spanX;
            this.spanY = spanY;
        }

        public void setup(int cellWidth, int cellHeight, int widthGap, int heightGap, int offsetX, int offsetY) {
            width = spanX * cellWidth + (spanX - 1) * widthGap - leftMargin - rightMargin;
            height = spanY * cellHeight + (spanY - 1) * heightGap - topMargin - bottomMargin;
            x = offsetX + cellX * (cellWidth + widthGap) + leftMargin;
            y = offsetY + cellY * (cellHeight + heightGap) + topMargin;
        }
    }
}
