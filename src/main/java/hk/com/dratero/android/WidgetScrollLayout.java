/*
 * A ViewGroup, hosted by a WidgetScrollContainer, that lays widgets and icons out on a cell grid
 * and edits them by touch. Grid metrics and drag positions live on the container, mode flags on
 * the shared WidgetDragHelper, and cell occupancy in an OccupancyGrid that adding, removing and
 * placing keep in step. In drag mode onInterceptTouchEvent claims each gesture: the down event
 * picks the touched child and records origins, moves shift the selected view or track a resize,
 * and the up event opens a tapped shortcut or ends the drag. dispatchDraw paints the snapshot,
 * resize highlight or drop preview over the children.
 */
package hk.com.dratero.android;

import android.appwidget.AppWidgetHostView;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import hk.com.dratero.android.grid.OccupancyGrid;

/**
 *自定义layout，挂在WidgetScrollContainer容器内，用于管理其上的widget
 *
 */
public class WidgetScrollLayout extends ViewGroup implements ChildViewSource {
	WidgetScrollContainer container;
	private Context context;
	private OccupancyGrid mapGrid; //用于标记格子是否已经被widget占用
	private WidgetDragHelper controller;
	/**
	 * One CellInfo reused for every touch and published through setTag, so readers of the tag see
	 * it change with later events.
	 */
	private final CellInfo dragState = new CellInfo();
	private final Rect hitRect = new Rect();
	/**
	 * Width from the last measure pass, used by drawPreview to clamp x.
	 */
	private int viewWidth;
	private int touchSlop;
	private int dragDownX = 0; //拖拽操作起始位置的x坐标
	private int dragDownY = 0; //拖拽操作起始位置的y坐标

	public WidgetScrollLayout(final Context context, final WidgetScrollContainer container) {
		super(context);
		this.context = context;
		this.container = container;
		this.setUp();
	}

