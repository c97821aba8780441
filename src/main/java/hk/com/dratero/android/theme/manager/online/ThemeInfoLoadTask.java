/*
 * Turns installed themes into list entries as the scanner reports them. doInBackground hands this
 * task to ThemeScanner as its ScanCallback. Each onThemeFound copies the theme's fields into a new
 * AppInfo and adds the package's version when the package exists. It then posts the entry to the
 * activity's handler, so the list is changed on the handler's thread and not from this callback's
 * thread.
 */
package hk.com.dratero.android.theme.manager.online;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import cn.belrotor.theme.ScanCallback;
import cn.belrotor.theme.ThemeInfo;
import cn.belrotor.theme.ThemeScanner;

import java.lang.ref.SoftReference;

/**
 * Finds the installed themes and hands each to the list's handler as it is found: what 1, arg1 1
 * (one entry), arg2 1 (installed here).
 */
class ThemeInfoLoadTask extends AsyncTask<Uri, Void, Boolean> implements ScanCallback {
    private final AppListActivity activity;
    private final Handler handler;

    ThemeInfoLoadTask(AppListActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    protected Boolean doInBackground(Uri... uris) {
        // The task's result is whatever the scanner returns; onProgress is left empty, so
        // percentages are dropped.
        return ThemeScanner.notifyThemes(activity, true, this);
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onThemeFound(ThemeInfo theme) {
        // After cancel, the theme is recycled to release what it holds and is never posted.
        if (isCancelled()) {
            theme.recycle();
            return;
        }
        AppInfo info = new AppInfo();
        info.packageName = theme.packageName;
        info.title = theme.title;
        // Fields are copied only when non-null, so AppInfo's own defaults stay in place for
        // missing values.
        if (theme.backgroundRef != null)
            info.author = theme.backgroundRef;
        info.makerFlag = theme.themeType;
        if (theme.thumbnail != null)
            info.previewRef = new SoftReference(theme.thumbnail);
        // The version fields come from the package manager; when the package is not found,
        // AppInfo's default version fields stay as they were.
        try {
            PackageInfo pi = activity.getPackageManager().getPackageInfo(theme.packageName, 0);
            info.versionCode = pi.versionCode;
            if (pi.versionName != null)
                info.version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own themes are not packages
        }
        Message msg = handler.obtainMessage(1, 1, 1, info);
        handler.sendMessage(msg);
    }
}
