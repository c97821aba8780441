/*
 * Application subclass whose onCreate runs the base setup, then compares the process name reported
 * by BlurSettings.getProcessName with the package name and logs and returns when they differ.
 */
package hk.com.dratero.android.dialer;

import android.util.Log;

import cn.belrotor.ioslikeui.multilangsupport.MultiLanguageBaseApp;

import org.ralvoto.uihelper.util.BlurSettings;

public class DialerApplcation extends MultiLanguageBaseApp{
	
	 @Override  
     public void onCreate() { 
		 super.onCreate();
		
		 String currentProcessName = BlurSettings.getProcessName(getApplicationContext());
         String packageName = getApplicationContext().getPackageName();
         // When they match, nothing else happens here after the base setup either.
         if (!packageName.equals(currentProcessName)) {
        	 Log.i("DialerApplcation", "current is not in main process , return onCreate : "  
                     + BlurSettings.getProcessName(this));
             return;
         }
	 }
}
