/*
 * Wraps android.util.Log with one helper per level. Every helper routes through printLog, which
 * drops anything below ERROR, so debug, info and warning calls print nothing and return 0.
 */
package hk.com.dratero.android.util;

import android.util.Log;

public final class LogUtils {

    public static int logDebug(String tag, String msg) {
         return printLog(Log.DEBUG, tag, msg);
    }

    public static int logInfo(String tag, String msg) {
        return printLog(Log.INFO, tag, msg);
    }

    public static int logWarning(String tag, String msg) {
        return printLog(Log.WARN, tag, msg);
    }

    public static int logWarningWithTrace(String tag, String msg, Throwable ex) {
        return printLog(Log.WARN, tag, msg + '\n' + getStackTraceString(ex));
    }

    public static int logError(String tag, String msg) {
        return printLog(Log.ERROR, tag, msg);
    }

    public static int logErrorWithTrace(String tag, String msg, Throwable ex) {
        return printLog(Log.ERROR, tag, msg + '\n' + getStackTraceString(ex));
    }

    public static String getStackTraceString(Throwable ex) {
        return Log.getStackTraceString(ex);
    }

    // Only errors are printed
    public static int printLog(int priority, String tag, String msg) {
        // Log priorities rise from VERBOSE through DEBUG, INFO and WARN to ERROR and ASSERT, so
        // only ERROR and ASSERT pass. The result is Log.println's return value, or 0 when the
        // message is filtered.
        if (priority >= Log.ERROR) {
            return Log.println(priority, tag, msg);
        } else {
            return 0;
        }
    }
}
