/*
 * An overlay that slides the desktop snapshot up to show the task scroller underneath, and slides
 * it back down on hide. bindViews must run first; it takes the snapshot view, the scroller, its
 * taskbar and its widget bar from the parent. refresh then fills the widget bar with either an app
 * widget chosen in preferences or a new switch bar. show and hide start a TaskViewAnimation
 * together with the snapshot animations, and dispatchDraw paints the stored desktop shifted up by
 * clipOffset above the clipped children. recycle frees the snapshot and drops the references.
 */
package hk.com.dratero.android;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import hk.com.dratero.android.ui.ios.cb.SettingsHelper;

public class TaskView extends FrameLayout
{

	private TaskScroller scroller;
	private LinearLayout container;
	ImageView snapshotView;
	private Drawable background;

	private DesktopLayout desktop;
	private ToolbarLayout toolbar;

	private Bitmap snapshot;
	/**
	 * The upward shift applied to the desktop in dispatchDraw; show resets it to 0.
	 */
	int clipOffset;
	int desktopScroll;

	private Rect clipBounds = new Rect();

	/**
	 * Non-null while a hide is running; further hide calls are ignored until recycle clears it.
	 */
	Runnable pendingAction;
	private TaskViewAnimation animation;

	private int widgetId = 0;
	private AppWidgetHost widgetHost;
	private boolean widgetShowing = false;
	private SwitchbarLayout switchbar;
	TaskbarLayout taskbar;
	private Launcher launcher;

	public TaskView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void bindViews(ViewGroup parent)
	{
		snapshotView = (ImageView) parent.findViewById(R.id.tasksnapshot);
		scroller = (TaskScroller) parent.findViewById(R.id.taskscroller);
		taskbar = scroller.getTaskbar();
		container = scroller.getWidgetBar();
	}

	public void refresh()
	{
		SharedPreferences pref = SettingsHelper.getInstance(getContext()).getPreferences();
		// If widgets are on: a new valid id is hosted in mode 2, a stale id is deleted and stored
		// as 0 in mode 1, the same id stays in mode 2, and id 0 gives mode 1. If widgets are off,
		// the switch bar is shown in mode 2.
		boolean widgetFlag = pref.getBoolean("taskview_widget_switch", false);
		int currentId = pref.getInt("taskview_widget_id", 0);
		if (widgetFlag)
		{
			if (currentId != 0)
			{
				if (currentId != widgetId)
				{
					final AppWidgetManager manager = AppWidgetManager.getInstance(getContext());
					final AppWidgetProviderInfo appWidget = manager.getAppWidgetInfo(currentId);
					if (widgetHost == null)
						widgetHost = new AppWidgetHost(getContext(), 2048);
					final AppWidgetHost host = widgetHost;
					if (appWidget != null)
					{
						showWidget(host, appWidget, currentId);
						widgetId = currentId;
						scroller.setMode(2);
					}
					else
					{
						host.deleteAppWidgetId(currentId);
						pref.edit().putInt("taskview_widget_id", 0).commit();
						scroller.setMode(1);
					}
				}
				else
				{
					scroller.setMode(2);
				}
			}
			else
			{
				scroller.setMode(1);
			}
			// Set even when no widget could be shown, so switching widgets off later always
			// rebuilds the switch bar.
			widgetShowing = true;
		}
		else
		{
			if (widgetShowing)
			{
				showSwitchbar();
			}
			else
			{
				// switchbar not shown yet, container is empty
				if (container.getChildCount() == 0)
				{

					showSwitchbar();
				}
			}
			widgetShowing = false;
			widgetId = 0;
			scroller.setMode(2);
		}
		scroller.invalidate();
	}

	private void showSwitchbar()
	{
		// Builds a new SwitchbarLayout each time and hands it the launcher so its brightness steps
		// can change the window.
		switchbar = (SwitchbarLayout) View.inflate(getContext(), R.layout.taskview_switchbar, null);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.removeAllViews();
		container.addView(switchbar, lp);
		container.setGravity(Gravity.CENTER);
		switchbar.setLauncher(launcher);
	}

	private void showWidget(AppWidgetHost host, AppWidgetProviderInfo info, int id)
	{
		AppWidgetHostView widget = null;
		try
		{
			// An OutOfMemoryError leaves widget null; the container then stays empty, but the
			// minimum height is still applied and the host still starts listening.
			widget = host.createView(getContext(), id, info);
		}
		catch (OutOfMemoryError error)
		{

		}
		scroller.setWidgetMinHeight(info.minHeight);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.removeAllViews();
		// getSwitchbar returns null while a widget occupies the container.
		switchbar = null;
		if (widget != null)
		{
			widget.setLayoutParams(lp);

			container.addView(widget);
		}

		host.startListening();
		container.setGravity(Gravity.CENTER);
	}

	public SwitchbarLayout getSwitchbar()
	{
		return switchbar;
	}

	public TaskbarLayout getTaskbar()
	{
		return taskbar;
	}

	public void recycle()
	{
		snapshotView.setImageDrawable(null);
		setVisibility(View.GONE);
		taskbar.clearItems();
		// Sets BubbleTextView's shared mode to DELETE; animateShow sets it to CLOSE.
		BubbleTextView.setBitmapLT(ItemAction.DELETE);

		if (desktop != null)
			desktop = null;
		if (toolbar != null)
			toolbar = null;
		if (snapshot != null)
		{
			// The bitmap passed to show is recycled here, so the caller must not draw it
			// afterwards.
			snapshot.recycle();
			snapshot = null;
		}
		if (background != null)
			background = null;

		if (animation != null)
		{
			animation.setAnimationListener(null);
			clearAnimation();
			animation = null;
		}
		pendingAction = null;
	}

