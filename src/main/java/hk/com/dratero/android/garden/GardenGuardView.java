/*
 * Lock screen view that shows either a pattern lock or an iPhone-style password lock, depending on
 * the theme's lock settings. initViews inflates both containers, attaches GuardUnlockListener to
 * the pattern view and this view as the password listener, creates a GuardHandler, and then calls
 * showLockView to add one container as the only child. Password changes reach the handler as
 * delayed messages. applyState, scheduleClearPattern and lockOut change the pattern view's state,
 * pending clear and lockout countdown, and are package-visible so that other classes can call
 * them. Children are measured with this view's own specs and placed at the top-left corner.
 */
package hk.com.dratero.android.garden;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.belrotor.ioslikeui.IPhoneLockPasswordView;
import cn.belrotor.ioslikeui.OnPasswordChangedListener;

import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.R;
import hk.com.dratero.android.ui.ios.cb.SettingsHelper;
import hk.com.dratero.android.util.AppLockPatternUtils;
import hk.com.dratero.android.util.FeedbackState;
import hk.com.dratero.android.util.LockPatternView;
import hk.com.dratero.android.util.PatternCallback;

public class GardenGuardView  extends ViewGroup implements OnPasswordChangedListener{
	Context context = null;
	AppLockPatternUtils config = null;
	Toast toast = null;
	int failedAttempts;
	
    LockPatternView patternView = null;  // the actual thing that receives touch events

    private LinearLayoutWithDefaultTouchRecepient patternContainer = null;
    
    IPhoneLockPasswordView passwordView = null;
    private LinearLayout passwordContainer =null;
    
    OnUnlockListener listener = null;
    
    /**
     * A single shared runnable lets scheduleClearPattern remove a pending clear before posting it
     * again.
     */
    Runnable clearPatternTask =  new PatternClearTask(this);
    private CountDownTimer lockoutTimer;
    private Handler messageHandler;
	
	
	public GardenGuardView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}
	public GardenGuardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}
	public GardenGuardView(Context context) {
		super(context);
		initViews(context);
	}
	
	public void setLister(OnUnlockListener lister){
		this.listener = lister;
	}
	
	/**
	 * Returns whether a lock view was added. If locking is disabled, or the hide_password_switch
	 * preference is true (its default), the view is left with no child and false is returned. Lock
	 * type 0 selects the pattern; any other value selects the password.
	 */
	public boolean showLockView() {
        boolean shown = true;
        if (Launcher.themeHelper.isLockEnabled()) {
            int mode = Launcher.themeHelper.getLockType();
            removeAllViews();
            
            boolean hidePassword=Boolean.valueOf(SettingsHelper.getInstance(context).getPreferences().getBoolean("hide_password_switch", true));
            if (!hidePassword){
            	if (mode == 0) {
                    // Stale input is wiped before the container is shown again.
                    patternView.reset();
                    patternView.clearPattern();
                    addView(patternContainer);
                } else  {
                    passwordView.reset();
                    addView(passwordContainer);
                }
            }else{
            	shown=false;
            }
        } else {
            removeAllViews();
            shown = false;
        }
        return shown;
    }
    /**
     * Every child is laid out from the top-left corner at its measured size, so children overlap
     * instead of stacking.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }
    /**
     * Each child gets this view's own measure specs unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = this.getChildAt(i);
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }	
	/**
	 * config is set first because the tactile feedback setting is read from it below. Field
	 * initializers such as patternListener and clearPatternTask run before the constructor body,
	 * so they are already set when this method runs.
	 */
	private void initViews(Context context) {
        this.context = context;
        this.config = Launcher.themeHelper.getLockManager();
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);
        // pattern view init
        patternContainer = (LinearLayoutWithDefaultTouchRecepient) layoutInflater
                .inflate(R.layout.xlocker_keyguard_screen_unlock_portrait, null);
        patternView = (LockPatternView) patternContainer.findViewById(R.id.lockPatternView);
        // password view init
        passwordContainer = (LinearLayout) layoutInflater.inflate(R.layout.
                xlocker_iphone_password_view, null);
        passwordView
                        = (IPhoneLockPasswordView) passwordContainer.findViewById(R.id.passwordView);

        patternView.setTactileFeedbackEnabled(config.isTactileFeedbackEnabled());
        patternView.setOnPatternListener(patternListener);
        patternContainer.setDefaultTouchRecepient(patternView);
        passwordView.setOnPasswordLister(this);

        toast = Toast.makeText(this.context, "toast", Toast.LENGTH_SHORT);
        // The handler has to exist before any password change arrives, because onPasswordChanged
        // posts to it.
        messageHandler = new GuardHandler(this);
        showLockView();
    }
	private PatternCallback patternListener = new GuardUnlockListener(this);
	

    /**
     * LockedOut clears and disables the pattern, NeedToUnlock enables it for input again, and
     * NeedToUnlockWrong also shows the wrong-pattern mode and a mismatch toast. Any other state is
     * ignored.
     */
    void applyState(GuardState state) {
        switch(state){
            case LockedOut:
                patternView.clearPattern();
                patternView.setEnabled(false);
                break;
            case NeedToUnlock:
                patternView.setEnabled(true);
                patternView.enableInput();
                break;
            case NeedToUnlockWrong:
                patternView.setDisplayMode(FeedbackState.Wrong);
                patternView.setEnabled(true);
                patternView.enableInput();
                // Cancelling first makes repeated failures replace the visible message instead of
                // queueing behind it.
                toast.cancel();
                toast.setText(R.string.xlocker_password_not_match_alert);
                toast.show();
                break;
            default:
                break;
        }
    }
    /**
     * Removing before posting keeps at most one clear pending and restarts its two-second delay.
     */
    final void scheduleClearPattern() {
        patternView.removeCallbacks(clearPatternTask);
        // clear pattern delay 2 seconds
        patternView.postDelayed(clearPatternTask, 2000);
    }
    
    
    /**
     * The deadline is on the elapsedRealtime clock. Example: a deadline of 65000 at an elapsed
     * time of 35000 starts a 30000 ms countdown that ticks every 1000 ms.
     */
    void lockOut(long deadline) {
        applyState(GuardState.LockedOut);
        long elapsedRealTime = SystemClock.elapsedRealtime();
        lockoutTimer = new GuardLockoutTimer(this,deadline - elapsedRealTime, 1000);
        lockoutTimer.start();
    }
 
	/**
	 * The password text is not handled inside this callback; it goes to the handler as message
	 * 100, 100 ms later.
	 */
	@Override
	public void onPasswordChanged(String passwordContent) {
		Message msg = new Message();
        msg.what = 100;
        msg.obj = passwordContent;
        messageHandler.sendMessageDelayed(msg, 100);
	}
	
}
