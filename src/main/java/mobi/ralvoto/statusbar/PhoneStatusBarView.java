/*
 * Hosts the status bar row. After inflation it finds the icon container, the battery widgets and
 * the status label, and it fills the container from setIcon and setIconVisibility calls that go
 * through a StatusBarIconList of fixed slots, while activeIconCount tracks how many of those icons
 * are visible. When more than two are visible, showing battery text posts a delayed
 * HIDE_BATTERY_TEXT message on handler, and hideBatteryTextIfOverlapping hides the text when the
 * icons outgrow the free gap. Once given window layout parameters, it runs as its own overlay
 * window whose height follows the visible display frame and routes touches to a
 * StatusBarTouchListener. Setting passThrough skips listener registration and touch routing.
 */
package mobi.ralvoto.statusbar;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrotor.ioslikeui.util.DimenUtils;
import mobi.ralvoto.statusbar.util.DensityUtils;
import mobi.ralvoto.statusbar.widget.Ios7StatusBattery;
import mobi.ralvoto.statusbar.widget.Ios7TextView;
import org.ralvoto.uihelper.ShowSettingsClickListener;

public class PhoneStatusBarView extends RelativeLayout implements BatteryStateListener, LabelCallback, IconCallback {
	private Ios7StatusBattery batteryView;
    private TextView batteryText;
	private ViewGroup iconContainer;
	private Ios7TextView statusText;
	
	/**
	 * Slot table shared by setIcon and setIconVisibility; both lock on it so a slot's stored icon,
	 * its child view position and activeIconCount change together.
	 */
	private final StatusBarIconList iconList;
    /**
     * Height in pixels of each icon view added to iconContainer, resolved once at construction.
     */
    private final int iconSize;
    
    private final Context context;
    private BatteryController batteryController;
    private BatteryTextCallback batteryTextCallback;
    private StatusBarPolicy statusBarPolicy;
    /**
     * Visible icon count, raised and lowered in addIconView, updateIconView and setIconVisibility,
     * and compared against 2 to decide whether the battery text check is scheduled.
     */
    private int activeIconCount = 0;
	
