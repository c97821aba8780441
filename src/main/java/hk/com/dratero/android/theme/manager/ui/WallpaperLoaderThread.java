/*
 * Runs WallpaperLoader.load on its own thread, filling the chooser's wallpapers list through the
 * chooser's package manager.
 */
package hk.com.dratero.android.theme.manager.ui;

import cn.belrotor.theme.WallpaperLoader;

class WallpaperLoaderThread extends Thread {
    final WallpaperChooser chooser;

    WallpaperLoaderThread(WallpaperChooser chooser, String name) {
        super(name);
        this.chooser = chooser;
    }

    @Override
    public void run() {
        WallpaperLoader.load(chooser, chooser.getPackageManager(), chooser.wallpapers, chooser, false);
    }
}
