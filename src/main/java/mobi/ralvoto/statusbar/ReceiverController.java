/*
 * Turns power, screen, dialog-close, configuration and background-refresh broadcasts into calls on
 * a StatusBarTouchListener and on added StatusBarListener callbacks. The constructor registers the
 * receiver and also starts a call-state listener on TelephonyManager. The charging flag comes from
 * the last power broadcast and is pushed to each callback when it is added and on every change.
 * Screen on and off drive messages on a handler.
 */
package mobi.ralvoto.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.belrotor.ioslikeui.graphics.WeakHandler;

import java.util.ArrayList;
import java.util.List;

public class ReceiverController extends BroadcastReceiver {
	
	StatusBarTouchListener listener;
	private boolean charging = false;
	private final List callbacks = new ArrayList();
	
	public ReceiverController (Context context, StatusBarTouchListener listener) {
		
		// The field is still null here, so a null argument leaves no listener until setListener is
		// called.
		this.listener = listener==null ? this.listener : listener;
		IntentFilter f = new IntentFilter();
		f.addAction(Intent.ACTION_POWER_CONNECTED);
		f.addAction(Intent.ACTION_POWER_DISCONNECTED);
		f.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		f.addAction(Intent.ACTION_SCREEN_OFF);
		f.addAction(Intent.ACTION_SCREEN_ON);
		f.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		f.addAction(INTENT_REFRESH_EXPANDED_STATUSBAR_BACK_GROUND);
		context.registerReceiver(this, f);
		
		TelephonyManager phoneManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		phoneManager.listen(new CallStateListener(this), PhoneStateListener.LISTEN_CALL_STATE);
	}
	
	public ReceiverController ( Context c ){
		this(c, null);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String action = intent.getAction();
	    // charging starts false and only plug and unplug broadcasts change it, so it reflects plug
	    // events seen since construction.
	    if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
	        charging = true;
	        dispatchPowerState();
	    } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
	        charging = false;
	        dispatchPowerState();
	    } else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
	        if (listener != null) listener.collapsePanel();
	    } else if (Intent.ACTION_CONFIGURATION_CHANGED.equals(action)) {
	        if (listener != null) listener.onResourcesChanged();
	    } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
	        if (listener != null) listener.collapsePanel();
	        // Screen off cancels both pending messages and posts SCREEN_OFF_MSG after 5000 ms; a
	        // screen-on within that time removes it and posts SCREEN_SATE_CHANGED at once.
	        handler.removeMessages(SCREEN_SATE_CHANGED);
	        handler.removeMessages(SCREEN_OFF_MSG);
	        handler.sendEmptyMessageDelayed(SCREEN_OFF_MSG, 5000);
	    } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
	        handler.removeMessages(SCREEN_SATE_CHANGED);
	        handler.removeMessages(SCREEN_OFF_MSG);
	        handler.sendEmptyMessage(SCREEN_SATE_CHANGED);
	    } else if (INTENT_REFRESH_EXPANDED_STATUSBAR_BACK_GROUND.equals(action)) {
	        this.dispatchRefresh();
	    }
	}
	
	/**
     * set status bar's touch event dispatcher
     */
	public void setListener(StatusBarTouchListener listener) {
		this.listener = listener;
	}	
	
	final void dispatchAttach () {
		// Callbacks are visited newest first.
		for (int i=callbacks.size()-1; i>=0; i--) {
			((StatusBarListener)callbacks.get(i)).register();
		}
	}
	final void dispatchDetach () {
		for (int i=callbacks.size()-1; i>=0; i--) {
			((StatusBarListener)callbacks.get(i)).unregister();
		}
	}
	private void dispatchRefresh () {
		for (int i=callbacks.size()-1; i>=0; i--) {
			((StatusBarListener)callbacks.get(i)).onRefresh();
		}
	}
	private void dispatchPowerState () {
		for (int i=callbacks.size()-1; i>=0; i--) {
			((StatusBarListener)callbacks.get(i)).onPowerChanged(charging);
		}
	}
	
	public void addCallback ( StatusBarListener callback ) {
		callbacks.add(callback);
		// A new callback is brought up to date at once with a refresh and the current charging
		// flag.
		callback.onRefresh();
		callback.onPowerChanged(charging);
	}
	
    public static final String INTENT_REFRESH_EXPANDED_STATUSBAR_BACK_GROUND = 
    					"hk.com.dratero.android.notification.action.REFRESH_EXPAND_STATUSBAR_BG";
	public static final int SCREEN_OFF_MSG = 1001;
	public static final int SCREEN_SATE_CHANGED = 1000;
	
	/**
	 * Field initializers run before the constructor body, so handler is set before the receiver is
	 * registered.
	 */
	private final WeakHandler handler = new ReceiverHandler(this, this);
}
