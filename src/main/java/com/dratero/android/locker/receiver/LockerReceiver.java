/*
 * Turns system and app broadcasts into calls on a LockScreenView. These cover battery, power,
 * phone state, alarms, a time action, volume and an unlock request, and most of them map to
 * showEffect with a numeric code. register() hooks the receiver to the context and reports the
 * battery state from the sticky battery intent at once. It also attaches a PhoneStateListener, so
 * call state can arrive both as a broadcast and as a listener callback. unregister() undoes both
 * and must follow a matching register(), because unregisterReceiver throws for a receiver that is
 * not registered.
 */
package com.dratero.android.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dratero.android.locker.settings2.LockScreenView;

public class LockerReceiver extends BroadcastReceiver {
    /**
     * Package-private so that LockerPhoneStateListener can reach the view through this receiver.
     */
    LockScreenView listener = null;
    
    private Context context = null;
    private IntentFilter filter = null;
	private TelephonyManager telephonyManager = null;
	/**
	 * One fixed instance, because TelephonyManager.listen with LISTEN_NONE in unregister() only
	 * stops callbacks for the same object that register() passed in.
	 */
	private final PhoneStateListener phoneStateListener = new LockerPhoneStateListener(this);
    
    public LockerReceiver(Context context, LockScreenView listener) {
    	this.context = context;
    	this.listener = listener;
    }
    
    /**
     * Builds the filter once and caches it; unregister() clears the cache, so the next register()
     * builds a new one.
     */
    private IntentFilter buildFilter() {
        if (null != filter) {
            return filter;
        }
        
        filter = new IntentFilter();
        
        //充电信息变化
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        filter.addAction(Intent.ACTION_BATTERY_OKAY);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        //电话信息变化
        if(!"MI 2A".equals(Build.MODEL)){
        	filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        }
        
        filter.addAction("com.android.deskclock.ALARM_ALERT"); //原生
        filter.addAction("com.dratero.android.clock.ALARM_ALERT"); //我们的闹钟
        filter.addAction("com.dratero.reminder.broadcast.ReminderReciver");
        
        filter.addAction("com.dratero.TIME_ACTION");
        
        //声音
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        
        //通知解锁
        filter.addAction("com.dratero.android.action.SCREENLOCKER_UNLOCK");
        // Priority only changes delivery order for ordered broadcasts; the maximum value puts this
        // receiver first among them.
        filter.setPriority(Integer.MAX_VALUE);
        
        return filter;
    }
    
    public void register() {
        /*
         * Retrieve the current sticky broadcast to get battery level
         */
        
        Intent batteryStatus = context.registerReceiver(this, buildFilter());
        
        // registerReceiver returns the current sticky ACTION_BATTERY_CHANGED intent, or null if
        // there is none yet, in which case no initial battery state is sent.
        if (null != batteryStatus) {
        	int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        	int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        	
        	// battery level
        	listener.showEffect(10001, level, scale, null, 0L);
        	// Any nonzero plugged value counts as charging. Here the second argument is 0, while
        	// ACTION_POWER_CONNECTED in onReceive sends 1.
        	int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            if (plugged != 0) {
                /*
                 * the phone is being charged now
                 */
            	listener.showEffect(10003, 0, 0, null, 0L);
            }
        }
        // Fetched once and kept, so unregister() can detach the listener from the same manager.
        if(telephonyManager == null){
        	telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
	} 
    
    public void unregister() {
    	context.unregisterReceiver(this);
    	filter = null;
    	if(telephonyManager != null){
    		telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    	}
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        // A receiver built with a null view ignores every broadcast.
        if (null == listener) {
            return;
        }
        
        if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            listener.showEffect(10001, level, scale, null, 0L);
        } else if (action.equals(Intent.ACTION_BATTERY_OKAY)) {
            String batteryLow = intent.getDataString();
            listener.showEffect(10002, 0, 0, batteryLow, 0L);
        } else if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
            listener.showEffect(10003, 1, 0, null, 0L);
        } else if (action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            listener.showEffect(10004, 0, 0, null, 0L);
        } else if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // The extra's string maps to the int constants: RINGING gives CALL_STATE_RINGING,
            // OFFHOOK gives CALL_STATE_OFFHOOK, and anything else, including a missing extra,
            // gives CALL_STATE_IDLE. The view can therefore get 10007 both from here and from
            // LockerPhoneStateListener.
            int callState = TelephonyManager.EXTRA_STATE_RINGING.equals(state) ? TelephonyManager.CALL_STATE_RINGING
                    : TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state) ? TelephonyManager.CALL_STATE_OFFHOOK
                    : TelephonyManager.CALL_STATE_IDLE;
            listener.showEffect(10007, callState, 0, null, 0L);
        } else if (action.equals("com.android.deskclock.ALARM_ALERT") ||
        		   action.equals("com.dratero.android.clock.ALARM_ALERT") ||
                   action.equals("com.dratero.reminder.broadcast.ReminderReciver")) {
            // The three alarm and reminder actions share one response: starting the view's
            // animation instead of sending a showEffect code.
            listener.startAnimation();
        } else if (action.equals("com.dratero.TIME_ACTION")) {
            listener.showEffect(10013, 0, 0, null, 0L);
        } else if(action.equals("android.media.VOLUME_CHANGED_ACTION")){
        	//sound
        	Bundle extras = intent.getExtras();
        	if (extras!=null) {
        		// The volume is read from the extras bundle by key and unboxed from Integer before
        		// being sent as the first argument.
        		int volume = (Integer)extras.get("android.media.EXTRA_VOLUME_STREAM_VALUE");
        		listener.showEffect(10012, volume, 0, null, 0L);
        	}
        }else if(action.equals("com.dratero.android.action.SCREENLOCKER_UNLOCK")){
        	// The package name from the unlock broadcast goes through as the object argument, with
        	// both number arguments 0.
        	String packageName = intent.getStringExtra("com.dratero.android.extra.PACKAGE_NAME");
        	listener.showEffect(10014, 0, 0, packageName, 0L);
        }
    }
}