	private void setUp() {
		this.controller = WidgetDragHelper.getInstance(context);
		// The grid is sized once, at construction, from the column constant and the container's
		// row count.
		this.mapGrid = new OccupancyGrid(IconLayout.COLUMN_COUNT, container.getRowCount());
		final ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(final MotionEvent event) {
		// Redraws on every touch event so the drag overlay follows the finger.
		invalidate();
		final boolean result = super.dispatchTouchEvent(event);
		//移动时若没有子view处理触摸事件，则设置标记；其他事件清除该标记
		if (MotionEvent.ACTION_MOVE == event.getAction()) {
			if (!result) {
				controller.addFlags(32);
			}
		} else {
			// -33 is ~32, so the mask handed over has every bit except the one set on unhandled
			// moves.
			controller.clearFlags(-33);
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (!controller.isDragMode()) {
			return super.onTouchEvent(event);
		}

		final int tempX = (int) event.getX();
		// Scroll offsets turn view coordinates into content coordinates, matching the children's
		// hit rects.
		final int x = tempX + getScrollX();
		final int tempY = (int) event.getY();
		final int y = tempY + getScrollY();

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				if (controller.isEditing()) {
					// Unchanged positions are ignored, so repeated move events at one point do no
					// work.
					if ((x != container.getDragCurX() || y != container.getDragCurY())) {
						container.setDragCurX(x);
						container.setDragCurY(y);
						// While isResizing is true, only the finger position is recorded; the
						// widget itself is not moved.
						if (!controller.isResizing()) {
							final int currentIndex = container.getDropIndex();
							container.moveDragView(currentIndex); //实际移动widget
							container.onDragViewMoved();
						}
						container.getParentContainer().invalidate();
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				View view = null;
				// Tap test: both deltas under the touch slop and a recorded down point. With slop
				// 8, down (120,40) and up (125,43) give deltas 5 and 3, a tap; a down point with x
				// or y of 0 reads as unrecorded and never counts.
				final int absX = Math.abs(dragDownX - x);
				final int absY = Math.abs(dragDownY - y);
				if (controller.isDragMode() && !controller.isResizing() && dragDownX != 0 && dragDownY != 0
						&&absX < touchSlop && absY < touchSlop) {
					findChildAt(x, y);
					view = findChildAt(x, y);
					//点击的是当前选中的图标时，启动对应的快捷方式
					if (container.getDragView() == view) {
						final Launcher home = container.getParentContainer().getLauncher();
						if (null != home && view instanceof BubbleTextView) {
							home.openShortcut(view, (ShortcutInfo) view.getTag());
						}
					}

					dragDownX = 0;
					dragDownY = 0;
				}

				// view is non-null only after a tap; tapping a different child makes it the drag
				// view.
				if (null != view && !controller.isResizing() && container.getDragView() != view) {
					container.setDragView(view);
				}

				// Runs on every up in drag mode, tap or not.
				container.resetDrag();
				container.applyDrop();
				break;
			case MotionEvent.ACTION_CANCEL:
				break;
		}

		// Returning true keeps the whole gesture here while drag mode is on.
		super.onTouchEvent(event);
		return true;
	}

	/**
	 * 重新绘制view，主要对象是正要移动的widget
	 */
	@Override
	protected void dispatchDraw(final Canvas canvas) {
		// Children draw first so the overlay lands on top of them.
		super.dispatchDraw(canvas);
		if (!controller.isDragMode()) {
			return;
		}

		if (!controller.isFlag8Set()) {
			if (container.getDragView() != null) {
				// AppWidgetProviderInfo.resizeMode exists from API 12, so older systems always
				// take the snapshot branch.
				if (PackageHelper.getSdkVersion() >= 12) {
					if (container.getDragView() instanceof LauncherAppWidgetHostView) {
						final AppWidgetProviderInfo appWidgetInfo =
								((LauncherAppWidgetHostView) container.getDragView()).getAppWidgetInfo();
						if (appWidgetInfo != null) {
							final int resizeMode = appWidgetInfo.resizeMode;

							if (resizeMode != AppWidgetProviderInfo.RESIZE_NONE) {
								// A resizable widget gets a highlight at the drag position while
								// dragging and at the resize position otherwise; unlike the
								// snapshot, the highlight adds no top padding.
								if (container.isDragging()) {
									controller.drawHighlight(canvas, container.getDragLeft(), container.getDragTop(),
											resizeMode, container.getDragWidth(), container.getDragHeight(),
											container.getCellWidth());
								} else {
									controller.drawHighlight(canvas, container.getResizeLeft(),
											container.getResizeTop(), resizeMode, container.getDragWidth(),
											container.getDragHeight(), container.getCellWidth());
								}
							} else {
								controller.drawSnapshotWithOverlay(canvas, container.getDragLeft(),
										container.getDragTop() + getPaddingTop(), container.getCellWidth());
							}
						} else {
							controller.drawSnapshotWithOverlay(canvas, container.getDragLeft(),
									container.getDragTop()
									+ getPaddingTop(), container.getCellWidth());
						}
					} else {
						controller.drawSnapshotWithOverlay(canvas, container.getDragLeft(),
								container.getDragTop() + getPaddingTop(), container.getCellWidth());
					}
				} else {
					controller.drawSnapshotWithOverlay(canvas, container.getDragLeft(),
							container.getDragTop() + getPaddingTop(), container.getCellWidth());
				}
			}
		} else {
			// With flag 8 set, a pending drop is applied before the preview is drawn.
			if (container.isDropPending()) {
				container.applyDrop();
			}

			drawPreview(canvas);
		}
	}

	/***
	 * 预览即将放置的widget所在的位置，水平方向限制在view宽度内
	 * @param canvas 绘制canvas
	 */
	public void drawPreview(final Canvas canvas) {
		// The drag view's left shifted by the finger's travel: left 100, down at 50, now at 90
		// puts x at 140.
		int x = container.getDragCurX() - container.getDragDownX() + container.getDragLeft();
		final int y = container.getDragCurY() - container.getDragDownY() + container.getDragTop() + getPaddingTop();
		final int width = container.getDragSpanX() * container.getCellWidth()
				+ (container.getDragSpanX() - 1) * container.getWidthGap();
		// x is clamped to 0..viewWidth - width; with span 2, cell 80 and gap 10 the width is 170,
		// so in a 480-wide view x stays within 0..310. y is not clamped.
		final int maxx = viewWidth - width;
		if (x > maxx) {
			x = maxx;
		} else if (x < 0) {
			x = 0;
		}
		controller.drawSnapshotWithOverlay(canvas, x, y, container.getCellWidth());
	}

	/**
	 * 拦截子view touch事件
	 */
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				final int tempX = (int) event.getX();
				final int x = tempX + getScrollX();
				final int tempY = (int) event.getY();
				final int y = tempY + getScrollY();
				final View cell = findChildAt(x, y);

				CellInfo cellInfo = dragState;

				// Empty space: report the nearest 1x1 cell, clamped into the grid.
				if (cell == null) {
					int[] xy = new int[2];
					computeCellCoords(x, y, xy);

					cellInfo.view = null;
					cellInfo.cellX = xy[0];
					cellInfo.cellY = xy[1];
					cellInfo.spanX = 1;
					cellInfo.spanY = 1;
					cellInfo.valid = xy[0] >= 0 && xy[1] >= 0 && xy[0] < IconLayout.COLUMN_COUNT;
				} else {
					final WidgetContainer.WidgetLayoutParams params =
							(WidgetContainer.WidgetLayoutParams) cell.getLayoutParams();
					cellInfo.view = cell;
					cellInfo.cellX = params.cellX;
					cellInfo.cellY = params.cellY;
					cellInfo.spanX = params.spanX;
					cellInfo.spanY = params.spanY;
					cellInfo.valid = true;

					//初始化拖拽参数
					container.setDragDownX(x);
					// Origin and current point start equal, so the first move's travel is measured
					// from here.
					container.setDragDownY(y);
					container.setDragCurX(x);
					container.setDragCurY(y);

					if (controller.isDragMode()) {
						// Cancels long presses on this view and every child, so holding a widget
						// in drag mode doesn't also fire a child's long-click.
						cancelLongPress();
						//点击的是当前拖拽的view时，记录其位置和尺寸
						if (cell == container.getDragView()) {
							container.setDragLeft(cell.getLeft());
							container.setDragTop(cell.getTop());
							container.setDragWidth(cell.getMeasuredWidth());
							container.setDragHeight(cell.getMeasuredHeight());
							if (container.canStartDrag(x, y)) {//是否可以拖拽
								// Flag 16 is set only when canStartDrag accepts the down point.
								controller.addFlags(16);
							}

							if (controller.isDragMode()) {
								//记录拖拽发生时，触摸事件响应的位置
								dragDownX = x;
								dragDownY = y;
							}
						}

						// Any touched child becomes the drag view, whether or not it already was.
						container.setDragView(cell);
					}
				}

				setTag(cellInfo);
				break;
			}
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 重置拖拽状态
				final CellInfo cellInfo = dragState;
				// Up or cancel leaves an invalid cell: -1 coordinates and zero span.
				cellInfo.view = null;
				cellInfo.cellX = -1;
				cellInfo.cellY = -1;
				cellInfo.spanX = 0;
				cellInfo.spanY = 0;
				cellInfo.valid = false;
				setTag(cellInfo);
				if (controller.isDragMode()) {
					container.resetDrag();
				}
			default:
				break;
		}

		// True in drag mode, so children get no further events and the rest of the gesture goes to
		// onTouchEvent.
		return controller.isDragMode();
	}

