/*
 * Holds 143 int constants named after colors. Each is a compile-time constant that javac inlines
 * into every class that uses it, so callers keep the old number until they are recompiled. Every
 * value is distinct, and together they fill 2131230720 through 2131230862 without a gap, but
 * numeric order does not follow the alphabetical order of the names. The base, 2131230720, equals
 * 32520 times 65536, so each field's offset is its value minus that number.
 */
package hk.com.dratero.android;

public final class R$color {
    /**
     * add_contact_data at offset 40 sits one above add_contact_none at 39, the reverse of their
     * name order.
     */
    public static final int add_contact_data = 2131230760;
    public static final int add_contact_none = 2131230759;
    /**
     * The app_list fields split into two runs. The row, title, subtitle and status colors take
     * offsets 81 to 85, while app_list_text, app_list_toolbar_bk and app_list_toolbar_text take
     * 121 to 123.
     */
    public static final int app_list_row_color = 2131230802;
    public static final int app_list_row_up_color = 2131230801;
    public static final int app_list_status_color = 2131230805;
    public static final int app_list_subtitle_color = 2131230804;
    public static final int app_list_text = 2131230841;
    public static final int app_list_title_color = 2131230803;
    public static final int app_list_toolbar_bk = 2131230842;
    public static final int app_list_toolbar_text = 2131230843;
    public static final int appwidget_error_color = 2131230832;
    public static final int bg_bottom_color = 2131230822;
    public static final int bg_bottom_selected_color = 2131230823;
    public static final int bg_main = 2131230782;
    public static final int bg_theme_bgpic_color = 2131230824;
    public static final int bg_theme_bgpicselected_color = 2131230825;
    public static final int black = 2131230844;
    public static final int bright_text_dark_focused = 2131230850;
    /**
     * btn_text_color is offset 1, next to new_status_bar_shadow_color at 0 and far from the other
     * btn_text fields at 63 to 65.
     */
    public static final int btn_text_color = 2131230721;
    public static final int btn_text_disable = 2131230785;
    public static final int btn_text_normal_0 = 2131230783;
    public static final int btn_text_normal_1 = 2131230784;
    public static final int bubble_dark_background = 2131230830;
    public static final int calender_day_color = 2131230838;
    public static final int calender_week_color = 2131230839;
    /**
     * call_log_missed_call_highlight_color (52) and call_log_voicemail_highlight_color (53) come
     * before contact_item_line (54), keyborad_blue (55) and call_loc_item_pressed_color (56).
     */
    public static final int call_loc_item_pressed_color = 2131230776;
    public static final int call_log_missed_call_highlight_color = 2131230772;
    public static final int call_log_voicemail_highlight_color = 2131230773;
    public static final int contact_item_line = 2131230774;
    public static final int contanct_bg = 2131230778;
    public static final int contanct_search_bg = 2131230777;
    public static final int controller_bg = 2131230791;
    public static final int delete_color_filter = 2131230831;
    public static final int detail_divide_color = 2131230808;
    public static final int detail_info_bk_color = 2131230809;
    public static final int detail_info_sub_text_color = 2131230810;
    public static final int detail_title_bar_bk_color = 2131230806;
    public static final int detail_title_bar_divide_color = 2131230807;
    public static final int dialer_title_online_blue = 2131230780;
    public static final int dialer_title_online_white = 2131230779;
    public static final int dialog_btn_press_color = 2131230723;
    public static final int dialog_line_color = 2131230722;
    public static final int editor_btn_text_focused = 2131230769;
    public static final int editor_btn_text_unfocused = 2131230770;
    public static final int emblems_number_color = 2131230840;
    public static final int gesture_color = 2131230834;
    public static final int grid_dark_background = 2131230829;
    /**
     * hotwords_1 to hotwords_5 run from offset 131 to 135 in step with their digits, and
     * hotwords_btn follows at 136.
     */
    public static final int hotwords_1 = 2131230851;
    public static final int hotwords_2 = 2131230852;
    public static final int hotwords_3 = 2131230853;
    public static final int hotwords_4 = 2131230854;
    public static final int hotwords_5 = 2131230855;
    public static final int hotwords_btn = 2131230856;
    public static final int image_placeholder = 2131230755;
    public static final int info_bg_0 = 2131230787;
    public static final int info_bg_1 = 2131230788;
    /**
     * The ios7 and ios colors fill offsets 4 to 14, with ios7_dialog_btn_press_color at 4 ahead of
     * ios7_bottom_popup_title at 5. The two ios_tip colors stand apart at 128 and 129.
     */
    public static final int ios7_bottom_popup_title = 2131230725;
    public static final int ios7_dialog_btn_press_color = 2131230724;
    public static final int ios_navigation_bar_text_color = 2131230726;
    public static final int ios_navigation_bar_text_pressed_color = 2131230727;
    public static final int ios_navigation_bar_text_shadow_color = 2131230728;
    public static final int ios_navigation_bar_title_color = 2131230729;
    public static final int ios_navigation_bar_title_shadow_color = 2131230730;
    public static final int ios_setting_label_color = 2131230731;
    public static final int ios_setting_text_edit_color = 2131230733;
    public static final int ios_setting_text_hint_color = 2131230732;
    public static final int ios_setting_text_shadow_color = 2131230734;
    public static final int ios_tip_text_color = 2131230848;
    public static final int ios_tip_text_shadow_color = 2131230849;
    public static final int iphone_list_row_1_color = 2131230846;
    public static final int iphone_list_row_2_color = 2131230847;
    public static final int iphone_list_row_down_color = 2131230800;
    public static final int iphone_list_row_up_color = 2131230799;
    /**
     * keyborad_blue (offset 55) and keyborad_text (offset 38) are far apart despite their shared
     * prefix.
     */
    public static final int keyborad_blue = 2131230775;
    public static final int keyborad_text = 2131230758;
    /**
     * launcher_default_flag is offset 117 while launcher_activity_color is 73, so alphabetical
     * neighbours can be dozens apart.
     */
    public static final int launcher_default_flag = 2131230837;
    public static final int launcher_activity_color = 2131230793;
    /**
     * The six lock_password colors fill offsets 23 to 28 in this order: framework 23, grid 24,
     * display background 25, display input 26, number 27 and focus 28.
     */
    public static final int lock_password_display_bk_color = 2131230745;
    public static final int lock_password_display_input_color = 2131230746;
    public static final int lock_password_focus_color = 2131230748;
    public static final int lock_password_framework_color = 2131230743;
    public static final int lock_password_grid_color = 2131230744;
    public static final int lock_password_number_color = 2131230747;
    /**
     * The log colors fill offsets 41 to 48, starting with log_top_text at 41 and ending with
     * log_bottom_text_focuse at 48.
     */
    public static final int log_bottom_number = 2131230767;
    public static final int log_bottom_text = 2131230766;
    public static final int log_bottom_text_focuse = 2131230768;
    public static final int log_middle_line = 2131230762;
    public static final int log_middle_line_shadow = 2131230763;
    public static final int log_middle_text = 2131230765;
    public static final int log_middle_title = 2131230764;
    public static final int log_top_text = 2131230761;
    public static final int myletter_text_color = 2131230757;
    /**
     * new_status_bar_shadow_color holds the base itself, 2131230720, the smallest value in the
     * class.
     */
    public static final int new_status_bar_shadow_color = 2131230720;
    public static final int preferenceblue = 2131230792;
    public static final int quickcontact_list_background = 2131230753;
    public static final int quickcontact_list_divider = 2131230752;
    public static final int quickcontact_tab_indicator = 2131230754;
    /**
     * radio_colors at offset 137 opens the final run of 137 to 142. That run also holds
     * text_color, the three theme fields ending in _text_se, and url_text.
     */
    public static final int radio_colors = 2131230857;
    public static final int red = 2131230845;
    public static final int search_hint = 2131230836;
    public static final int search_text_contain = 2131230771;
    public static final int shortcut_overlay_text_background = 2131230751;
    public static final int snag_callout_color = 2131230833;
    public static final int tab_text = 2131230786;
    public static final int textColorIconOverlay = 2131230749;
    public static final int textColorIconOverlayShadow = 2131230750;
    public static final int text_color = 2131230858;
    /**
     * The theme_ios navigation colors take offsets 91 to 94 and theme_manager_btn_text_color takes
     * 95, just after the detail colors that end at 90.
     */
    public static final int theme_gallery_page = 2131230796;
    public static final int theme_gallery_page_on = 2131230797;
    public static final int theme_ios_navigation_bar_text_color = 2131230811;
    public static final int theme_ios_navigation_bar_text_shadow_color = 2131230812;
    public static final int theme_ios_navigation_bar_title_color = 2131230813;
    public static final int theme_ios_navigation_bar_title_shadow_color = 2131230814;
    public static final int theme_list_background_color = 2131230817;
    public static final int theme_list_btn_text_se = 2131230859;
    public static final int theme_list_divider_color = 2131230816;
    public static final int theme_manager_btn_text_color = 2131230815;
    /**
     * The two theme_preview_thumbnail colors at 74 and 75 come before the two theme_gallery_page
     * colors at 76 and 77, reversing their name order.
     */
    public static final int theme_preview_thumbnail_normal_color = 2131230794;
    public static final int theme_preview_thumbnail_selected_color = 2131230795;
    public static final int theme_row_author_color_focuse = 2131230821;
    public static final int theme_row_author_color_unfocuse = 2131230820;
    public static final int theme_row_author_text_se = 2131230860;
    public static final int theme_row_btn_disable_color = 2131230827;
    public static final int theme_row_btn_enable_color = 2131230826;
    public static final int theme_row_title_color_focuse = 2131230819;
    public static final int theme_row_title_color_unfocuse = 2131230818;
    public static final int theme_row_title_text_se = 2131230861;
    public static final int theme_select_bottom_bk = 2131230798;
    public static final int title_online_blue = 2131230790;
    public static final int title_online_white = 2131230789;
    public static final int ui7_btn_sms_text_color = 2131230781;
    /**
     * The ui7 colors split: the navigation bar, status bar and setting colors take offsets 15 to
     * 22, while ui7_btn_sms_text_color sits alone at 61.
     */
    public static final int ui7_navigation_bar_bg_color = 2131230735;
    public static final int ui7_setting_bg_color = 2131230738;
    public static final int ui7_setting_bg_line_color = 2131230739;
    public static final int ui7_setting_item_bg_color = 2131230740;
    public static final int ui7_setting_text_footer_color = 2131230742;
    public static final int ui7_setting_title_dec_text_color = 2131230741;
    public static final int ui7_status_bar_bg_alpha_color = 2131230737;
    public static final int ui7_status_bar_bg_color = 2131230736;
    public static final int uncertain_gesture_color = 2131230835;
    /**
     * url_text holds the highest value, 2131230862 (offset 142); with 143 distinct fields starting
     * at offset 0, the run has no gaps.
     */
    public static final int url_text = 2131230862;
    public static final int white = 2131230756;
    public static final int window_background = 2131230828;
}
