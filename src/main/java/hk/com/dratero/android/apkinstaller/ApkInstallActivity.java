/*
 * Shows a list of installable apps, gathered from APK files in a local folder and from a remote
 * JSON list, and lets the user install, download or cancel each one. onCreate builds the list and
 * filter URLs from intent extras, the server address and the app's channel meta-data. It then
 * starts an AppListLoader, which fills the shared apps list that the AppListAdapter displays. Row
 * button clicks come back to onClick, which cancels a running DownloadTask, hands a local APK to
 * the system installer, or starts a download whose InstallCallback installs the file when it is
 * done. parseApkInfo reads the name, package and icon straight from an APK file through hidden
 * platform classes.
 */
package hk.com.dratero.android.apkinstaller;

import hk.com.dratero.android.R;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;

import hk.com.dratero.android.service.DownloadTask;
import hk.com.dratero.android.util.LogUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class ApkInstallActivity extends Activity implements View.OnClickListener {

    private AppListAdapter adapter;
    /**
     * Shared with both the adapter and the loader: the loader appends entries on the UI thread and
     * the adapter reads this same instance, so it must not be replaced.
     */
    private ArrayList apps = new ArrayList();
    /**
     * Category id from the launching intent, or -1 when absent; the loader reads it through
     * getCategory and passes it along when parsing the remote list.
     */
    private long category;

    ListView listView;
    /**
     * Loading indicator; AppListLoader hides it when loading ends.
     */
    ProgressBar p;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);

        listView = (ListView) findViewById(R.id.list);

        Intent intent = getIntent();
        category = intent.getLongExtra("app_category", -1);
        String apksPath = intent.getStringExtra("apps_path");
        // Without an apps_path extra, local APKs are scanned from the default download folder. The
        // file scheme is what makes the loader scan a directory instead of fetching.
        apksPath = (apksPath == null) ? "file:///sdcard/Download/app" : apksPath;
        // The remote list URL is the server base, a fixed prefix and a suffix from string
        // resources, as in base + apps-list-v1.0-<suffix>.json.
        String listUrl = RemoteAppList.getServer(this) + "apps-list-v1.0-"
                + getString(R.string.list_url_suffix) + ".json";
        String channel = null;
        ApplicationInfo info;
        // The channel name comes from the application's meta-data; if the package lookup fails,
        // channel stays null and the filter URL is still built.
        try {
            info = getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            channel = info.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        System.out.println("UMENG_CHANNEL:" + channel);
        String filterUrl = RemoteAppList.getServer(this) + "filter-v1.0-" + channel
                + ".json";
        // The adapter gets this activity as its click listener, so every row's action button lands
        // in onClick.
        adapter = new AppListAdapter(this, apps, this);

        listView.setAdapter(adapter);

        p = (ProgressBar) findViewById(R.id.progressBar);
        // Two URIs are passed in this order: the local folder first, then the remote list, so
        // local APKs are published before remote entries.
        AppListLoader l = new AppListLoader(this, apps, filterUrl);
        l.execute(Uri.parse(apksPath), Uri.parse(listUrl));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Id 1 gives an indeterminate loading dialog; any other id yields no dialog.
            case 1:
                dialog = ProgressDialog.show(ApkInstallActivity.this,
                        "", "Loading. Please wait...", true);
                break;
            default:
                dialog = null;
        }
        return dialog;
    }

    /**
     * Gives the entry a fresh DownloadTask on each call, so a cancelled or finished task is not
     * reused. The callback receives start, progress and finish events for this entry.
     */
    private void startDownload(DownloadingAppInfo appinfo) {
        if (appinfo == null)
            return;

        appinfo.task = new DownloadTask(this);
        DownloadTask task = appinfo.task;
        task.setCallback(new InstallCallback(this, appinfo));
        task.execute(appinfo.getUrl());

    }

    @Override
    public void onClick(View v) {
        // The tag is the ViewHolder that AppListAdapter.bindView sets on the action button, so
        // holder.appInfo is the entry the row currently shows.
        ViewHolder holder = (ViewHolder) v.getTag();
        try {
            AppInfo appinfo = holder.appInfo;

            // Order matters: a running download is cancelled first, an entry with a local file is
            // installed next, and only a remote entry without a file starts a download. A plain
            // AppInfo without a file path does nothing.
            if (appinfo instanceof DownloadingAppInfo
                    && ((DownloadingAppInfo) appinfo).isDownloading()) {
                ((DownloadingAppInfo) appinfo).task.cancel(true);
            } else if (appinfo.getFilePath() != null) {
                installApp(appinfo);
            } else if (appinfo instanceof DownloadingAppInfo) {
                startDownload((DownloadingAppInfo) appinfo);
            }
        } catch (Exception e) {
            // Any failure is only logged, and the install log below is skipped.
            LogUtils.logDebug("ApkInstallerActivity", e.toString());
            return;
        }
        LogUtils.logDebug("ApkInstallerActivity", "install: " + holder.appInfo.toString());
    }

    public void installApp(AppInfo app) {
        String apkPathname = "file://" + app.getFilePath();
        Uri uri = Uri.parse(apkPathname);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Configuration config = getResources().getConfiguration();
        int orientation = config.orientation;
    }

    /**
     * Loads an APK's label, package name and icon without installing it. Through reflection it
     * builds a PackageParser and an AssetManager pointing at the file, then a Resources object
     * over those assets using the caller's metrics and configuration. On any exception it only
     * prints the trace and leaves info's file path null, which AppListLoader reads as the signal
     * to fall back to PackageManager's archive info.
     */
    static void parseApkInfo(Resources res, AppInfo info, String filePath) {
        try {
            Class<?> PackageParser = Class.forName("android.content.pm.PackageParser");
            Object packageParser = PackageParser.getConstructor(new Class[] {
                    String.class
            }).newInstance(filePath);
            DisplayMetrics metrics = new DisplayMetrics();
            metrics.setToDefaults();
            Method method = packageParser.getClass()
                    .getDeclaredMethod(
                            "parsePackage",
                            new Class[] {
                                    File.class, String.class, DisplayMetrics.class, int.class
                            });
            Object packageObj = method.invoke(packageParser, new Object[] {
                    new File(filePath), filePath, metrics, 0
            });
            ApplicationInfo applicationInfo = (ApplicationInfo) packageObj.getClass()
                    .getDeclaredField("applicationInfo").get(packageObj);
            Class<?> assetMagCls = Class.forName("android.content.res.AssetManager");
            Object assetMag = assetMagCls.getConstructor((Class[]) null).newInstance(
                    (Object[]) null);
            Method assetMagMth = assetMagCls.getDeclaredMethod("addAssetPath",
                    new Class[] {
                        String.class
                    });
            assetMagMth.invoke(assetMag, filePath);
            Resources resources = Resources.class.getConstructor(
                    new Class[] {
                            assetMag.getClass(), res.getDisplayMetrics().getClass(),
                            res.getConfiguration().getClass()
                    }).newInstance(assetMag, res.getDisplayMetrics(), res.getConfiguration());

            String appName;
            // Label resource 0 means there is no label, so the last package segment is used:
            // com.example.notes gives notes. A name without a dot is kept whole, since lastIndexOf
            // returns -1.
            if (applicationInfo.labelRes != 0) {
                appName = resources.getText(applicationInfo.labelRes).toString();
            } else {
                int start = applicationInfo.packageName.lastIndexOf(".");
                appName = applicationInfo.packageName.substring(start + 1);
            }
            info.setName(appName);
            info.setPackageName(applicationInfo.packageName);
            // The file path is set only after every reflective step has succeeded, which is
            // exactly what the loader checks.
            info.setFilePath(filePath);
            if (applicationInfo.icon != 0) {
                info.setIcon(resources.getDrawable(applicationInfo.icon));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Called by AppListLoader on its background thread when parsing the remote list.
     */
    long getCategory() {
        return category;
    }

    ListView getListView() {
        return listView;
    }
}
