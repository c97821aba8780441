/*
 * An Application subclass that keeps a static reference to itself and, on startup, applies the
 * saved controller state, but only in the app's main process.
 */
package hk.com.dratero.android.controller7;

import android.util.Log;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseApp;

import org.ralvoto.uihelper.util.BlurSettings;

public class ControllerApp extends MultiLanguageBaseApp {
	private static ControllerApp instance = null;   //singleton

	public ControllerApp() {
		super();    //notice: any code before super() is not allowed.
		instance = this;
	}
	
    @Override
    public void onCreate() {
    	try {
    		super.onCreate();
    	}catch(Exception e) {
    		e.printStackTrace();
    	}
    	
    	// Android runs Application.onCreate in every process of the app, so comparing the process
    	// name with the package name keeps receiver registration and the service start in the main
    	// process only.
    	String curProcName = BlurSettings.getProcessName(getApplicationContext());
		if(getApplicationContext().getPackageName().equals(curProcName)) {	    		
	    	Log.i("ControllerApp7", "current in main process, do init : " + BlurSettings.getProcessName(this));
	    	ControllerManager.getInstance(this).applyState();
		} else {
			Log.i("ControllerApp7", "current is not in main process , return onCreate : " + BlurSettings.getProcessName(this));
		}
    }
    
}
