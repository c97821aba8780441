/*
 * Holds the data of one theme entry in the online list, with the background tasks and bitmaps that
 * belong to it. update copies data fields from a freshly loaded entry and adopts its bitmap map,
 * recycling the old bitmaps first. release cancels both tasks and recycles the preview and every
 * cached bitmap.
 */
package hk.com.dratero.android.theme.manager.online;

import android.graphics.Bitmap;
import android.net.Uri;

import hk.com.dratero.android.theme.manager.service.ThemeRecord;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The AppInfo class used to save the necessary resource of the app.
 */
public class AppInfo {

    /**
     * Soft reference to the preview Bitmap that AppListAdapter draws as the row icon. The Bitmap
     * may be collected at any time, so every reader checks get() for null.
     */
    SoftReference previewRef = null;
    ImageLoadTask imageTask = null;
    String packageName = "hk.com.dratero.android";
    String type = "app";
    String author = "unknow";
    String version = "1.0";
    String description = "no description";
    String title = null;
    String detailUrl = null;
    Uri uri = null;
    String cacheKey = null;
    ThemeRecord record = null;
    AppDetailLoadTask detailTask = null;
    int versionCode = 1;
    int state = 0;
    long lastModified = 0;
    long dataSize = 0;
    float rating = 0.0f;
    float score = 0.0f;
    int actionState = 2;
    int progress = 0;
    int makerFlag = 0;

    /**
     * Maps a Uri to a SoftReference of its Bitmap. putUri inserts a key with a null value, which
     * recycleBitmaps skips.
     */
    HashMap bitmapCache = new HashMap();

    public AppInfo() {

    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {

        return versionCode;
    }

    public void setMakerFlag(int makerFlag) {
        this.makerFlag = makerFlag;
        // Only 0 and 1 are kept; any other value, such as 2 or -1, is stored as 0.
        if (this.makerFlag < 0
                || this.makerFlag > 1) {
            this.makerFlag = 0;
        }
    }

    /**
     * Afterwards both entries share one map object, so a later recycleBitmaps on either one
     * recycles and clears the bitmaps of both. Nothing happens when info or its map is null.
     */
    public void shareBitmaps(AppInfo info) {
        if (info != null && info.bitmapCache != null) {
            recycleBitmaps();
            bitmapCache = info.bitmapCache;
        }
    }

    /**
     * When version is false, versionCode and the version string are kept. makerFlag, actionState,
     * progress, cacheKey, record, the preview reference and the tasks are never copied.
     */
    public void update(AppInfo info, boolean version) {
        if (info != null) {
            if (version) {
                versionCode = info.versionCode;
                this.version = info.version;
            }
            detailUrl = info.detailUrl;
            author = info.author;
            lastModified = info.lastModified;
            description = info.description;
            state = info.state;
            dataSize = info.dataSize;
            uri = info.uri;
            type = info.type;
            packageName = info.packageName;
            rating = info.rating;
            score = info.score;
            title = info.title;
            shareBitmaps(info);
        }
    }

    public void putUri(Uri u) {
        if (u != null && bitmapCache != null) {
            bitmapCache.put(u, null);
        }
    }

    public void recycleBitmaps() {
        if (bitmapCache != null) {
            for (Map.Entry e : (Set<Map.Entry>) bitmapCache.entrySet()) {
                if (e != null) {
                    SoftReference ref = (SoftReference) e.getValue();
                    if (ref != null) {
                        Bitmap bm = (Bitmap) ref.get();
                        if (bm != null && !bm.isRecycled()) {
                            bm.recycle();
                        }
                    }
                }
            }
            bitmapCache.clear();
        }
    }

    /**
     * Cancelled tasks are set to null, so a second call finds nothing to cancel. The preview is
     * recycled only if it has not been collected or recycled already.
     */
    public void release() {
        if (imageTask != null) {
            imageTask.cancel(true);
            imageTask = null;
        }
        if (detailTask != null) {
            detailTask.cancel(true);
            detailTask = null;
        }
        if (previewRef != null) {
            Bitmap bm = (Bitmap) previewRef.get();
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
            }
            previewRef = null;
        }
        recycleBitmaps();
    }
}