	/**
	 * 测量子view及自身尺寸
	 */
	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
		final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
		// Width always takes the spec size, whatever the mode.
		viewWidth = widthSpecSize;

		final int count = getChildCount();
		int rows = 0;
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			final WidgetContainer.WidgetLayoutParams lp = (WidgetContainer.WidgetLayoutParams) child.getLayoutParams();

			// setup takes the container metrics; onLayout later reads lp.x, lp.y, width and
			// height, so it relies on this pass having run.
			lp.setup(container.getCellWidth(), container.getCellHeight(), container.getWidthGap(),
									 container.getHeightGap(), container.getOffsetX(), container.getOffsetY());
			// rows ends as the lowest occupied bottom edge: a child at row 2 spanning 2 rows makes
			// it 4.
			rows = rows < (lp.cellY + lp.spanY) ? (lp.cellY + lp.spanY) : rows;

			if (lp.regenerateId) {
				// Packs the low 8 bits of this view's id, cellX and cellY into one id: id 3 at
				// cell (2,5) gives 0x030205. Done once per addWidget.
				child.setId((getId() & 0xFF) << 16 | (lp.cellX & 0xFF) << 8 | (lp.cellY & 0xFF));
				lp.regenerateId = false;
			}

			final int childWidthMeasureSpec =
						MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
			final int childHeightMeasureSpec =
						MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
		}

		// With no children rows is 0 and the sum is offsetY minus one gap, floored at 0 below if
		// negative.
		int preferredHeight = rows * container.getCellHeight() + (rows - 1) * container.getHeightGap()
				+ container.getOffsetY();
		if (preferredHeight < 0) {
			preferredHeight = 0;
		}

		// 拖拽时高度取两倍，但不超过全部行的总高度
		if (controller.isDragMode()) {
			// With cell height 100, gap 10 and four rows the full height is 430: 2 rows measure
			// 210 and double to 420, 3 rows measure 320 and cap at 430.
			if ((preferredHeight * 2) <= (container.getRowCount() * container.getCellHeight()
				+ (container.getRowCount() - 1) * container.getHeightGap())) {
				preferredHeight *= 2;
			} else {
				preferredHeight = container.getRowCount() * container.getCellHeight()
				+ (container.getRowCount() - 1) * container.getHeightGap();
			}
		}

		// The container's minimum height is the final floor.
		if (preferredHeight < container.getMinHeight()) {
			preferredHeight = container.getMinHeight();
		}

		setMeasuredDimension(widthSpecSize, preferredHeight);
	}

	/**
	 * 计算各个子view的layout尺寸
	 */
	@Override
	protected void onLayout(final boolean changed, final int l, final int t,
			final int r, final int b) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			final WidgetContainer.WidgetLayoutParams lp = (WidgetContainer.WidgetLayoutParams) child.getLayoutParams();
			final int childLeft = lp.x;
			final int childTop = lp.y;
			child.layout(childLeft, childTop,
					childLeft + lp.width, childTop + lp.height);

			// Keeps the container's drag origin on the laid-out position of the dragged view.
			if (child == container.getDragView()) {
				container.setDragLeft(lp.x);
				container.setDragTop(lp.y);
			}
		}
	}

	/**
	 * 启用子view的drawing cache
	 */
	@Override
	protected void setChildrenDrawingCacheEnabled(final boolean enabled) {
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View view = getChildAt(i);
			view.setDrawingCacheEnabled(enabled);
			// Update the drawing caches
			view.buildDrawingCache(true);
		}
	}

	@Override
	protected void setChildrenDrawnWithCacheEnabled(final boolean enabled) {
		super.setChildrenDrawnWithCacheEnabled(enabled);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(final AttributeSet attrs) {
		// Every child must carry WidgetLayoutParams, since measure, layout and touch code cast to
		// it unchecked.
		return new WidgetContainer.WidgetLayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(final ViewGroup.LayoutParams p) {
		return p instanceof WidgetContainer.WidgetLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p) {
		return new WidgetContainer.WidgetLayoutParams(p);
	}

	private View findChildAt(final int x, final int y) {
		final Rect r = hitRect;
		final int count = getChildCount();
		// Walks last to first so the topmost, last-drawn child wins where children overlap.
		for (int i = count - 1; i >= 0; i--) {
			final View child = getChildAt(i);
			child.getHitRect(r);
			if (r.contains(x, y)) {
				return child;
			}
		}
		return null;
	}

	private void computeCellCoords(final int x, final int y, final int[] xy) {
		final int stepX = container.getCellWidth() + container.getWidthGap();
		final int stepY = container.getCellHeight() + container.getHeightGap();
		// Integer division by the cell pitch, then clamped into the grid: pitch 90 maps x 200 to
		// column 2, and a y past the last row maps to the last row.
		xy[0] = x / stepX;
		xy[1] = y / stepY;
		final int maxx = IconLayout.COLUMN_COUNT;
		final int maxy = container.getRowCount();
		if (xy[0] < 0) {
			xy[0] = 0;
		}
		if (xy[0] >= maxx) {
			xy[0] = maxx - 1;
		}
		if (xy[1] < 0) {
			xy[1] = 0;
		}
		if (xy[1] >= maxy) {
			xy[1] = maxy - 1;
		}

	}

	@Override
	public int getChildViewCount() {
		return getChildCount();
	}

	@Override
	public View getChildOrNull(final int index) {
		// Out-of-range indices return null instead of throwing.
		if (0 <= index && index < getChildCount()) {
			return getChildAt(index);
		} else {
			return null;
		}
	}

	public void addWidget(final View child, final int index, final LayoutParams params) {
		final WidgetContainer.WidgetLayoutParams lp = (WidgetContainer.WidgetLayoutParams) params;
		// Makes the next measure pass assign the cell-based id.
		lp.regenerateId = true;
		//标记该位置已经被widget占用
		mapGrid.tryFill(lp.cellX, lp.cellY, lp.spanX, lp.spanY);
		addView(child, index, params);
	}

	public void removeWidget(final View widget) {
		final WidgetContainer.WidgetLayoutParams lp =
				(WidgetContainer.WidgetLayoutParams) widget.getLayoutParams();
		//清空占用位置的标记
		mapGrid.clearRect(lp.cellX, lp.cellY, lp.spanX, lp.spanY);
		//启动widget在消失时产生的动画效果
		WidgetDragHelper.animateOut(widget, 2, 500);
		removeViewInLayout(widget);
		// The delayed refresh uses the same 500 passed to animateOut; removeViewInLayout itself
		// requests no layout.
		postDelayed(new ScrollLayoutRefreshRunnable(this), 500);
		invalidate();
	}

	/**
	 * Drag mode shows the grid and lets the layout take the touches (WidgetDragHelper flag 1).
	 */
	public void setDragMode(final boolean dragMode) {
		if (dragMode) {
			controller.addFlags(1);
		} else {
			controller.clearFlags(-2);
		}
		// Measured height and dispatchDraw's overlay both depend on drag mode, so a layout and a
		// redraw are both requested.
		requestLayout();
		invalidate();
	}

	/**
	 * Puts a widget on the first cells free for its span.
	 */
	public void placeWidget(final AppWidgetHostView widget) {
		placeView(widget);
	}

	/**
	 * Puts an icon on the first free cell.
	 */
	public void placeIcon(final BubbleTextView icon) {
		placeView(icon);
	}

	private void placeView(final View view) {
		final ViewGroup.LayoutParams params = view.getLayoutParams();
		// A view without grid params is placed as 1x1.
		final WidgetContainer.WidgetLayoutParams lp = params instanceof WidgetContainer.WidgetLayoutParams
				? (WidgetContainer.WidgetLayoutParams) params : new WidgetContainer.WidgetLayoutParams(0, 0, 1, 1);
		// Searches from cell (0,0); when no slot fits the span, the view is left where it is and
		// nothing is added.
		final int[] cell = mapGrid.findFreeSlot(0, 0, lp.spanX, lp.spanY);
		if (cell != null) {
			lp.cellX = cell[0];
			lp.cellY = cell[1];
			// A view may have only one parent, so it is detached first and then appended here at
			// index -1.
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			addWidget(view, -1, lp);
		}
	}

	@Override
	public void cancelLongPress() {
		super.cancelLongPress();

		// Cancel long press for all children
		final int count = getChildCount();
		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			child.cancelLongPress();
		}
	}

	public OccupancyGrid getMapGrid() {
		return mapGrid;
	}

	public void setMapGrid(final OccupancyGrid mapGrid) {
		// Replaces the occupancy grid outright; the caller must keep it matching the current
		// children, since adding and removing only update whichever grid is set.
		this.mapGrid = mapGrid;
	}
}
