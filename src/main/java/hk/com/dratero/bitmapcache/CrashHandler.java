package hk.com.dratero.bitmapcache;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import hk.com.dratero.android.ExceptionActivity;
import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.LauncherApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.TreeSet;

/**
 * Process-wide uncaught-exception handler: it writes a crash log, then schedules a restart and
 * kills the process.
 */
public class CrashHandler
  implements Thread.UncaughtExceptionHandler
{
  public static final String TAG = CrashHandler.class.getName();

  private Thread.UncaughtExceptionHandler defaultHandler;

  private static CrashHandler instance = null;
 Context context;
  private Properties deviceInfo = new Properties();
  private final boolean enabled = true;

  private CrashHandler()
  {
  }

  public static CrashHandler getInstance()
  {
    if (instance == null) {
      instance = new CrashHandler();
    }
    return instance;
  }

  /**
   * Must run before crashes should be caught; the context is used for the broadcast, the log file
   * and the restart.
   */
  public void init(Context paramContext) {
    this.context = paramContext;
    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  public void uncaughtException(Thread paramThread, Throwable paramThrowable) {
    if ((!handleException(paramThrowable)) && (this.defaultHandler != null))
      this.defaultHandler.uncaughtException(paramThread, paramThrowable);
  }

  /**
   * Order matters: the stop-alarm broadcast goes first and the log is written before restartApp,
   * which kills the process and never returns. Always reports the exception as handled.
   */
  private boolean handleException(Throwable paramThrowable)
  {
    if (paramThrowable != null) {
      paramThrowable.printStackTrace();
      int m = LauncherApplication.getAppState();
      Intent localIntent = new Intent();
      localIntent.setAction(Launcher.stopAlarmAction);
      this.context.sendBroadcast(localIntent);
      // Only model 3 shows the message in a toast, and only it waits 3 s before the restart.
      if (m == 3) {
        String message = paramThrowable.getLocalizedMessage();

        new RestartToastThread(this, message).start();
      }

      collectDeviceInfo(this.context);

      saveCrashLog(paramThrowable);
      if (m == 3) {
        // Give the toast time to be seen before restarting
        try {
          Thread.sleep(3000L);
        }
        catch (InterruptedException localInterruptedException)
        {
        }

      }

      restartApp(m);
    }

    return true;
  }

  /**
   * Adds the app version and every static field of Build to deviceInfo, which keeps its entries
   * between calls; unreadable fields are skipped.
   */
  public void collectDeviceInfo(Context paramContext)
  {
    try {
      PackageManager localPackageManager = paramContext.getPackageManager();
      PackageInfo localPackageInfo = localPackageManager.getPackageInfo(paramContext.getPackageName(), 1);

      if (localPackageInfo != null) {
        this.deviceInfo.put("versionName", localPackageInfo.versionName == null ? "not set" : localPackageInfo.versionName);

        this.deviceInfo.put("versionCode", String.valueOf(localPackageInfo.versionCode));
      }
    }
    catch (PackageManager.NameNotFoundException localNameNotFoundException) {
    }
    Field[] arrayOfField = Build.class.getDeclaredFields();
    for (Field localField : arrayOfField)
      try {
        localField.setAccessible(true);
        // A null value makes Properties.put throw NullPointerException, which the catch swallows,
        // so such fields are left out.
        this.deviceInfo.put(localField.getName(), localField.get(null) == null ? localField.get(null) : localField.get(null).toString());
      }
      catch (Exception localException)
      {
      }
  }

  /**
   * Writes the stack trace, builder info and device info to crash-<millis>.cr in the app's files
   * directory; returns the file name, or null if writing failed.
   */
  private String saveCrashLog(Throwable paramThrowable)
  {
    StringWriter localStringWriter = new StringWriter();
    PrintWriter localPrintWriter = new PrintWriter(localStringWriter);
    String result = null;
    paramThrowable.printStackTrace(localPrintWriter);
    // Causes are printed again after the full trace, which already includes them, so each appears
    // twice in the log.
    for (Throwable localThrowable = paramThrowable.getCause(); localThrowable != null; localThrowable = localThrowable.getCause())
    {
      localThrowable.printStackTrace(localPrintWriter);
    }
    String stackTrace = localStringWriter.toString();
    localPrintWriter.close();

    this.deviceInfo.put("STACK_TRACE", stackTrace);
    this.deviceInfo.put("Builder", LauncherApplication.defaultTitleText);
    this.deviceInfo.put("BuidleTime", LauncherApplication.defaultMessageText);
    try {
      // A millisecond timestamp gives each crash its own file and lets the name-sorted read follow
      // time order.
      String fileName = "crash-" + System.currentTimeMillis() + ".cr";
      FileOutputStream localFileOutputStream = this.context.openFileOutput(fileName, 0);
      this.deviceInfo.store(localFileOutputStream, "");
      localFileOutputStream.flush();
      localFileOutputStream.close();
      result = fileName;
    } catch (Exception localException) {
    }
    return result;
  }

  private String[] listCrashFiles(Context paramContext)
  {
    File localFile = paramContext.getFilesDir();
    return localFile.list(new CrashFileFilter(this));
  }

  /**
   * Prints one key=value line per property, and "unknow." when a value is missing.
   */
  private void dumpProperties(Properties paramProperties, PrintWriter paramPrintWriter) {
    Enumeration localEnumeration = paramProperties.propertyNames();
    while (localEnumeration.hasMoreElements()) {
      String key = (String)localEnumeration.nextElement();
      paramPrintWriter.print(key);
      paramPrintWriter.print('=');
      String value = (String)paramProperties.get(key);
      if (value == null) value = "unknow.";
      paramPrintWriter.println(value);
    }
  }

  /**
   * Reads every .cr file in name order into one report and deletes each file even if reading
   * failed; returns "" when none exist.
   */
  public String readCrashLogs(Context paramContext, CrashFileCallback paramCrashFileCallback)
  {
    StringWriter localStringWriter = new StringWriter();
    PrintWriter localPrintWriter = new PrintWriter(localStringWriter);
    Properties localProperties = new Properties();
    String[] arrayOfString = listCrashFiles(paramContext);
    if ((arrayOfString != null) && (arrayOfString.length > 0)) {
      TreeSet localTreeSet = new TreeSet();
      localTreeSet.addAll(Arrays.asList(arrayOfString));
      Iterator localIterator = localTreeSet.iterator();
      while (localIterator.hasNext()) {
        String fileName = (String)localIterator.next();
        File localFile = new File(paramContext.getFilesDir(), fileName);
        if (paramCrashFileCallback != null) paramCrashFileCallback.onFileVisited(localFile);
        try {
          FileInputStream localFileInputStream = new FileInputStream(localFile);
          try {
            localProperties.load(localFileInputStream);
          } finally {
            localFileInputStream.close();
          }
          localPrintWriter.println(fileName + " -----");
          dumpProperties(localProperties, localPrintWriter);
          // Cleared per file so keys from one log do not carry into the next.
          localProperties.clear();
          localPrintWriter.println();
          localPrintWriter.println();
        }
        catch (FileNotFoundException localFileNotFoundException)
        {
          localFileNotFoundException.printStackTrace();
        } catch (IOException localIOException) {
          localIOException.printStackTrace();
        }

        localFile.delete();
      }
    }

    return localStringWriter.toString();
  }

  public String getCrashLogs(Context paramContext)
  {
    return readCrashLogs(paramContext, null);
  }

  /**
   * Models 0 and 1 open system settings, model 2 opens ExceptionActivity, and any other value
   * relaunches Launcher.
   */
  private void restartApp(int mm) {

      Intent intent;
      if (mm == 0) {
        intent = new Intent("android.settings.SETTINGS");
      } else if (mm == 1) {
        intent = new Intent("android.settings.SETTINGS");
      } else if (mm == 2) {
        intent = new Intent(this.context, ExceptionActivity.class);
      }
      else {
        intent = new Intent(this.context, Launcher.class);
      }
      intent.setFlags(337641472);
      PendingIntent localPendingIntent = PendingIntent.getActivity(this.context, 0, intent, 134217728);

      // Schedule the relaunch, then kill the current process
      AlarmManager localAlarmManager = (AlarmManager)this.context.getSystemService("alarm");
      // The alarm fires 100 ms after the process is killed, so the activity starts in a fresh
      // process.
      localAlarmManager.set(1, 100L + System.currentTimeMillis(), localPendingIntent);
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(10);
  }
}
