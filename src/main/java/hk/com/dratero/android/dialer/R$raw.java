/*
 * Maps seven raw resource names to int constants numbered 2131165184 through 2131165190 in name
 * order, one per line.
 */
package hk.com.dratero.android.dialer;

public final class R$raw {
    public static final int base_theme = 2131165184;
    public static final int icon_process = 2131165185;
    public static final int icon_shadow = 2131165186;
    public static final int icon_tag_sd = 2131165187;
    public static final int thumbnail = 2131165188;
    public static final int toolbar = 2131165189;
    public static final int wallpaper_cleanui = 2131165190;
}