	public void show(Bitmap desktop, DesktopLayout dimmed, ToolbarLayout toolbar)
	{
		if (animation == null)
		{
			animation = new TaskViewAnimation(this);
			animation.setDuration(300);
		}

		// show uses parameter 0 and hide uses 1 with the same slide distance.
		animation.setAnimParams(0, taskbar.getSlideDistance());
		animation.setAnimationListener(null);

		clipOffset = 0;
		desktopScroll = 0;

		// 首先显示任务界面
		snapshotView.setVisibility(View.GONE);
		startAnimation(animation);
		this.desktop = dimmed;
		this.toolbar = toolbar;
		// The desktop bitmap is drawn by dispatchDraw, not by snapshotView, which show hides and
		// animateShow clears.
		this.snapshot = desktop;
		setBackgroundDrawable(null);
		animateShow(null);
	}

	public void animateShow(Bitmap snapshot)
	{

		((Launcher) getContext()).vibrateShort();
		AnimationSet set = new AnimationSet(true);

		// Slides the snapshot view up by the slide distance while fading it to half opacity;
		// setFillAfter keeps it there until animateBack reverses it.
		Animation translate = new TranslateAnimation(0, 0, 0, -taskbar.getSlideDistance());
		set.addAnimation(translate);

		Animation alpha = new AlphaAnimation(1f, 0.5f);
		set.addAnimation(alpha);

		set.setFillAfter(true);
		set.setDuration(250);
		scroller.requestLayout();
		scroller.invalidate();

		// Jumps straight to currentPage with no scroll animation.
		scroller.scrollToCurrentPage();

		snapshotView.setImageBitmap(snapshot);
		snapshotView.startAnimation(set);

		BubbleTextView.setBitmapLT(ItemAction.CLOSE);
		taskbar.reloadItems();
		setVisibility(View.VISIBLE);
	}

	public void hide(Runnable action)
	{
		// If show was never called, there is no animation, so the action is posted right away.
		if (pendingAction == null)
		{
			pendingAction = action;
			clearAnimation();
			if (animation == null)
			{
				if (pendingAction != null)
					post(pendingAction);
			}
			else
			{
				animation.setAnimParams(1, taskbar.getSlideDistance());
				animation.setAnimationListener(new HideAnimationListener(this));
				startAnimation(animation);
				animateBack();
			}
		}

	}

	public void animateBack()
	{

		((Launcher) getContext()).vibrateShort();
		AnimationSet set = new AnimationSet(true);

		Animation translate = new TranslateAnimation(0, 0, -taskbar.getSlideDistance(), 0);
		set.addAnimation(translate);

		Animation alpha = new AlphaAnimation(0.5f, 1f);
		set.addAnimation(alpha);

		set.setAnimationListener(new TaskViewAnimationListener(this));
		set.setDuration(250);

		snapshotView.startAnimation(set);
		BubbleTextView.resetFoldStarted();

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		// Always reports the event as consumed so this view keeps getting the rest of the gesture.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Never takes touches from children, so the scroller and taskbar see them first.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean handled = false;
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:

			// A down above the taskbar closes the task view, leaving edit mode first; while the
			// taskbar is animating, the touch is consumed but does nothing.
			if (event.getY() < getHeight() - taskbar.getHeight())
			{
				if (taskbar.getAnimation() == null)
				{
					if (Launcher.isEditMode())
					{
						taskbar.stopDrag();
						Launcher.setEditMode(false);
					}
					taskbar.getLauncher().hideTaskView();
				}
				handled = true;
			}
		}
		return handled;
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		Rect clipBounds = this.clipBounds;
		final int off = clipOffset;
		final int height = getMeasuredHeight();
		final int width = getMeasuredWidth();

		canvas.getClipBounds(clipBounds);

		// Runs when the clip reaches above the line at height - off. For example, with height 800
		// and off 200, the desktop draws from y -200 and the children are clipped to 600–800.
		if (clipBounds.top < height - off)
		{
			canvas.translate(0, -off);
			if (background != null)
			{
				background.draw(canvas);
			}
			if (snapshot != null)
			{
				canvas.drawBitmap(snapshot, 0, 0, null);
			}
			if (desktop != null)
			{
				desktop.drawTo(canvas, desktopScroll);
			}
			if (toolbar != null)
			{
				// Moves to the toolbar's own top for drawing, then moves back so the translations
				// stay balanced.
				canvas.translate(0, toolbar.getTop());
				toolbar.drawTo(canvas, desktopScroll);
				canvas.translate(0, -toolbar.getTop());
			}
			canvas.translate(0, off);
			// After the translation is undone, the children are limited to the bottom off pixels,
			// below the shifted desktop.
			canvas.clipRect(0, height - off, width, height, Region.Op.INTERSECT);
		}
		super.dispatchDraw(canvas);
	}

	public void setTaskBackgroundColor(int color)
	{
		scroller.setTaskBackgroundColor(color);
	}

	public void setLauncher(Launcher launcher)
	{
		this.launcher = launcher;
		taskbar.setLauncher(this.launcher);
	}

}
