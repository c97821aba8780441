/*
 * Implements a horizontal slide-to-act control: a ViewGroup that places a slider child and a
 * highlighted-text child side by side and turns rightward drags into scrolling plus a progress
 * percentage. onInterceptTouchEvent records where the finger went down and takes over the gesture
 * once horizontal movement passes the system touch slop. onTouchEvent then scrolls the content,
 * reports progress to an onSildListener, and on release fires an onSildTriggerListener when
 * progress passed 70. Release also snaps the scroll back to a page boundary through a Scroller,
 * which computeScroll advances frame by frame. The fields downX, lastX, startX and dragging carry
 * state between the two touch methods.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import hk.com.dratero.android.dialer.R;

public class FmUnlockView extends ViewGroup {
	FmHighlightTextView highlightTextView; //流光文字
	private FmSliderView sliderView; //带箭头的按钮
    private final Context context;

    private Scroller scroller;//界面滚动的算法
    private int currentPage;//当前位置
    private int touchSlop;//容差范围
    private VelocityTracker velocityTracker;//速率跟踪器
    private final int initialFlag = 0;
    private float downX;//上次触摸的横坐标
    private float lastX; //上一坐标
    /**
     * Only 0 or 1 is ever stored. It is set by onInterceptTouchEvent and cleared on release in
     * both touch methods, and any nonzero value makes interception return true.
     */
    private int dragging = 0;//是否能拖动的标识
    private float startX;//手指点击滑动条时的x坐标（滑动到按钮处）
    private FmUnlockView.onSildListener sildListener;//滑动监听

    private FmUnlockView.onSildTriggerListener sildTriggerListener;//滑动触发功能监听
    /**
     * Holds the last value sent to onSild. It is compared with 70 on ACTION_UP and reset to 0
     * after every release or cancel.
     */
    private int slideProgress = 0;//滑动进度（百分比）

    public FmUnlockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
		initViews();
	}
	private void initViews() {
		scroller = new Scroller(context);
		currentPage = 0;
		//系统内置了一个get方法获取我们的ViewConfiguration 
		ViewConfiguration configuration = ViewConfiguration.get(getContext());
		touchSlop = configuration.getScaledTouchSlop();
        highlightTextView = new FmHighlightTextView(getContext());
        sliderView = new FmSliderView(getContext(), new SlideAlphaListener(this));
        Log.d("XXX", "initLockView");
        setBackgroundResource(R.drawable.shape_button_rounded_green_press);
        highlightTextView.setPadding(0, 2,0,0);

        addView(highlightTextView);

        // The slider is added second, so it is child 1 after the text at child 0, and snapToScreen
        // clamps page numbers to these two children.
        addView(sliderView);
	}
	
	
	//指定组件的位置
	@Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The slider spans this view's full measured width from the left padding, and the text
        // starts right after the slider's measured width. Both take this view's padded height
        // rather than their own measured heights.
        final FmSliderView slider = sliderView;
        if (slider.getVisibility() != GONE) {
            int slideWidth = this.getMeasuredWidth();
            int slideHeight = this.getHeight() - this.getPaddingTop() -
                    this.getPaddingBottom();
            int slideLeft = getPaddingLeft();
            int slideRight = slideLeft + slideWidth;
            int slideTop = getPaddingTop();
            int slideBottom = slideTop + slideHeight;
            slider.layout(slideLeft, slideTop, slideRight, slideBottom);
        }
        
        final FmHighlightTextView highlighter = highlightTextView;
        if (highlighter.getVisibility() != GONE) {
            int lockWidth = highlighter.getMeasuredWidth();
            int lockHeight = this.getHeight() - this.getPaddingTop() -
                    this.getPaddingBottom();
            int lockLeft = getPaddingLeft() + sliderView.getMeasuredWidth();
            int lockRight = lockLeft + lockWidth;
            int lockTop = getPaddingTop();
            int lockBottom = lockTop + lockHeight;
            highlighter.layout(lockLeft, lockTop, lockRight, lockBottom);
        }
	}
	//指定组件的大小
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Visible children sit side by side, so their widths add and the height is the tallest
        // child. For example, children 300 and 200 wide with 10 px padding on each side give 520
        // before resolveSize applies the parent's constraint.
        int count = getChildCount();
        int maxHeight = 0;
        int totalWidth = 0;
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                totalWidth += child.getMeasuredWidth();
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
            }
        }

        // Account for padding too
        totalWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();

        // Check against minimum height and width
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        totalWidth = Math.max(totalWidth, getSuggestedMinimumWidth());

        setMeasuredDimension(resolveSize(totalWidth, widthMeasureSpec),
                resolveSize(maxHeight, heightMeasureSpec));
    }


	public FmSliderView getFmSliderView(){
		return sliderView;
	}
	
	public FmHighlightTextView getFmHighlightTextView(){
		return highlightTextView;
	}



    /**
     * 设置默认的提示文字
     */
    @Override
    protected void onAttachedToWindow() {
        // Runs on every attach, so this string resource is set again each time the view enters a
        // window.
        super.onAttachedToWindow();
        Log.i("DialerLog", " onAttachedToWindow  fmUnlockView  ");
        setTextResId(R.string.ed_dial_slide_to_calling);
    }

    /**
     * Drops both child references. After this, any method that reaches highlightTextView or
     * sliderView must not be called, including the text setters, layout and touch handling.
     */
    public void onDescory(){
        highlightTextView.destroyDrawingCache();
        highlightTextView.onDescory();
        highlightTextView =  null;
        sliderView.destroyDrawingCache();
        sliderView = null;
    }

    /**
     * 流光文字是否启用
     * @param enable
     */
    public void setTextChangeEnable(boolean enable) {
        highlightTextView.setTextChangeEnable(enable);
    }
    /**
     * 是否显示相机
     * @param enable
     */
    public  void setCameraShowEnable(boolean enable){
    	highlightTextView.setCameraShowEnable(enable);
    }
    /**
     * 设置流光文字id
     * @param textResId
     */
    public void setTextResId(int textResId) {
        highlightTextView.setTextResId(textResId);
    }

    /**
     * 获取流光文字是否启用
     */
    public boolean getTextChangeEnable() {
        return highlightTextView.getTextChangeEnable();
    }

    /**
     * Handles the gesture after interception. DOWN stops any snap animation, MOVE scrolls and
     * reports progress, and UP or CANCEL resets the state. It returns true for every event except
     * a leftward MOVE.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Obtained lazily and recycled on ACTION_UP or ACTION_CANCEL.
        if(velocityTracker == null){
            //速率跟踪器为空时获取实例，调用addMovement方法记录触摸事件
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        final int action = event.getAction();
        final float x = event.getX();
        switch (action) {
            //点击
            case MotionEvent.ACTION_DOWN:
                Log.e("FmUnlockView", "event down!");
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                downX = x;
                break;
            //抬起或取消
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Fling and snap handling run only on ACTION_UP. ACTION_CANCEL skips them and only
                // resets state below.
                if (action == MotionEvent.ACTION_UP) {
                    highlightTextView.startHighlight();
                    final VelocityTracker velocityTracker = this.velocityTracker;
                    //定义一个单位，速度是以1000个像素每秒定义
                    velocityTracker.computeCurrentVelocity(1000);
                    //当速率大于600，同时我们的当前屏幕大于0的时候执行左移切屏
                    int velocityX = (int) velocityTracker.getXVelocity();
                    // With units of 1000 the velocity is in px/s, so a 900 px/s rightward fling
                    // while currentPage is 1 snaps to page 0. Otherwise the nearer page is chosen
                    // by snapToDestination.
                    if (velocityX > 600 && currentPage > 0) {
                        // Fling enough to move left
                        Log.e("DialerLog", "snap left");
                        snapToScreen(currentPage - 1);
                    } else {
                        snapToDestination();
                    }
                    if (this.velocityTracker != null) {
                        //释放
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                }
                // Cleared for both UP and CANCEL so the next gesture does not start in dragging
                // mode.
                dragging = 0;
                // The release reports progress 0 to onSild after any trigger call, so the listener
                // sees the trigger before the reset.
                if (sildListener != null) {
                    // The trigger fires only on ACTION_UP when both listeners are set and the last
                    // reported progress was above 70.
                    if ((action == MotionEvent.ACTION_UP) && (sildTriggerListener != null) && (slideProgress > 70)) {
                        sildTriggerListener.onSildTrigger();
                    }
                    sildListener.onSild(0);
                }
                slideProgress = 0;
                // CANCEL restarts the highlight and releases the tracker here, which UP already
                // did in its own branch.
                if (action == MotionEvent.ACTION_CANCEL) {
                    highlightTextView.startHighlight();
                    if (velocityTracker != null) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                }
                break;
            //移动
            case MotionEvent.ACTION_MOVE:
            	int deltaX=0;
            	// A move to the left of the last seen x is refused with false, so the content only
            	// follows the finger rightward.
            	if (((int) (x - lastX)) < 0) {
					return false;
				}else{
                if (sildListener != null) {
                    final int width = this.getMeasuredWidth();
                    // Progress is measured from startX as a percentage of this view's width,
                    // without clamping. For example, width 500 and startX 50 give 70 at x 400 (no
                    // trigger) and 72 at x 410 (trigger on release).
                    int progress = ((int) (x - startX) * 100) / width;
                    sildListener.onSild(progress);
                    slideProgress = progress;
                }
                lastX = x;
                //点击移动更改时不显示文字
                highlightTextView.stopHighlight();
                //得到X的偏移量
                deltaX = (int) (downX - x);
                // downX advances to the current x so each move scrolls only by the step since the
                // previous event. deltaX is negative for a rightward move, and a negative scrollBy
                // shifts the children right.
                downX = x;
                //开始滚动,传入偏移量和Y的
                scrollBy(deltaX, 0);
            }
                break;
            }

       return true;
    }


    /**
     * Decides whether this view takes the touch stream away from its children. It returns true
     * while dragging is nonzero.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.e("FmUnlockView", "onInterceptTouchEvent-slop:" + touchSlop);
        final int action = ev.getAction();
        // Once dragging, every MOVE is intercepted without rechecking the slop.
        if ((action == MotionEvent.ACTION_MOVE) && (dragging != 0)) {
            return true;
        }

        final float x = ev.getX();
        // lastX is refreshed on every event seen here, giving onTouchEvent its baseline for the
        // direction check.
        lastX = x;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downX = x;
                startX = downX;
                // Remember location of down touch
                dragging = scroller.isFinished() ? 0 : 1;
                break;
            }
            case MotionEvent.ACTION_MOVE:
                //得到x轴偏移量
                final int xDiff = (int) Math.abs(downX - x);
                //与用户的touch moved容差值比较，如果大于容差值，进入拖动模式
                boolean xMoved = xDiff > touchSlop;
                if (xMoved) {
                    // Scroll if the user moved far enough along the X axis
                    dragging = 1;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                dragging = 0;
                break;
        }
        return dragging != 0;
    }

    /**
     * Rounds the scroll offset to the nearest page of one view width. With width 600 and scrollX
     * -200, (-200 + 300) / 600 = 0, so it snaps to page 0.
     */
    public void snapToDestination() {
        Log.e("FmUnlockView", "snapToDestination");
        final int screenWidth = getWidth();
        //根据控件的宽度确定我们当前屏幕的位置
        final int whichScreen = (getScrollX() + (screenWidth / 2)) / screenWidth;
        snapToScreen(whichScreen);
    }
    public void snapToScreen(int whichScreen) {
        // Clamps the page to 0 through child count minus one, so with two children only pages 0
        // and 1 exist.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        // Nothing starts when already on the target page, so currentPage and the scroller stay
        // unchanged.
        if (getScrollX() != (whichScreen * getWidth())) {
            final int delta = whichScreen * getWidth() - getScrollX();
            // The duration is 2 ms per pixel. Snapping from scrollX -200 to page 0 scrolls 200 px
            // over 400 ms.
            scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
            currentPage = whichScreen;
            invalidate(); // Redraw the layout
        }
    }
    /**
     * Each frame pulls the next position from the scroller started by snapToScreen.
     */
    @Override
    public void computeScroll() { // 重写computeScroll()方法，并在其内部完成平滑滚动的逻辑
        if (scroller.computeScrollOffset()) {//返回true表示滚动尚未完成
            scrollTo(scroller.getCurrX(), scroller.getCurrY());//调用startScroll()方法后，该方法可以获得当前的坐标
            postInvalidate();  //调用postInvalidate()方法，以此刷新视图并再次调用computeScroll ()，这样一直循环，直到mScroller.computScrollOffset() 方法返回false
        }
    }

    /*
     * 滑动触发监听
     */
    public interface onSildTriggerListener {
        /**
         * Called from onTouchEvent on ACTION_UP, before onSild(0), only when an onSildListener is
         * also set and the last progress exceeded 70.
         */
        void onSildTrigger();
    }

    public void setOnSildTriggerListener(FmUnlockView.onSildTriggerListener listener) {
        sildTriggerListener = listener;
    }

    /*
     * 滑动监听
     */
    public interface onSildListener {
        /**
         * Receives the percentage computed on each rightward move, and 0 on every release or
         * cancel.
         */
        void onSild(int progress);
    }

    public void setOnSildListener(FmUnlockView.onSildListener listener) {
        sildListener = listener;
    }
}
