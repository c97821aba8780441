/*
 * Maps raw resource names to generated integer IDs, so code can open the bundled raw files by ID
 * through resource lookups.
 */
package hk.com.dratero.android;

public final class R$raw {
    public static final int base_theme=0x7f070000;
    public static final int icon_process=0x7f070001;
    public static final int icon_shadow=0x7f070002;
    public static final int icon_tag_sd=0x7f070003;
    public static final int thumbnail=0x7f070004;
    public static final int toolbar=0x7f070005;
    public static final int wallpaper_cleanui=0x7f070006;
}
