package cn.belrotor.theme;

/**
 * One wallpaper a theme carries: the theme, its type and the index among its resources.
 */
public class WallpaperInfo {
    public final String theme;
    public final int type;
    public final int index;

    WallpaperInfo(String theme, int type, int index) {
        this.theme = theme;
        this.type = type;
        this.index = index;
    }
}
