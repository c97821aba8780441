/*
 * Application subclass that stores a static reference to itself when it is constructed. In the
 * main process only, it starts listening to the default shared preferences and starts or stops the
 * locker controller according to the lock-enabled preference. Later preference changes reach
 * startOrStopLocker again through PreferenceChangeListener.
 */
package com.dratero.android.locker;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseApp;

import com.dratero.android.locker.settings2.LockerPrefs;

import org.ralvoto.uihelper.util.BlurSettings;

public class LockerApp extends MultiLanguageBaseApp {
	
    static LockerApp instance = null;
    /**
     * Kept in a field because SharedPreferences holds only weak references to registered
     * listeners, so a listener held in a local variable could be garbage collected and stop
     * firing.
     */
    SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = new PreferenceChangeListener(this);

    public static LockerApp getInstance() {
        return instance;
    }
    
    public LockerApp() {
        super();
        // Set in the constructor, so getInstance already returns this object before onCreate runs.
        instance = this;
    }
	
	@Override
    public void onCreate() {
        super.onCreate();
        
        String processName = (BlurSettings.getProcessName(getApplicationContext()));
		// Registration and the locker start run only in the process whose name equals the package
		// name; any other process of the app skips both.
		if (getApplicationContext().getPackageName().equals(processName)){
		    registerPreferenceListener();
		    startOrStopLocker();
		}
        
    }
    
	public void registerPreferenceListener() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.registerOnSharedPreferenceChangeListener(preferenceListener);
    }
    
    public void startOrStopLocker() {
        if (LockerPrefs.isLockEnabled(getApplicationContext())) {
            LockerController.getInstance(getApplicationContext()).start();
        } else {
            LockerController.getInstance(getApplicationContext()).stop();
        }
    }

}
