/*
 * Listens for package and connectivity broadcasts. When a package is added, it forwards the
 * package data string as message 1 to the handler, if one is set. When the network comes back, it
 * marks the remote app list as fresh, so the next AppListLoader run refetches it instead of using
 * the cached copy.
 */
package hk.com.dratero.android.apkinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import hk.com.dratero.android.util.NetworkUtils;

public class ApkInstallReceiver extends BroadcastReceiver {
    private Handler handler;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            if (handler != null) {
                String pkgName = intent.getDataString();
                Message msg = handler.obtainMessage(1, pkgName);
                handler.sendMessage(msg);
            }
        } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
        } else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
        } else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(action)) {
            if (NetworkUtils.isNetworkConnected(context)) {
                RemoteAppList.setFresh(true);
            }
        }
    }
}
