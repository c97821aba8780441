/*
 * Gives IDs to five boolean resources under type byte 0x0F, entries 0 to 4.
 * has_settings_preference holds the first of these, 2131689472.
 */
package hk.com.dratero.android.dialer;

public final class R$bool {
    public static final int has_musicbar = 2131689475;
    public static final int has_settings_preference = 2131689472;
    public static final int has_switchbar = 2131689476;
    public static final int set_wallpaper_in_first_time = 2131689473;
    public static final int setup_folder_first = 2131689474;
}
