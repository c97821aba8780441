/*
 * Discovers installed music players and turns them into list items. findMediaReceivers gathers
 * components that handle media-button broadcasts, minus an exclusion list, and adds launcher
 * activities from an inclusion list, each as a ComponentKey; loadAppItems then resolves such keys
 * into AppItem labels and icons. findSystemAudioPlayer separately picks a preinstalled app that
 * can open audio files.
 */
package hk.com.dratero.android.music.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class PlayerResolver {
    public static List findMediaReceivers(Context context) {
        final PackageManager pm = context.getPackageManager();
        final Resources res = context.getResources();

        // Both package lists come from string-array resources, so which players appear is
        // controlled there.
        final String[] excludes = res.getStringArray(hk.com.dratero.android.music.ArrayRes.excludedPlayers);
        Set rejectSet = new HashSet();
        // Counts down from the array length, so an empty array adds nothing.
        for (int i = excludes.length; i-- > 0;) {
            rejectSet.add(excludes[i]);
        }

        final String[] includes = res.getStringArray(hk.com.dratero.android.music.ArrayRes.includedPlayers);
        Set acceptSet = new HashSet();
        for (int i = includes.length; i-- > 0;) {
            acceptSet.add(includes[i]);
        }

        // query explicit media receivers
        final Set receiverSet = new HashSet();
        final Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        // Asks for every broadcast receiver declaring a MEDIA_BUTTON filter.
        final List<ResolveInfo> availableReceivers = pm.queryBroadcastReceivers(intent,
                PackageManager.GET_INTENT_FILTERS | PackageManager.GET_RESOLVED_FILTER);
        for (ResolveInfo info : availableReceivers) {
            final String pkgName = info.activityInfo.packageName;
            if (null != pkgName && !rejectSet.contains(pkgName) && !receiverSet.contains(pkgName)) {
                // ComponentKey equality compares only package names, so the set keeps one
                // component per package, the first one seen.
                receiverSet.add(new ComponentKey(pkgName, info.activityInfo.name));
            }
        }

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // A second pass over launcher activities admits inclusion-list packages even when they
        // declare no media-button receiver.
        List<ResolveInfo> mainApps = pm.queryIntentActivities(mainIntent, 0);
        // launcher apps from the accept list are added as well
        for (ResolveInfo info : mainApps) {
            final String pkgName = info.activityInfo.packageName;
            final String appName = info.activityInfo.name;
            if (acceptSet.contains(pkgName)) {
                final int enabledSetting = pm.getApplicationEnabledSetting(pkgName);
                // Disabled, enabled and default states all pass, so an inclusion-list app is added
                // even when disabled; DISABLED_USER and DISABLED_UNTIL_USED do not pass.
                if (enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DISABLED ||
                        enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED ||
                        enabledSetting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                    // If the package already came in as a media receiver, add returns false and
                    // the earlier component stays.
                    if (receiverSet.add(new ComponentKey(pkgName, appName))) {
                    }
                }
            }
        }

        // The list is in HashSet iteration order, so any caller needing a stable order must sort
        // it, for example by AppItem label.
        return new ArrayList(receiverSet);
    }


    /**
     * Builds one AppItem per key in key order; keys whose package is missing or whose loading
     * throws are printed and skipped, so the result can be shorter than keys. Icons are loaded and
     * converted to bitmaps only when icon is true.
     */
    public static List loadAppItems(Context context, List<ComponentKey> keys, boolean icon) {
        final PackageManager pm = context.getPackageManager();
        final List items = new ArrayList();
        for (ComponentKey key : keys) {
            final String pkgName = key.packageName;
            final String appName = key.className;
            try {
                PackageInfo info = pm.getPackageInfo(pkgName, 0);
                AppItem item = new AppItem();
                item.packageName = pkgName;
                item.activityName = appName;
                if (icon) {
                    // Icon and label come from the application, not from the activity named by
                    // className.
                    item.icon = MusicPlayerHelper.drawableToBitmap(info.applicationInfo
                            .loadIcon(pm));
                }
                item.label = info.applicationInfo.loadLabel(pm);
                items.add(item);
            } catch (PackageManager.NameNotFoundException unlikely) {
                unlikely.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * @param context {@link Context}
     * @return name of package, null if no found
     */
    public static String findSystemAudioPlayer(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.parse("file:///tmp"), "audio/*");
        List<ResolveInfo> resolveList = pm.queryIntentActivities(intent, 0);
        if (null != resolveList && resolveList.size() > 0) {
            for (ResolveInfo info : resolveList) {
                String packageName = info.activityInfo.packageName;
                try {
                    ApplicationInfo aInfo = pm.getApplicationInfo(packageName, 0);
                    // The first match flagged as a system app wins, in the order
                    // queryIntentActivities returned them.
                    if ((aInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                        return packageName;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // Also reached when no audio viewer is installed or none of them is a system app.
        return null;
    }
}
