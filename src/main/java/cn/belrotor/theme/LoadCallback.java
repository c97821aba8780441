package cn.belrotor.theme;

/**
 * Told by AppLoader and WallpaperLoader as entries are found, off the UI thread.
 */
public interface LoadCallback {
    /** The list has changed. */
    void onRefresh();

    /** An entry is about to be added at the list's current size. */
    void onAppLoaded(AppEntry app);
}
