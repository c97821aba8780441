/*
 * Maps each layout name to a fixed int and holds nothing else: no methods, no instance state and
 * nothing that changes at run time. The constants are listed in name order and numbered in that
 * same order, from 2130903040 up to 2130903270, so a name's position fixes its value. Every field
 * is a static final int with a literal initializer, so Java treats it as a compile-time constant
 * and copies the number into each class that reads it. A changed value therefore reaches only the
 * callers that are recompiled.
 */
package hk.com.dratero.android.dialer;

/**
 * The class is final and has only static fields, so callers read R$layout.name without creating an
 * instance, and no subclass can add names to this table.
 */
public final class R$layout {
    /**
     * Base of the sequence: the constant k lines below this one holds 2130903040 + k, so about_us,
     * one line down, holds 2130903041.
     */
    public static final int about_bottom_layout = 2130903040;
    public static final int about_us = 2130903041;
    /**
     * Shares its name with R$menu.activity_apitest, which holds 2131755008; the two are different
     * numbers, so a lookup must go through the class of the right kind.
     */
    public static final int activity_apitest = 2130903042;
    public static final int activity_main = 2130903043;
    public static final int add_list_item = 2130903044;
    public static final int apk_install_activity = 2130903045;
    public static final int apk_install_row = 2130903046;
    public static final int app_detail_view = 2130903047;
    public static final int app_hub_info = 2130903048;
    public static final int app_list_activity = 2130903049;
    public static final int app_list_row = 2130903050;
    public static final int app_presenter = 2130903051;
    public static final int app_selector = 2130903052;
    public static final int app_selector_row = 2130903053;
    public static final int app_setting_line = 2130903054;
    /**
     * application (2130903055) sorts before application_boxed (2130903056) because a name that is
     * a prefix of another comes first, and the numbering follows that order.
     */
    public static final int application = 2130903055;
    public static final int application_boxed = 2130903056;
    public static final int applock_verify = 2130903057;
    public static final int apply_icon_main = 2130903058;
    public static final int appwidget_error = 2130903059;
    public static final int brightness_seekbar_layout = 2130903060;
    public static final int browser_shortcut_item = 2130903061;
    public static final int calendar_layout = 2130903062;
    public static final int calendar_notification_item = 2130903063;
    public static final int category = 2130903064;
    public static final int category_item = 2130903065;
    public static final int category_list = 2130903066;
    public static final int category_list_item = 2130903067;
    public static final int choice_activity = 2130903068;
    public static final int clear_preferred_launcher = 2130903069;
    public static final int confirm_lock_pattern = 2130903070;
    public static final int contact_suggestion = 2130903071;
    public static final int control_center_tracking = 2130903072;
    public static final int control_switch_bar = 2130903073;
    public static final int cooperator = 2130903074;
    public static final int corpus_grid_item = 2130903075;
    public static final int corpus_indicator = 2130903076;
    public static final int corpus_list_item = 2130903077;
    public static final int corpus_selection_dialog = 2130903078;
    /**
     * Start of the dialer_ block: its 47 names sit together from 2130903079 to 2130903125 because
     * they share a prefix and the table is in name order.
     */
    public static final int dialer_about_bottom_layout = 2130903079;
    public static final int dialer_bottom_first_layout = 2130903080;
    public static final int dialer_bottom_second_layout = 2130903081;
    public static final int dialer_bottom_top_button_layout = 2130903082;
    /**
     * dialer_call_log_item_layout precedes dialer_calllog_detail_avtivity because the underscore
     * has a lower character code than the letter l, and their values 2130903083 and 2130903084
     * follow that order.
     */
    public static final int dialer_call_log_item_layout = 2130903083;
    public static final int dialer_calllog_detail_avtivity = 2130903084;
    public static final int dialer_calllog_detail_item = 2130903085;
    public static final int dialer_calllog_detail_title_item = 2130903086;
    public static final int dialer_calllog_tab_layout = 2130903087;
    public static final int dialer_contact_detail_activity = 2130903088;
    public static final int dialer_contact_item_categary_layout = 2130903089;
    /**
     * First of five names sharing the dialer_contacts_item_display prefix; as the shortest it
     * takes the lowest number, 2130903090, and the longer ones follow at 2130903091 to 2130903094.
     */
    public static final int dialer_contacts_item_display = 2130903090;
    public static final int dialer_contacts_item_display_add = 2130903091;
    public static final int dialer_contacts_item_display_address = 2130903092;
    public static final int dialer_contacts_item_display_address_edit = 2130903093;
    public static final int dialer_contacts_item_display_edit = 2130903094;
    public static final int dialer_contacts_spinner_item = 2130903095;
    public static final int dialer_contacts_tab_layout = 2130903096;
    public static final int dialer_dialpad_phonelist_item = 2130903097;
    public static final int dialer_dialpad_popupwindow = 2130903098;
    public static final int dialer_favorite_item_layout = 2130903099;
    public static final int dialer_favorites_tab_layout = 2130903100;
    public static final int dialer_fm_crop_layout = 2130903101;
    public static final int dialer_fmlib_list_menu_window = 2130903102;
    public static final int dialer_fmlib_list_menu_window_item = 2130903103;
    public static final int dialer_fmlib_menu_list_btn_first = 2130903104;
    public static final int dialer_fmlib_menu_list_btn_others = 2130903105;
    /**
     * The shorter scroll_style name comes before scroll_style1, so it takes 2130903106 and the
     * name with the trailing 1 takes 2130903107.
     */
    public static final int dialer_fmlib_menu_list_scroll_style = 2130903106;
    public static final int dialer_fmlib_menu_list_scroll_style1 = 2130903107;
    public static final int dialer_fmlib_menu_list_style1 = 2130903108;
    public static final int dialer_fmlib_menu_window = 2130903109;
    public static final int dialer_fmlib_select_number_item = 2130903110;
    public static final int dialer_footer_layout = 2130903111;
    public static final int dialer_footer_line_layout = 2130903112;
    public static final int dialer_incall_screen_center = 2130903113;
    public static final int dialer_incall_screen_layout = 2130903114;
    public static final int dialer_ios7_keypad_layout = 2130903115;
    public static final int dialer_iphone_progressbar_style = 2130903116;
    public static final int dialer_list_section = 2130903117;
    /**
     * Worked example of the position rule: dialer_main is 78 lines below about_bottom_layout, so
     * its value is 2130903040 + 78 = 2130903118.
     */
    public static final int dialer_main = 2130903118;
    public static final int dialer_more_tab_item = 2130903119;
    public static final int dialer_more_tab_item_set = 2130903120;
    public static final int dialer_phone_tab_layout = 2130903121;
    public static final int dialer_search_list_item = 2130903122;
    public static final int dialer_section_list_item = 2130903123;
    public static final int dialer_tab = 2130903124;
    /**
     * Last of the dialer_ block at 2130903125; dialog_select_browser comes next because e sorts
     * before o where dialer and dialog first differ.
     */
    public static final int dialer_twelvekey_phonelist_item = 2130903125;
    public static final int dialog_select_browser = 2130903126;
    public static final int drag_list_item = 2130903127;
    public static final int drag_list_item_tag = 2130903128;
    public static final int exception_activity = 2130903129;
    public static final int exception_dialog = 2130903130;
    public static final int expanded_all_page = 2130903131;
    public static final int expanded_missed_page = 2130903132;
    public static final int expanded_today_page = 2130903133;
    /**
     * fm_keyguard_screen_password sorts before fmalert_layout because the underscore after fm has
     * a lower character code than a, which gives 2130903134 and 2130903135.
     */
    public static final int fm_keyguard_screen_password = 2130903134;
    public static final int fmalert_layout = 2130903135;
    public static final int fmdigitalclock = 2130903136;
    public static final int folder_icon = 2130903137;
    public static final int folder_title_view = 2130903138;
    public static final int footer_layout = 2130903139;
    public static final int gallery_image_view = 2130903140;
    public static final int garden_lock_password = 2130903141;
    public static final int garden_lock_pattern = 2130903142;
    public static final int grid_item = 2130903143;
    public static final int header_layout = 2130903144;
    public static final int hide_app_prompt_dialog = 2130903145;
    public static final int hideapp_setting = 2130903146;
    public static final int homepage_edit_row = 2130903147;
    public static final int hotseat_list = 2130903148;
    public static final int incapble_search_view = 2130903149;
    /**
     * The ios6_ and ios7_ names come before the ios_ names because digits sort before the
     * underscore; the ten ios7_ names span 2130903152 to 2130903161.
     */
    public static final int ios6_theme_contact_notification_listview_item = 2130903150;
    public static final int ios6_theme_contact_notification_single_item = 2130903151;
    public static final int ios7_keypad_layout = 2130903152;
    public static final int ios7_main = 2130903153;
    public static final int ios7_pad_passcode_page = 2130903154;
    public static final int ios7_page_center = 2130903155;
    public static final int ios7_page_main = 2130903156;
    public static final int ios7_pages = 2130903157;
    public static final int ios7_passcode_edits_layout = 2130903158;
    public static final int ios7_passcode_page = 2130903159;
    public static final int ios7_settings_passcode_edits_layout = 2130903160;
    public static final int ios7_theme_contact_notification = 2130903161;
    public static final int ios_abs_setting_activity = 2130903162;
    public static final int ios_icon_background = 2130903163;
    public static final int ios_like_bottom_popup_menu_item = 2130903164;
    public static final int ios_like_navigation_bar = 2130903165;
    public static final int ios_original_icon = 2130903166;
    /**
     * Eleven iphone_ names run from here to 2130903177, after the ios_ names, because o sorts
     * before p.
     */
    public static final int iphone_alert_dlg = 2130903167;
    public static final int iphone_alert_dlg_item = 2130903168;
    public static final int iphone_dlg = 2130903169;
    public static final int iphone_dlg_ex = 2130903170;
    public static final int iphone_dlg_ex_licence = 2130903171;
    public static final int iphone_dlg_licence = 2130903172;
    public static final int iphone_dlg_message = 2130903173;
    public static final int iphone_dlg_middle_noicon_view = 2130903174;
    public static final int iphone_dlg_middle_noicon_view_licence = 2130903175;
    public static final int iphone_dlg_middle_view = 2130903176;
    public static final int iphone_dlg_middle_view_licence = 2130903177;
    /**
     * launcher (2130903178) sorts ahead of launcher_iphone_button, launcher_revive and
     * launcher_row, which take the next three numbers.
     */
    public static final int launcher = 2130903178;
    public static final int launcher_iphone_button = 2130903179;
    public static final int launcher_revive = 2130903180;
    public static final int launcher_row = 2130903181;
    public static final int layout_guided_follower = 2130903182;
    public static final int layout_main = 2130903183;
    public static final int layout_preview = 2130903184;
    public static final int list_category = 2130903185;
    public static final int list_checkbox_2lines = 2130903186;
    public static final int list_container_descliption = 2130903187;
    /**
     * Inserting a name above this line while keeping the position rule would raise this value and
     * every later one by one, and each class compiled against the old numbers would keep them
     * until it is rebuilt.
     */
    public static final int list_container_header = 2130903188;
    public static final int list_container_listview = 2130903189;
    public static final int list_container_title_icon_design = 2130903190;
    public static final int listfooter_more_row = 2130903191;
    public static final int move_flowers = 2130903192;
    public static final int music_activity_main = 2130903193;
    public static final int music_bar = 2130903194;
    public static final int new_status_bar = 2130903195;
    public static final int notifcation_center = 2130903196;
    public static final int notify_download_progress = 2130903197;
    public static final int plugin_list_row = 2130903198;
    public static final int pull_refresh_listview_layout = 2130903199;
    public static final int pull_to_refresh_header = 2130903200;
    public static final int push_msg_activity = 2130903201;
    public static final int push_msg_group_row = 2130903202;
    public static final int push_msg_item = 2130903203;
    public static final int push_msg_row = 2130903204;
    public static final int rate_dialog = 2130903205;
    public static final int remote_status_bar = 2130903206;
    /**
     * R$style.rotation_load_dialog has the same name but holds 2131427334; the layout and the
     * style are separate entries with unrelated numbers.
     */
    public static final int rotation_load_dialog = 2130903207;
    public static final int search_list_item_content = 2130903208;
    public static final int search_list_item_header = 2130903209;
    public static final int search_view = 2130903210;
    public static final int search_view_new = 2130903211;
    public static final int search_widget = 2130903212;
    public static final int searchable_item_preference = 2130903213;
    public static final int seekbar_layout = 2130903214;
    public static final int seekbar_style = 2130903215;
    public static final int set_iphone_lock_password = 2130903216;
    public static final int set_lock_password = 2130903217;
    public static final int set_lock_pattern = 2130903218;
    public static final int set_passcode_twelve_key_entry = 2130903219;
    /**
     * setting_line (2130903220) heads eleven setting_line names that end with setting_line_header
     * at 2130903230.
     */
    public static final int setting_line = 2130903220;
    public static final int setting_line_body_image = 2130903221;
    public static final int setting_line_body_seekbar = 2130903222;
    public static final int setting_line_body_spring = 2130903223;
    public static final int setting_line_body_text = 2130903224;
    public static final int setting_line_divider_fill_parent = 2130903225;
    public static final int setting_line_divider_short = 2130903226;
    public static final int setting_line_footer_label = 2130903227;
    public static final int setting_line_footer_text = 2130903228;
    public static final int setting_line_footer_toggle = 2130903229;
    public static final int setting_line_header = 2130903230;
    /**
     * The settings_ names follow the setting_line names because the underscore sorts before s, so
     * this one takes 2130903231.
     */
    public static final int settings_delete_list = 2130903231;
    public static final int settings_restore = 2130903232;
    public static final int settings_restore_list = 2130903233;
    public static final int signal_cluster_view = 2130903234;
    public static final int single_line_edit_view = 2130903235;
    /**
     * status_bar (2130903236) heads eight status_bar names that run to 2130903243.
     */
    public static final int status_bar = 2130903236;
    public static final int status_bar_color_palette = 2130903237;
    public static final int status_bar_color_preview = 2130903238;
    public static final int status_bar_expanded = 2130903239;
    public static final int status_bar_expanded_content = 2130903240;
    public static final int status_bar_missed_notification_row = 2130903241;
    public static final int status_bar_notification_row = 2130903242;
    public static final int status_bar_notification_row_title = 2130903243;
    public static final int suggestion = 2130903244;
    public static final int switch_bar = 2130903245;
    public static final int task_screen = 2130903246;
    public static final int test_list_item = 2130903247;
    public static final int test_main = 2130903248;
    /**
     * Thirteen theme_ names follow test_main from here, at 2130903249 to 2130903261.
     */
    public static final int theme_author_view = 2130903249;
    public static final int theme_gallery_view = 2130903250;
    public static final int theme_list_row = 2130903251;
    public static final int theme_list_view = 2130903252;
    public static final int theme_manager_activity = 2130903253;
    public static final int theme_preview_item = 2130903254;
    public static final int theme_preview_item_author = 2130903255;
    public static final int theme_preview_view = 2130903256;
    public static final int theme_select_activity = 2130903257;
    public static final int theme_select_gallery_view = 2130903258;
    public static final int theme_thumbnail_item = 2130903259;
    public static final int theme_wallpaper_chooser = 2130903260;
    public static final int theme_wallpaper_item = 2130903261;
    public static final int ticker_layout = 2130903262;
    public static final int tools = 2130903263;
    public static final int verify_iphone_lock_password = 2130903264;
    public static final int voice_search_hint = 2130903265;
    /**
     * brightness_seekbar_layout (2130903060) shares this one's seekbar_layout suffix yet lies far
     * from it, because the order keys on the whole name from its first character.
     */
    public static final int volume_seekbar_layout = 2130903266;
    public static final int widget_control_large_ios7 = 2130903267;
    public static final int widget_control_small_ios7 = 2130903268;
    public static final int widget_layout = 2130903269;
    /**
     * Highest value, 2130903040 + 230; with the first entry that makes 231 layout constants, one
     * per line, with no number used twice.
     */
    public static final int widget_search_text = 2130903270;
}
