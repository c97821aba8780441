/*
 * Installs itself as the process-wide uncaught exception handler. On a crash it broadcasts the
 * stop-alarm action and may show a toast. It then writes device and build details plus the stack
 * trace to a private .cr properties file, schedules a relaunch and kills the process.
 * LauncherApplication.getAppState() decides which activity is relaunched and whether the toast
 * appears. readCrashLogs and getCrashLogs later gather all saved .cr files into one text report
 * and delete them. init must run with a context before any crash, because handleException uses it.
 */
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

  public void init(Context context) {
    this.context = context;
    // Saved before being replaced, so it can receive exceptions this handler declines.
    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    Thread.setDefaultUncaughtExceptionHandler(this);
  }

  public void uncaughtException(Thread thread, Throwable throwable) {
    if ((!handleException(throwable)) && (this.defaultHandler != null))
      this.defaultHandler.uncaughtException(thread, throwable);
  }

  private boolean handleException(Throwable throwable)
  {
    if (throwable != null) {
      throwable.printStackTrace();
      // appState 3 selects the toast, the three-second pause and a relaunch of Launcher; the other
      // states differ only in restartApp.
      int appState = LauncherApplication.getAppState();
      Intent intent = new Intent();
      intent.setAction(Launcher.stopAlarmAction);
      this.context.sendBroadcast(intent);
      if (appState == 3) {
        String message = throwable.getLocalizedMessage();

        new RestartToastThread(this, message).start();
      }

      collectDeviceInfo(this.context);

      saveCrashLog(throwable);
      if (appState == 3) {
        // Give the toast time to be seen before restarting
        try {
          Thread.sleep(3000L);
        }
        catch (InterruptedException e)
        {
        }

      }

      // restartApp ends the process, so for a non-null throwable this method does not actually
      // return.
      restartApp(appState);
    }

    return true;
  }

  /**
   * Fills deviceInfo with the app's versionName and versionCode and with every static field of
   * Build, read by reflection.
   */
  public void collectDeviceInfo(Context context)
  {
    try {
      PackageManager pm = context.getPackageManager();
      PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);

      if (packageInfo != null) {
        this.deviceInfo.put("versionName", packageInfo.versionName == null ? "not set" : packageInfo.versionName);

        this.deviceInfo.put("versionCode", String.valueOf(packageInfo.versionCode));
      }
    }
    catch (PackageManager.NameNotFoundException e) {
    }
    Field[] fields = Build.class.getDeclaredFields();
    for (Field field : fields)
      try {
        field.setAccessible(true);
        // A null field value makes Properties.put throw, and the catch swallows that, so the field
        // is left out.
        this.deviceInfo.put(field.getName(), field.get(null) == null ? field.get(null) : field.get(null).toString());
      }
      catch (Exception e)
      {
      }
  }

  /**
   * Prints the trace and then each cause again in turn, stores the text with the extra keys in
   * deviceInfo, and writes all properties to crash-<millis>.cr in app-private storage. Returns
   * that name, or null if writing failed.
   */
  private String saveCrashLog(Throwable throwable)
  {
    StringWriter stringWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stringWriter);
    String result = null;
    throwable.printStackTrace(printWriter);
    for (Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause())
    {
      cause.printStackTrace(printWriter);
    }
    String stackTrace = stringWriter.toString();
    printWriter.close();

    this.deviceInfo.put("STACK_TRACE", stackTrace);
    this.deviceInfo.put("Builder", LauncherApplication.defaultTitleText);
    this.deviceInfo.put("BuidleTime", LauncherApplication.defaultMessageText);
    try {
      String fileName = "crash-" + System.currentTimeMillis() + ".cr";
      FileOutputStream out = this.context.openFileOutput(fileName, Context.MODE_PRIVATE);
      // Properties.store writes key=value text that readCrashLogs loads back with Properties.load.
      this.deviceInfo.store(out, "");
      out.flush();
      out.close();
      result = fileName;
    } catch (Exception e) {
    }
    return result;
  }

  private String[] listCrashFiles(Context context)
  {
    File filesDir = context.getFilesDir();
    return filesDir.list(new CrashFileFilter(this));
  }

  /**
   * Writes one key=value line per property; a key with no value prints the placeholder text
   * instead.
   */
  private void dumpProperties(Properties properties, PrintWriter writer) {
    Enumeration names = properties.propertyNames();
    while (names.hasMoreElements()) {
      String key = (String)names.nextElement();
      writer.print(key);
      writer.print('=');
      String value = (String)properties.get(key);
      if (value == null) value = "unknow.";
      writer.println(value);
    }
  }

  /**
   * Reads every .cr file in name order, which is time order for crash-<millis> names with the same
   * digit count. Each file's properties go under a header line, and the file is deleted even if
   * reading it failed. Returns an empty string when there are no files.
   */
  public String readCrashLogs(Context context, CrashFileCallback callback)
  {
    StringWriter stringWriter = new StringWriter();
    PrintWriter printWriter = new PrintWriter(stringWriter);
    Properties properties = new Properties();
    String[] fileNames = listCrashFiles(context);
    if ((fileNames != null) && (fileNames.length > 0)) {
      TreeSet sortedNames = new TreeSet();
      sortedNames.addAll(Arrays.asList(fileNames));
      Iterator iterator = sortedNames.iterator();
      while (iterator.hasNext()) {
        String fileName = (String)iterator.next();
        File file = new File(context.getFilesDir(), fileName);
        if (callback != null) callback.onFileVisited(file);
        try {
          FileInputStream in = new FileInputStream(file);
          try {
            properties.load(in);
          } finally {
            in.close();
          }
          printWriter.println(fileName + " -----");
          dumpProperties(properties, printWriter);
          // One Properties object is reused across files, so it is cleared to keep one file's keys
          // out of the next.
          properties.clear();
          printWriter.println();
          printWriter.println();
        }
        catch (FileNotFoundException e)
        {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        }

        file.delete();
      }
    }

    return stringWriter.toString();
  }

  public String getCrashLogs(Context context)
  {
    return readCrashLogs(context, null);
  }

  /**
   * appState 0 and 1 open system settings, 2 opens ExceptionActivity, and any other value opens
   * Launcher.
   */
  private void restartApp(int appState) {

      Intent intent;
      if (appState == 0) {
        intent = new Intent("android.settings.SETTINGS");
      } else if (appState == 1) {
        intent = new Intent("android.settings.SETTINGS");
      } else if (appState == 2) {
        intent = new Intent(this.context, ExceptionActivity.class);
      }
      else {
        intent = new Intent(this.context, Launcher.class);
      }
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      // Request code 0 with FLAG_UPDATE_CURRENT replaces any earlier pending intent of this kind.
      PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

      // Schedule the relaunch, then kill the current process
      AlarmManager alarmManager = (AlarmManager)this.context.getSystemService("alarm");
      // Must be set before killProcess, since nothing after that line runs; the alarm is due 100
      // ms from now.
      alarmManager.set(AlarmManager.RTC, 100L + System.currentTimeMillis(), pendingIntent);
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(10);
  }
}
