/*
 * Posted runnable that redraws the chooser's wallpaper thumbnails, and is skipped while the
 * chooser has no adapter.
 */
package hk.com.dratero.android.theme.manager.ui;

class WallpaperRefreshRunnable implements Runnable {
    final WallpaperChooser chooser;

    WallpaperRefreshRunnable(WallpaperChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void run() {
        if (chooser.adapter != null) {
            chooser.adapter.notifyDataSetChanged();
        }
    }
}
