/*
 * A horizontal pager that puts a widget bar one page to the left of a multi-page taskbar and
 * scrolls between pages with a Scroller. The taskbar is measured as page count times the view
 * width, and page n starts at x = n × width, so scrolling to a page's offset shows that page.
 * onInterceptTouchEvent takes over the gesture from children once a horizontal drag passes 20 px.
 * onTouchEvent drags the content, flings or snaps on release, turns short still taps into open or
 * remove actions on the taskbar, and posts a delayed runnable for long presses. mode and minPage
 * decide whether page -1, the widget bar, can be reached.
 */
package hk.com.dratero.android;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.Timer;
import java.util.TimerTask;

public class TaskScroller extends ViewGroup
{

	/**
	 * In mode 2 the widget bar is measured and laid out; setMode also updates minPage through
	 * setWidgetbarVisiable.
	 */
	private int mode = 2; // 1: taskbar only, 2: widget bar and taskbar
	private int viewWidth;
	private int viewHeight;
	private long downTime = 0;
	private Runnable longPressRunnable;
	private boolean moved = false;
	TaskbarLayout taskbar;
	private LinearLayout widgetBar;
	private int backgroundColor = 0;
	private int gradientColor = 0;
	private int widgetMinHeight;
	private float downX, downY;

	/**
	 * -1 is the widget bar page; taskbar taps and long presses are handled only when this is 0 or
	 * more.
	 */
	int currentPage = 0;// 当前的页
	/**
	 * The lowest page that can be scrolled to: -1 while the widget bar is visible, 0 when it is
	 * hidden.
	 */
	private int minPage = -1;

	private Scroller scroller = null;

	/**
	 * Pixels per second, compared with the velocity the tracker computes over 1000 ms units.
	 */
	public static int FLING_VELOCITY_THRESHOLD = 600;
	private int dragState = 0; // 0: idle, 1: dragging

	private float lastX = 0.0f;

	private VelocityTracker velocityTracker = null;

