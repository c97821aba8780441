/*
 * Ties one DownloadTask to its list entry. As events arrive, it updates the entry's downloading
 * flag and progress and refreshes the list. On a successful finish it resolves the downloaded
 * file's path and asks the activity to install it; a failed result shows a short toast naming the
 * app.
 */
package hk.com.dratero.android.apkinstaller;

import hk.com.dratero.android.R;
import android.os.AsyncTask;
import android.widget.Toast;

import hk.com.dratero.android.service.DownloadCallback;
import hk.com.dratero.android.service.DownloadTask;

class InstallCallback implements DownloadCallback {

    final ApkInstallActivity ctx;
    final DownloadingAppInfo appInfo;

    InstallCallback(ApkInstallActivity ctx, DownloadingAppInfo appInfo) {
        this.ctx = ctx;
        this.appInfo = appInfo;
    }

    @Override
    public void onStart() {
        ((AppListAdapter) ctx.listView.getAdapter()).notifyDataSetChanged();

        appInfo.setDownloading(true);
        appInfo.setProgress(0);
    }

    @Override
    public void onFinish(String url, int result) {
        hideProgress();

        // Result 0 counts as success; a null resolved path skips the install without any message.
        if (result == 0) {

            String filePath = DownloadTask.resolvePath(appInfo.getUrl());
            if (filePath != null) {
                appInfo.setFilePath(filePath);
                ctx.installApp(appInfo);
            }
        } else {
            Toast.makeText(ctx, appInfo.getName() + " " + ctx.getString(R.string.download_fail),
                    Toast.LENGTH_SHORT).show();
        }

        DownloadTask task = appInfo.task;
        // Cancels the task if its status is still anything other than finished.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancel(true);
        }
    }

    @Override
    public void onProgress(String url, int percent) {
        // Redraws only when progress enters a new tens band. With 23 stored, a report of 29 gives
        // 2 >= 2 and is ignored; a report of 31 gives 2 < 3 and updates.
        if (appInfo.getProgress() / 10 >= percent / 10)
            return;

        appInfo.setProgress(percent);
        ((AppListAdapter) ctx.listView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public void onError(String message) {
        hideProgress();
    }

    /**
     * Both finish and error clear the downloading flag, so the row shows its action panel again.
     */
    private void hideProgress() {
        appInfo.setDownloading(false);
        ((AppListAdapter) ctx.listView.getAdapter()).notifyDataSetChanged();
    }
}
