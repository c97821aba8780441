/*
 * Holds the int IDs that name this package's animation resources, one public static final constant
 * per animation. Each value follows the standard Android resource ID layout of package, type and
 * entry: 2130968576 is 0x7F040000, so the top byte 0x7F marks the app package, 0x04 the animation
 * type, and the low 16 bits the entry index. These fields are compile-time constants, so javac
 * copies each number into every class that reads it. Changing a value here without recompiling
 * those classes leaves them holding the old ID.
 */
package hk.com.dratero.android.dialer;

public final class R$anim {
    /**
     * This is entry 0. The constants after it climb by one in name order, so zoomout at 2130968610
     * is entry 34 (0x7F040022), and the 35 IDs fill entries 0 through 34.
     */
    public static final int app_fade_in_fast = 2130968576;
    public static final int bottom_popup_dialog_enter = 2130968577;
    public static final int bottom_popup_dialog_exit = 2130968578;
    public static final int corpus_selector_close = 2130968579;
    public static final int corpus_selector_open = 2130968580;
    public static final int cycle = 2130968581;
    public static final int del_btn_enter = 2130968582;
    public static final int del_btn_exit = 2130968583;
    public static final int fade_in_fast = 2130968584;
    public static final int fade_in_overshoot = 2130968585;
    public static final int fade_in_slow = 2130968586;
    public static final int fade_out_fast = 2130968587;
    public static final int fade_out_slow = 2130968588;
    public static final int fm_activity_bounce = 2130968589;
    public static final int fmlib_menu_window_enter = 2130968590;
    public static final int fmlib_menu_window_exit = 2130968591;
    public static final int fmlib_middle_menu_window_enter = 2130968592;
    public static final int fmlib_middle_menu_window_exit = 2130968593;
    public static final int fmlib_top_menu_window_enter = 2130968594;
    public static final int fmlib_top_menu_window_exit = 2130968595;
    public static final int icon_rotate_h = 2130968596;
    public static final int icon_rotate_h_at_once = 2130968597;
    public static final int icon_rotate_v = 2130968598;
    public static final int icon_rotate_v_at_once = 2130968599;
    public static final int progress_round = 2130968600;
    public static final int progress_round_gray = 2130968601;
    public static final int scale = 2130968602;
    public static final int shake_x = 2130968603;
    public static final int show_dialpad_popup_enter = 2130968604;
    public static final int show_dialpad_popup_exit = 2130968605;
    public static final int slide_down = 2130968606;
    public static final int swipe_progress_round = 2130968607;
    public static final int translate_out = 2130968608;
    public static final int widget_remove_anim = 2130968609;
    public static final int zoomout = 2130968610;
}