	public TaskScroller(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public TaskScroller(Context context)
	{
		this(context, null);
	}

	public void setTaskBackgroundColor(int color)
	{
		backgroundColor = color;
		setBackgroundColor(backgroundColor);

		// Hue, saturation and value are each scaled to two thirds, so hue 90, saturation 0.9 and
		// value 0.6 become 60, 0.6 and 0.4, giving the darker top colour of the gradient.
		float[] c = new float[3];
		Color.colorToHSV(color, c);
		for (int i = 0; i < c.length; i++)
			c[i] *= 0.6666666666666667f;
		gradientColor = Color.HSVToColor(c);
	}

	private void init(Context context)
	{
		scroller = new Scroller(context);

		taskbar = new TaskbarLayout(getContext());
		taskbar.setTaskScroller(this);
		widgetBar = new LinearLayout(getContext());

		// The widget bar is added first and the taskbar second, so the taskbar is drawn on top.
		ViewGroup.LayoutParams lpk = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(widgetBar, lpk);

		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(taskbar, lp);

		// Posted on ACTION_DOWN, and removed once the finger moves more than 20 px or lifts.
		longPressRunnable = new ScrollerTaskRunnable(this);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Always reports the event as consumed, whatever the children return, so this view keeps
		// getting the rest of the gesture.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// The height spec is ignored; the height always comes from taskbar.totalHeight.
		final int heightSize = taskbar.totalHeight;

		viewWidth = widthSize;
		viewHeight = heightSize;

		if (widthMode == MeasureSpec.UNSPECIFIED || heightMode == MeasureSpec.UNSPECIFIED)
			throw new RuntimeException("TaskScroller cannot have UNSPECIFIED dimensions");

		if (mode == 2)
		{

			final ViewGroup.LayoutParams lpk = widgetBar.getLayoutParams();

			lpk.width = widthSize;
			// With barHeight 100 and viewHeight 300, a widgetMinHeight of 150 gives 150 and one of
			// 80 gives 100; a large minimum is capped at viewHeight.
			lpk.height = (widgetMinHeight > taskbar.barHeight ? Math.min(viewHeight, widgetMinHeight) : taskbar.barHeight);

			int widthSpecK = MeasureSpec.makeMeasureSpec(lpk.width, MeasureSpec.EXACTLY);
			int heightSpecK = MeasureSpec.makeMeasureSpec(lpk.height, MeasureSpec.EXACTLY);
			widgetBar.measure(widthSpecK, heightSpecK);
		}

		final ViewGroup.LayoutParams lp = taskbar.getLayoutParams();

		// For example, 3 pages at 480 px make the taskbar 1440 px wide.
		lp.width = taskbar.getPageCount() * viewWidth;
		lp.height = taskbar.barHeight;

		int widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		taskbar.measure(widthSpec, heightSpec);

		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// The widget bar sits one page to the left of the taskbar pages
		if (mode == 2)
			widgetBar.layout(-viewWidth, 0, 0, viewHeight);

		// The taskbar starts at x 0, so page n sits at n × viewWidth, which is the offset
		// scrollToPage scrolls to.
		taskbar.layout(0, 0, viewWidth * taskbar.getPageCount(), viewHeight);
	}

	@Override
	public void dispatchDraw(Canvas canvas)
	{
		int startX = getLeft();
		int startY = 0;
		// The gradient covers the top tenth of the view. The rect runs from page minPage−1 to
		// pageCount+1 so that overscroll past either end stays filled; with width 480, minPage -1
		// and 3 pages it spans -960 to 1920.
		int desHeight = (getHeight()) / 10;
		Paint paint = new Paint();
		LinearGradient lg = new LinearGradient(startX, startY, startX, desHeight, new int[] { gradientColor, backgroundColor }, new float[] { 0, 1 }, Shader.TileMode.REPEAT);
		paint.setShader(lg);
		// draw shader
		canvas.drawRect(viewWidth * (minPage - 1), 0, viewWidth * (taskbar.getPageCount() + 1), desHeight, paint);

		super.dispatchDraw(canvas);
	}

	public TaskbarLayout getTaskbar()
	{
		return taskbar;
	}

	public LinearLayout getWidgetBar()
	{
		return widgetBar;
	}

	public void setMode(int mode)
	{
		this.mode = mode;
		if (mode == 1)
		{
			setWidgetbarVisiable(false);
		}
		else
		{
			setWidgetbarVisiable(true);
		}
	}

	@Override
	public void computeScroll()
	{
		// Each frame moves to the Scroller's current position and posts another invalidate, which
		// calls this method again until the animation ends.
		if (scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		final int action = ev.getAction();

		// Once a drag has started, every move is taken from the children.
		if ((action == MotionEvent.ACTION_MOVE) && (dragState != 0))
		{
			return true;
		}

		final float x = ev.getX();

		switch (action)
		{
		case MotionEvent.ACTION_MOVE:
			final int xDiff = (int) Math.abs(lastX - x);

			// The threshold is measured from the x of the last ACTION_DOWN.
			if (xDiff > 20)
			{
				dragState = 1;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			// A down that lands while a scroll animation is still running counts as a drag at
			// once, so the touch catches the moving content instead of going to a child.
			dragState = scroller.isFinished() ? 0 : 1;

			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			dragState = 0;
			break;
		}

		return dragState != 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (velocityTracker == null)
			velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);

		final float x = event.getX();
		final float y = event.getY();

		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// A touch on an empty taskbar leaves edit mode.
			if (taskbar.getItemCount() == 0 && Launcher.isEditMode())
				Launcher.setEditMode(false);

			if (!scroller.isFinished())
				scroller.abortAnimation();
			lastX = x;
			downX = x;
			downY = y;

			// On the widget bar page there is no long press and no taskbar selection.
			if (currentPage >= 0)
			{
				if (!Launcher.isEditMode())
				{
					moved = false;
					postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
				}

				downTime = System.currentTimeMillis();
				// Adds the scroll offset to convert to taskbar coordinates; with scrollX 480, a
				// touch at x 100 is at 580 on the taskbar.
				taskbar.handleTouchAt(getScrollX() + x, y);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// The content follows the finger: moving the finger 30 px left gives deltaX 30 and
			// scrolls 30 px to the right.
			final int deltaX = (int) (lastX - x);
			scrollBy(deltaX, 0);
			lastX = x;
			if (currentPage >= 0)
			{
				if (!Launcher.isEditMode())
				{
					if (!moved)
					{
						final float xDiff = Math.abs(event.getX() - downX);
						final float yDiff = Math.abs(event.getY() - downY);
						if (xDiff > 20 || yDiff > 20)
						{
							removeCallbacks(longPressRunnable);
							moved = true;
						}

					}
				}
			}

			break;
		case MotionEvent.ACTION_UP:
			final VelocityTracker velTracker = velocityTracker;
			velTracker.computeCurrentVelocity(1000);
			int velocityX = (int) velTracker.getXVelocity();

			// Positive velocity means the finger moved right, which brings in the page on the
			// left.
			if (velocityX > TaskScroller.FLING_VELOCITY_THRESHOLD)
			{
				// Fling hard enough to move left
				scrollToPage(currentPage - 1);
			}
			else if (velocityX < -TaskScroller.FLING_VELOCITY_THRESHOLD)
			{
				// Fling hard enough to move right
				scrollToPage(currentPage + 1);
			}
			else
			{
				snapToNearestPage();
			}

			if (velocityTracker != null)
			{
				velocityTracker.recycle();
				velocityTracker = null;
			}
			dragState = 0;

			if (currentPage >= 0)
			{
				// Only a touch shorter than 500 ms that stays within 20 px on both axes counts as
				// a tap.
				long delay = System.currentTimeMillis() - downTime;
				if (delay < 500)
				{
					if (Launcher.isEditMode())
					{
						if (Math.abs(event.getX() - downX) < 20 && Math.abs(event.getY() - downY) < 20)
						{
							// In edit mode a tap removes the selected item; if the current page is
							// then empty, a ScrollTimerTask is scheduled 300 ms later.
							if (taskbar.removeSelected())
							{
								if (taskbar.getPageItemCount() == 0)
								{
									Timer timer = new Timer();
									final TimerTask task = new ScrollTimerTask(this, new ScrollerTimerHandler(this, this, timer));
									timer.schedule(task, 300);
								}
							}
						}
					}
					else
					{
						if (Math.abs(event.getX() - downX) < 20 && Math.abs(event.getY() - downY) < 20)
						{
							taskbar.openSelected();
						}
					}
				}
			}

			// The pending long press is cancelled and the selection is cleared on every release,
			// whatever happened above.
			removeCallbacks(longPressRunnable);
			taskbar.clearSelection();
			break;

		case MotionEvent.ACTION_CANCEL:
			dragState = 0;
			removeCallbacks(longPressRunnable);
			if (velocityTracker != null)
			{
				velocityTracker.recycle();
				velocityTracker = null;
			}
			taskbar.clearSelection();
			break;

		}
		return true;
	}

	private void snapToNearestPage()
	{
		// Picks the page that holds the view's centre. Integer division rounds toward zero, hence
		// the -1 for negative x: with width 480 and scrollX -300, x is -60 and the page is -1.
		int x = getScrollX() + getWidth() / 2;
		int page = (x < 0) ? (x / getWidth() - 1) : x / getWidth();
		scrollToPage(page);

	}

	private void scrollToPage(int whichPage)
	{
		// The target is clamped to minPage through pageCount−1, and the animation lasts 2 ms per
		// pixel, so 480 px takes 960 ms. currentPage is updated before the animation finishes.
		whichPage = Math.max(minPage, Math.min(whichPage, (taskbar.getPageCount() - 1)));
		final int newX = whichPage * getWidth();
		final int delta = newX - getScrollX();
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);

		currentPage = whichPage;
		invalidate();
	}

	public void scrollToCurrentPage()
	{
		// Jumps without animation and uses IconLayout.screenWidth, not this view's width.
		scrollTo(currentPage * IconLayout.screenWidth, 0);
	}

	public void setWidgetbarVisiable(boolean visiable)
	{
		if (visiable)
		{
			minPage = -1;
			widgetBar.setVisibility(View.VISIBLE);
		}
		else
		{
			// When the widget bar is hidden, a currentPage of -1 is moved to 0; the scroll
			// position itself is not changed here.
			minPage = 0;
			if (currentPage < minPage)
				currentPage = minPage;
			widgetBar.setVisibility(View.GONE);
		}
	}

	public void setWidgetMinHeight(int height)
	{
		// Takes effect at the next measure pass, where onMeasure sizes the widget bar from it.
		widgetMinHeight = height;
	}

}
