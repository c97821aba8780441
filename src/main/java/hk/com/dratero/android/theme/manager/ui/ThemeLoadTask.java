package hk.com.dratero.android.theme.manager.ui;

import android.os.AsyncTask;

import cn.belrotor.theme.ScanCallback;
import cn.belrotor.theme.ThemeInfo;
import cn.belrotor.theme.ThemeScanner;

/**
 * Loads the installed themes with their previews off the UI thread and adds each one to the
 * activity's list as it is found.
 */
class ThemeLoadTask extends AsyncTask<Object, ThemeInfo, Boolean> implements ScanCallback {
    final ThemeManagerActivity activity;

    ThemeLoadTask(ThemeManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        synchronized (activity.themes) {
            for (Object o : activity.themes)
                ((ThemeInfo) o).recycle();
            activity.themes.clear();
        }
        activity.refreshAdapter();
    }

    @Override
    protected Boolean doInBackground(Object... params) {
        return ThemeScanner.notifyThemes(activity, true, this);
    }

    @Override
    public void onProgress(int percent) {
    }

    @Override
    public void onThemeFound(ThemeInfo info) {
        // A theme found after cancellation is nobody's, so its bitmaps go at once.
        if (isCancelled())
            info.recycle();
        else
            publishProgress(info);
    }

    @Override
    protected void onProgressUpdate(ThemeInfo... infos) {
        synchronized (activity.themes) {
            for (ThemeInfo info : infos)
                activity.themes.add(info);
        }
        activity.refreshAdapter();
    }
}
