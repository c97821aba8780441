/*
 * Collects the apps to show on a background thread and hands each one to the UI thread as soon as
 * it is found. For a file URI it scans the APK files in that folder and reads each archive's info.
 * For any other URI it uses the remote JSON list, which is cached in shared preferences and
 * refetched when missing or marked fresh, then narrows it with a black- or whitelist of package
 * names. Each entry is checked against the installed packages. onProgressUpdate appends the
 * uninstalled ones to the activity's list, and onPostExecute closes the activity with a message
 * when none remain.
 */
package hk.com.dratero.android.apkinstaller;

import hk.com.dratero.android.R;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Pair;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class AppListLoader extends AsyncTask<Uri, AppInfo, Integer> {

    private ApkInstallActivity activity;
    private String listUrl;
    /**
     * Static, so the preferences are opened once from the first activity and reused by later
     * loaders.
     */
    private static SharedPreferences prefs;
    /**
     * The activity's shared list; only addAppInfo, which runs on the UI thread, appends to it.
     */
    ArrayList appList;

    public AppListLoader(ApkInstallActivity a, ArrayList appList, String url) {
        activity = a;
        this.appList = appList;
        listUrl = url;
        if (prefs == null)
            prefs = a.getSharedPreferences("remote_appinfo", Context.MODE_PRIVATE);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Integer doInBackground(Uri... uri) {
        return loadApps(uri);
    }

    /**
     * Returns how many published entries are not installed; onPostExecute treats zero as the
     * signal to close the screen.
     */
    protected Integer loadApps(Uri... uri) {

        int count = 0;
        if (uri == null) {
            return count;
        }

        PackageManager pm = activity.getPackageManager();
        // Flags 0 is enough, since only package names are compared.
        List<PackageInfo> list = pm.getInstalledPackages(0);

        // Filter
        Pair<Boolean, ArrayList<String>> filter = RemoteAppList.getFilter(listUrl);

        for (Uri u : uri) {
            if (u.getScheme().equals("file")) {
                // Read apk files from SD card
                String scanPath = u.getPath();

                Map<String, String> files = ApkScanner.scan(new File(scanPath));
                for (Map.Entry<String, String> f : files.entrySet()) {
                    String value = f.getValue();
                    // Files that PackageManager cannot read as an archive are skipped.
                    PackageInfo info = pm.getPackageArchiveInfo(value, PackageManager.GET_ACTIVITIES);
                    if (info == null) {
                        continue;
                    }

                    AppInfo appi = new AppInfo();
                    // parseApkInfo sets the file path only on full success, so a null path here
                    // means the reflective parse failed.
                    ApkInstallActivity.parseApkInfo(activity.getResources(), appi, value);
                    if (appi.getFilePath() == null) {
                        // Newer systems lack the hidden parser: take the archive's own info.
                        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = value;
                        appi.setName(String.valueOf(info.applicationInfo.loadLabel(pm)));
                        appi.setPackageName(info.packageName);
                        appi.setIcon(info.applicationInfo.loadIcon(pm));
                        appi.setFilePath(value);
                    }
                    // The version always comes from the archive info, whichever path filled in the
                    // rest.
                    appi.setVersionCode(info.versionCode);
                    // Linear scan over all installed packages; a match marks the entry installed,
                    // so it is not counted and addAppInfo later drops it.
                    for (PackageInfo pInfo : list) {
                        if (pInfo.packageName.equals(appi.getPackageName())) {
                            appi.setInstalled(true);
                        }
                    }
                    // Installed entries are still published; addAppInfo discards them on the UI
                    // thread.
                    publishProgress(appi);
                    if (!appi.isInstalled())
                        count++;
                }
            } else {
                // Read configuration files from server
                String json = prefs.getString("remote_applist", null);
                // If json is null or the connection is changed to online
                if (json == null || RemoteAppList.isFresh()) {
                    // The cache and the fresh flag change only when the fetch returns text. A
                    // failed fetch leaves json null for this run but keeps the stored copy and a
                    // pending refetch for the next run.
                    json = RemoteAppList.fetch(u.toString());
                    if (json != null) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("remote_applist", json);
                        editor.commit();
                        RemoteAppList.setFresh(false);
                    }
                }

                List<DownloadingAppInfo> appList = RemoteAppList.parse(json,
                        activity.getCategory());
                if (filter != null) {
                    // filter.first set to true means a blacklist, where listed packages are
                    // removed; false means a whitelist, where only listed packages stay. With list
                    // [a.b] and entries a.b and c.d, the blacklist keeps c.d and the whitelist
                    // keeps a.b.
                    boolean isblacklist = filter.first;
                    ArrayList<String> duplicationList = filter.second;
                    // Removal goes through the iterator so the list can shrink while it is being
                    // walked.
                    Iterator<DownloadingAppInfo> iter = appList.iterator();
                    if (isblacklist) {
                        while (iter.hasNext()) {
                            AppInfo app = iter.next();
                            if (duplicationList.contains(app.getPackageName())) {
                                iter.remove();
                            }
                        }
                    } else {
                        while (iter.hasNext()) {
                            AppInfo app = iter.next();
                            if (!duplicationList.contains(app.getPackageName())) {
                                iter.remove();
                            }
                        }
                    }
                }
                Iterator<DownloadingAppInfo> iter = appList.iterator();
                while (iter.hasNext()) {
                    DownloadingAppInfo appi = iter.next();

                    for (PackageInfo pInfo : list) {
                        if (pInfo.packageName.equals(appi.getPackageName())) {
                            appi.setInstalled(true);
                        }
                    }
                    publishProgress(appi);
                    if (!appi.isInstalled())
                        count++;
                }
            }
        }
        return count;
    }

    @Override
    protected void onProgressUpdate(AppInfo... i) {
        addAppInfo(i);
    }

    @Override
    protected void onPostExecute(Integer count) {
        // Runs on the UI thread after every progress update, so the list is complete when the
        // spinner hides.
        activity.p.setVisibility(ProgressBar.INVISIBLE);

        // With zero uninstalled entries the screen closes. The message depends on connectivity,
        // since offline an empty result may only mean the remote list could not be loaded.
        if (count == 0) {
            String tips;
            if (RemoteAppList.isOnline(activity)) {
                tips = activity.getResources().getString(R.string.installed_all);
            } else {
                tips = activity.getResources().getString(R.string.no_network);
            }
            Toast toast = Toast.makeText(activity, tips, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            activity.finish();
        }
    }

    /**
     * Only the first argument is read; both publishProgress calls above pass exactly one entry.
     */
    protected void addAppInfo(AppInfo... a) {
        AppInfo info = a[0];
        if (info == null || info.isInstalled())
            return;

        appList.add(info);
        ((AppListAdapter) activity.getListView().getAdapter()).notifyDataSetChanged();
    }

}
