/*
 * Pairs one fixed integer resource id with two layout ids read from the app's generated R class.
 */
package hk.com.dratero.android.theme.manager;

public final class LayoutIds {

    /** Raw resource id. */
    public static final int galleryAspect = 2131492890;

    public static final int themePreviewItem = hk.com.dratero.android.R.layout.theme_preview_item;

    public static final int wallpaperItem = hk.com.dratero.android.R.layout.theme_wallpaper_item;

}
