package cn.belrotor.theme;

import android.graphics.Bitmap;

/**
 * An installed theme as the theme select screen shows it: id, title, thumbnail, its type (the
 * "maker" saved with it) and how many previews it has; the previews themselves are loaded on
 * demand through ThemeCache.
 */
public class AppEntry {
    private final String packageName;
    private final String title;
    private final Bitmap thumbnail;
    private final int makerId;
    private final int previewCount;
    private boolean selected;

    AppEntry(ThemeInfo info, int previewCount) {
        this.packageName = info.packageName;
        this.title = info.title;
        this.thumbnail = info.thumbnail;
        this.makerId = info.themeType;
        this.previewCount = previewCount;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public int getMakerId() {
        return makerId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getPreviewCount() {
        return previewCount;
    }

    /**
     * The cached preview, or null when it has not been loaded yet.
     */
    public Bitmap getPreview(int index) {
        return ThemeCache.get(packageName, index);
    }

    /**
     * Loads the preview into the cache when missing; true when it was loaded by this call.
     */
    public boolean loadPreview(int index) {
        if (index < 0 || index >= previewCount || ThemeCache.get(packageName, index) != null)
            return false;
        return ThemeCache.load(packageName, makerId, index) != null;
    }
}
