package cn.belrotor.theme;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills a list with the installed themes as AppEntry, telling the callback about each one before
 * it is added and refreshing after.
 */
public class AppLoader {

    /**
     * @param clear empty the list first
     */
    public static void load(Context context, PackageManager pm, List apps, LoadCallback callback,
            boolean clear) {
        if (clear) {
            synchronized (apps) {
                apps.clear();
            }
        }
        ArrayList infos = new ArrayList();
        ThemeScanner.scanThemes(context, infos, true, null);
        for (Object o : infos) {
            ThemeInfo info = (ThemeInfo) o;
            AppEntry entry = new AppEntry(info, info.previews.size());
            // Only the thumbnail is kept; previews are loaded again on demand.
            info.thumbnail = null;
            info.recycle();
            if (callback != null)
                callback.onAppLoaded(entry);
            synchronized (apps) {
                apps.add(entry);
            }
            if (callback != null)
                callback.onRefresh();
        }
    }
}
