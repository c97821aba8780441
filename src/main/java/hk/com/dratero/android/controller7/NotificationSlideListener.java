/*
 * Holds string resource ids for the wallpaper page; hiddenItemNameResId and titleResId name the
 * same string, so changing that text changes both.
 */
package hk.com.dratero.android.controller7;

import hk.com.dratero.android.R;

/**
 * Texts of the panel wallpaper page and of its picture chooser.
 */
public final class NotificationSlideListener {
    public static final int pageTitleResId = R.string.ecc7_wallpapers;
    public static final int hiddenItemNameResId = R.string.ecc7_choose_wallpaper;
    public static final int successMessageResId = R.string.save_bitmap_success;
    public static final int errorMessageResId = R.string.save_bitmap_fail;
    public static final int titleResId = R.string.ecc7_choose_wallpaper;
    public static final int firstButtonResId = R.string.local_wallpaper;
    public static final int secondButtonResId = R.string.menu_wallpaper_online;
}
