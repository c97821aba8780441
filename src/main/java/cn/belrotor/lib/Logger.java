/*
 * Forwards tagged debug, info and error messages to android.util.Log at the matching priority.
 */
package cn.belrotor.lib;

import android.util.Log;

public final class Logger {

	public static int debug(String tag, String msg){
		return println(Log.DEBUG, tag, msg);
	}
	
	public static int info(String tag, String msg){
		return println(Log.INFO, tag, msg);
	}
	
	public static int error(String tag, String msg){
		return println(Log.ERROR, tag, msg);
	}
	
	public static int println(int level, String tag, String msg){
		// Log.VERBOSE is the lowest standard priority, so only lower levels are dropped, returning
		// 0.
		if(level >= Log.VERBOSE){
			return Log.println(level, tag, msg);
		}else{
			return 0;
		}
	}
}
