/*
 * Reacts to screen on, screen off and an app-defined lock action by driving a LockScreenView.
 * register() attaches the receiver with a lazily built filter, and unregister() detaches it and
 * drops the cached filter. unregister() must follow a matching register().
 */
package com.dratero.android.locker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dratero.android.locker.settings2.LockScreenView;

public class ScreenOnOffReceiver extends BroadcastReceiver {
    private LockScreenView listener = null;
    private Context context = null;
    private IntentFilter filter = null;
    
    public ScreenOnOffReceiver(Context context, LockScreenView listener) {
        this.context = context;
        this.listener = listener;
    }
    
    private IntentFilter buildFilter() {
        if (null != filter) {
            return filter;
        }
        
        filter = new IntentFilter();
        
        //Screen Status
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        
        // The app's own lock action is handled alongside ACTION_SCREEN_OFF, so a lock request
        // resets the view even while the screen stays on.
        filter.addAction("com.dratero.android.action.SCREENLOCKER_LOCK");
        filter.setPriority(Integer.MAX_VALUE);
        
        return filter;
    }
    
    public void register() {
        context.registerReceiver(this, buildFilter());
    }
    
    public void unregister() {
        context.unregisterReceiver(this);
        // Clearing the cache makes the next register() build the filter again.
        filter = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == listener) {
            return;
        }
        
        String action = intent.getAction();
        
        // Turning the screen on stops the animation without resetting the view.
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
        	listener.stopAnimation();
        } else if (Intent.ACTION_SCREEN_OFF.equals(action) || "com.dratero.android.action.SCREENLOCKER_LOCK".equals(action)) {
        	listener.resetView();
        	// Both screen off and the lock action reset the view; only the lock action also stops
        	// the animation, and it does so after the reset.
        	if("com.dratero.android.action.SCREENLOCKER_LOCK".equals(action)){
        		listener.stopAnimation();
        	}
        } 
    }
}
