/*
 * Checks whether the foreground task's top activity is one specific launcher class, returning that
 * class name or null.
 */
package hk.com.dratero.device;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class LauncherChecker {
	public static String knownMacAddresses[] = new String[] { "00:90:4C:14:43", "08:00:28:12:03:58" };
	
	/**
	 * Returns the class name of the top activity if it is our launcher, otherwise null.
	 */
	public static String getLauncherClassName(Context context) {
		ActivityManager actmng = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
    	// Asks for at most one task, the most recently run, so index 0 is the foreground task.
    	List<ActivityManager.RunningTaskInfo> tsks = actmng.getRunningTasks(1);
    	String className = null;
    	
    	if (tsks != null && !tsks.isEmpty()) {
    		className = tsks.get(0).topActivity.getClassName();
    		// Only an exact, case-sensitive match is kept; any other class name becomes null, as
    		// does an empty task list.
    		if (!"com.dratero.android.Launcher".equals(className)) 
    			className = null;
    	}
    	
    	return className;
	}
}