	public PhoneStatusBarView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    this.context = context;
	    this.iconList = new StatusBarIconList(context);
	    this.iconSize = context.getResources().getDimensionPixelSize(Dimens.iconSize);
	}
	
	public void setStatusBarPolicy( StatusBarPolicy p ){
		statusBarPolicy = p;
	}
	
	public void setBatteryController( BatteryController bc ){
		batteryController = bc;
	}
	
	public void setBatteryTextCallback ( BatteryTextCallback c ) {
	    this.batteryTextCallback = c;
	}
	
	@Override
	protected void onFinishInflate () {
	    super.onFinishInflate();
	    // Children are resolved once here; updateBatteryTextVisibility, onBatteryChanged and the
	    // icon methods dereference them, so they need inflation to have finished.
	    iconContainer = (ViewGroup) findViewById(ViewIds.iconContainer);
	    batteryView = (Ios7StatusBattery) findViewById(ViewIds.batteryView);
	    batteryText = (TextView) findViewById(ViewIds.batteryText);
	    statusText = (Ios7TextView) findViewById(ViewIds.statusText);
	}
	
	@Override
	protected void onAttachedToWindow () {
	    // With passThrough set no controller is registered; onDetachedFromWindow applies the same
	    // test, so register and unregister stay paired only if passThrough keeps its value between
	    // attach and detach.
	    if (passThrough) {
	        super.onAttachedToWindow();
	        return ;
	    }
	    if ( statusBarPolicy != null ) {
	    	statusBarPolicy.register();
	    }
	    if ( batteryController != null ){
	    	batteryController.register();
	    }
	    super.onAttachedToWindow();
	}
	
	@Override
	protected void onDetachedFromWindow () {
	    if (passThrough) {
	        super.onDetachedFromWindow();
	        return ;
	    }
	    if ( statusBarPolicy != null ){
	    	statusBarPolicy.unregister();
	    }
	    if ( batteryController != null ){
	    	batteryController.unregister();
	    }
	    super.onDetachedFromWindow();
	}
	
	@Override
	protected void onLayout (boolean changed, int l, int t, int r, int b) {
	    super.onLayout(changed, l, t, r, b);
	    // Only with needsLayoutUpdate set does a layout pass re-check the window height, which
	    // needs windowLayoutParams from setWindowLayoutParams once the visible frame top moves.
	    if (needsLayoutUpdate) updateWindowHeight();
	}
	
	public void setBatteryTextVisibility ( boolean visible ) {
	    this.setBatteryTextVisibility(visible ? View.VISIBLE : View.GONE);
	    // With more than two visible icons, any pending HIDE_BATTERY_TEXT message is dropped and
	    // one is posted 300 ms later, so repeated calls leave a single pending message.
	    if (activeIconCount > 2 && visible) {
	        handler.removeMessages(HIDE_BATTERY_TEXT);
	        handler.sendEmptyMessageDelayed(HIDE_BATTERY_TEXT, 300);
	    }
	}
	
	public void setBatteryTextVisibility ( int visibility ) {
	    if (batteryText != null) batteryText.setVisibility(visibility);
	}
	
	private void updateBatteryTextVisibility () {
	    // Visibility comes from a stored setting rather than from the caller; unlike the int
	    // overload, this path needs batteryText to have been found.
	    boolean visible = DensityUtils.isBatteryTextEnabled(context);
	    if (visible) {
	        batteryText.setVisibility(View.VISIBLE);
	    } else {
	        batteryText.setVisibility(View.GONE);
	    }
	    // Same delayed message as setBatteryTextVisibility(boolean), but only when
	    // needsLayoutUpdate is also set.
	    if (activeIconCount > 2 && visible && needsLayoutUpdate) {
	        handler.removeMessages(HIDE_BATTERY_TEXT);
	        handler.sendEmptyMessageDelayed(HIDE_BATTERY_TEXT, 300);
	    }
	}
	
	final void hideBatteryTextIfOverlapping () {
	    // The free width is the gap between the clock's right edge and the right signal view's
	    // left edge, and the icon container plus 1 dp must fit in it. Example: gap 120 px,
	    // container 118 px, 1 dp = 3 px gives 121 > 120, so the text is hidden and the callback
	    // gets GONE; a 100 px container gives 103 and nothing changes. Nothing here shows the text
	    // again.
	    View clockText = this.findViewById(ViewIds.clockText);
	    View rightSignalView = this.findViewById(ViewIds.rightSignalView);
        int rightEdgeWidth = rightSignalView.getLeft() - clockText.getRight();
        int iconWidth = this.iconContainer.getWidth() + DimenUtils.dipToPx(context, 1.0F);
        if (iconWidth > rightEdgeWidth) {
            if (batteryText != null) batteryText.setVisibility(View.GONE);
            if (batteryTextCallback != null) batteryTextCallback.onVisibilityChanged(View.GONE);
        }
	}
	
	/**
	 * Message code for handler; every post is preceded by removeMessages with the same code, so at
	 * most one is pending.
	 */
	private final int HIDE_BATTERY_TEXT = 1024;
	private final SliderCallback handler = new ScrollListener(this, this);
	
	@Override
	public void setIcon(String slot, String iconPackage, int iconId, int iconLevel, String contentDescription) {
		synchronized (iconList) {
	        // An unknown slot name is rejected with SecurityException; only names in
	        // StatusBarIconList's table are accepted.
	        int index = iconList.findSlot(slot);
	        if (index < 0) {
	            throw new SecurityException("invalid status bar icon slot: " + slot);
	        }
	        StatusBarIcon oldIcon = iconList.getIcon(index);
	        StatusBarIcon icon = new StatusBarIcon(iconPackage, iconId, iconLevel, 0, contentDescription);
	        iconList.setIcon(index, icon);
	        // viewIndex counts earlier slots that already hold an icon, visible or not, since each
	        // stored icon has a child view. Example: with rotate (0) and vpn (2) set, setting
	        // alarm_clock (3) gives viewIndex 2.
	        int viewIndex = iconList.countIconsBefore(index);
	        // A null previous icon means the slot has no child view yet, so one is inserted;
	        // otherwise the view at viewIndex is reused.
	        if (oldIcon == null) {
	            addIconView(iconList.getSlotName(index), index, viewIndex, icon);
	        } else {
	            updateIconView(iconList.getSlotName(index), index, viewIndex, oldIcon, icon);
	        }
		}
	}

	@Override
	public void setIconVisibility(String slot, boolean visible) {
		synchronized (iconList) {
	        int index = iconList.findSlot(slot);
	        if (index < 0) {
	            throw new SecurityException("invalid status bar icon slot: " + slot);
	        }
	        StatusBarIcon icon = iconList.getIcon(index);
	        // Changing the visibility of a slot that was never set is ignored.
	        if (icon != null) {
	        	// oldIcon is the same object as icon, so after visible is flipped updateIconView
	        	// sees no visibility change and activeIconCount moves only by the adjustment on
	        	// the following lines.
	        	StatusBarIcon oldIcon = iconList.getIcon(index);
	        	if (icon.visible != visible) {
	        		icon.visible = visible;
	        		activeIconCount += visible ? 1 : -1;
	        		iconList.setIcon(index, icon);
	        		int viewIndex = iconList.countIconsBefore(index);
	        		if (oldIcon == null) {
			            addIconView(iconList.getSlotName(index), index, viewIndex, icon);
			        } else {
			            updateIconView(iconList.getSlotName(index), index, viewIndex, oldIcon, icon);
			        }
	        	}
	        }
		}
	}
	
	private void addIconView ( String slot, int index, int viewIndex, StatusBarIcon icon ) {
		StatusBarIconView view = new StatusBarIconView(context, slot, null);
	    view.set(icon);
		// Each icon is wrap-content wide and iconSize tall; alarm_clock instead gets 90% of
		// iconSize truncated, e.g. 40 px gives (int)(40 - 4.0) = 36 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
				iconSize);
		
		//闹钟图标高度比别的小
		if ("alarm_clock".equals(slot))
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					(int) ((iconSize) - (iconSize) * 0.1));
		
		// Inserting at viewIndex keeps child order equal to slot order.
		iconContainer.addView(view, viewIndex, params);
		// A visible new icon is counted, then the battery text setting is re-applied, which may
		// schedule the overlap check.
		if (icon.visible) activeIconCount ++;
		updateBatteryTextVisibility();
	}
	
	private void updateIconView ( String slot, int index, int viewIndex, StatusBarIcon old, StatusBarIcon icon ) {
		StatusBarIconView v = (StatusBarIconView) iconContainer.getChildAt(viewIndex);
		v.set(icon);
		// The count changes only on a visibility transition between the old and new icon.
		if (!old.visible && icon.visible) activeIconCount ++;
		else if (old.visible && !icon.visible) activeIconCount --;
		updateBatteryTextVisibility();
	}

	@Override
	public void onBatteryChanged(int level, int pluggedIn, boolean charging) {
		// The text is formatted from a string resource with the level as its argument.
		batteryView.setBatteryLevel(level, pluggedIn, charging);
		batteryText.setText(context.getString(OperatorStringIds.batteryPercent, level));
	}
	
	/**
	 * Set only by setWindowLayoutParams; updateWindowHeight mutates its height and
	 * updateViewLayout pushes it to the WindowManager.
	 */
	private WindowManager.LayoutParams windowLayoutParams;

	/**
	 * Window height in pixels while the bar is shown; zero or less makes setWindowLayoutParams
	 * fall back to 50.
	 */
	int statusBarHeight;
	
	boolean passThrough;//狀態欄透傳開關，默認為false。
	/**
	 * When true, each layout pass re-checks the window height, and re-applying the battery text
	 * setting may also post the overlap message.
	 */
	boolean needsLayoutUpdate;
	
	private final WindowManager windowManager;
    {
    	windowManager = (WindowManager) 
    			this.getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }
    
    /**
     * Until window parameters are set, onTouchEvent hands touches to ShowSettingsClickListener
     * instead of statusBar.
     */
    private boolean windowParamsSet;
    /**
     * Last visible-frame top seen by updateWindowHeight; starting at 0 means a first reading of 0
     * changes nothing.
     */
    private int lastTop;
    private int currentHeight;
    
    public void setWindowLayoutParams ( WindowManager.LayoutParams wlp ) {
    	windowParamsSet = true;
        this.windowLayoutParams = wlp;
        // The passed object is modified in place and kept: it becomes a translucent, non-focusable
        // overlay at the top left, full width, that lets touches outside it reach windows below.
        this.windowLayoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        this.windowLayoutParams.flags = 
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.windowLayoutParams.format = PixelFormat.TRANSLUCENT;
        this.windowLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        this.windowLayoutParams.x = 0;
        this.windowLayoutParams.y = 0;
        this.windowLayoutParams.width = LayoutParams.MATCH_PARENT;
        // Example: statusBarHeight 0 gives a 50 px window; 60 gives 60.
        this.windowLayoutParams.height = (statusBarHeight > 0 ? statusBarHeight : 50);
        this.windowLayoutParams.setTitle("sStatusBar");
        this.windowLayoutParams.packageName = context.getPackageName();
    }
	
    private StatusBarTouchListener statusBar;

	/**
     * set touch event dispatcher for the status bar
     */
    public void setStatusBar ( StatusBarTouchListener statusBar ) {
    	this.statusBar = statusBar;
    }
	
    @Override
    public boolean onTouchEvent (MotionEvent event) {
        if (passThrough) {
            return super.onTouchEvent(event);
        }
        // Without window parameters every touch goes to ShowSettingsClickListener. With them, a
        // missing statusBar falls back to default handling; otherwise ACTION_DOWN is not forwarded
        // here, since ViewGroup offers every ACTION_DOWN to onInterceptTouchEvent, which already
        // passed it to statusBar.
        if (!windowParamsSet) {
        	ShowSettingsClickListener.handleTouch(this.context, event);
        } else if (statusBar==null) {
            return super.onTouchEvent(event);
        } else if (event.getAction() != MotionEvent.ACTION_DOWN) {
            statusBar.onStatusBarTouch(event);
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }
    
    @Override
    public boolean onInterceptTouchEvent (MotionEvent event) {
    	if (passThrough) {
            return super.onInterceptTouchEvent(event);
        }
        if (statusBar==null) {
            return super.onInterceptTouchEvent(event);
        } else if (statusBar.onStatusBarTouch(event)) {
            return true;
        } else
            return super.onInterceptTouchEvent(event);
    }

    private final Rect visibleFrame = new Rect();
    
    /**
     * collapses the window to zero height while the visible frame starts at the screen top
     */
    private void updateWindowHeight () {
        getWindowVisibleDisplayFrame(visibleFrame);
        int visibleTop = visibleFrame.top;
        // The window changes only when the top moves. Example: the top going from 0 to 75 sets the
        // height to statusBarHeight, going back to 0 sets it to 0, and a repeated 75 does nothing.
        if (visibleTop != lastTop) {
            if (visibleTop==0) {
                windowLayoutParams.height = 0;
                currentHeight = 0;
            } else {
                windowLayoutParams.height = statusBarHeight;
                currentHeight = statusBarHeight;
            }
            lastTop = visibleTop;
            updateViewLayout();
        }
    }

    private void updateViewLayout() {
        try{
            // WindowManager.updateViewLayout throws IllegalArgumentException when this view is not
            // attached to it; any exception is logged and the update dropped.
            windowManager.updateViewLayout(this, windowLayoutParams);
        }catch(Exception e){
            e.printStackTrace();
            Log.e("NotiStatusBarView", "&&&&&&&&&&&&&&&&&&&&&&& " +
                    " updateViewPosition().....e=" + e.getMessage());
        }
    }
    
    @Override
	public void onLabelChanged(CharSequence s) {
		if (statusText != null) statusText.setText(s);
	}
    
    public void setSystemStatusBarListener() {
        // The visibility listener is registered only on API level 17 and up, judged by SDK_INT
        // from this package's ShowSettingsClickListener.
        if (mobi.ralvoto.statusbar.ShowSettingsClickListener.SDK_INT >= 17) {
            Log.d("jjj", "dd setSystemStatusBarListener()...");
            setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(PhoneStatusBarView.this));
        }
    }

}
