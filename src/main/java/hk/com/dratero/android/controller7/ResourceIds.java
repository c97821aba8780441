package hk.com.dratero.android.controller7;

public final class ResourceIds {
 
    public static final int defaultWallpaper = R.drawable.default_wallpaper;
}
