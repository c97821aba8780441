/*
 * Maps the names of this package's array resources to int IDs, all under type byte 0x0D:
 * 2131558400 is 0x7F0D0000. Unlike the animation IDs, the numbers do not follow the alphabetical
 * order of the fields, so a field's position in this class says nothing about its entry index. For
 * example, share_contents holds entry 0, while about_us, declared first, holds 2131558469, entry
 * 69. Every value lies between 2131558400 and 2131558519, which is entries 0 to 119, and the class
 * declares 120 fields. To get the entry index of any field here, subtract 2131558400 from its
 * value.
 */
package hk.com.dratero.android.dialer;

public final class R$array {
    /**
     * Entry 69 (0x45) of the array type. It sits right after settings_begin (68) and ahead of
     * settings_general (72), so by ID it belongs to the settings run, not to the start of the
     * list.
     */
    public static final int about_us = 2131558469;
    public static final int advance_settings = 2131558479;
    public static final int app_hub_settings = 2131558477;
    public static final int black_list = 2131558420;
    public static final int calc_pkg_names = 2131558404;
    public static final int cleanui_theme = 2131558455;
    public static final int cleanui_theme_origion_icon = 2131558456;
    public static final int contact_switcher = 2131558507;
    public static final int control_center_setting = 2131558504;
    public static final int control_center_switcher = 2131558503;
    /**
     * The control_settings group fills entries 6 through 12 in one run. By ID the order is
     * settings0 (6), view_in_lock_screen (7), view_in_apps (8), _1 (9), wallpapersettings (10),
     * widgetsettings (11) and end (12). That order differs from the alphabetical order of the
     * fields below.
     */
    public static final int control_settings0 = 2131558406;
    public static final int control_settings_1 = 2131558409;
    public static final int control_settings_end = 2131558412;
    public static final int control_settings_view_in_apps = 2131558408;
    public static final int control_settings_view_in_lock_screen = 2131558407;
    public static final int control_wallpapersettings = 2131558410;
    public static final int control_widgetsettings = 2131558411;
    public static final int custom_desktop_icons = 2131558462;
    public static final int custom_ip = 2131558463;
    public static final int default_corpora = 2131558460;
    public static final int default_icon_map = 2131558465;
    public static final int default_toolbar = 2131558517;
    public static final int default_toolbar_pad = 2131558518;
    public static final int dialer_switcher = 2131558506;
    /**
     * The emoji arrays take entries 13 to 18 in the order people, nature, objects, places,
     * symbols, smiley. Sorting these fields by name therefore does not sort them by ID: smiley is
     * 18 while symbols is 17.
     */
    public static final int emoji_nature = 2131558414;
    public static final int emoji_objects = 2131558415;
    public static final int emoji_people = 2131558413;
    public static final int emoji_places = 2131558416;
    public static final int emoji_smiley = 2131558418;
    public static final int emoji_symbols = 2131558417;
    public static final int entriesvalue_list_preference = 2131558458;
    public static final int ralvoto_tool_icons = 2131558466;
    public static final int extra_wallpapers = 2131558467;
    public static final int fontandiconsettings = 2131558470;
    public static final int fonts = 2131558471;
    public static final int fuzzy_search = 2131558421;
    public static final int hidden_corpora = 2131558461;
    public static final int hide_app = 2131558480;
    public static final int hide_app_password = 2131558481;
    public static final int hotseats = 2131558457;
    public static final int hub_aboutus = 2131558485;
    public static final int hub_notification = 2131558482;
    public static final int hub_setting = 2131558484;
    public static final int hub_theme = 2131558483;
    public static final int icon_backup = 2131558488;
    public static final int icon_design = 2131558489;
    public static final int icon_design_apply_rules = 2131558495;
    public static final int icon_design_apply_rules_list = 2131558496;
    public static final int icon_design_dynamic_icon = 2131558497;
    public static final int icon_design_dynamic_icon_list = 2131558498;
    public static final int icon_design_original_icon_current = 2131558493;
    public static final int icon_design_original_icon_system = 2131558494;
    public static final int icon_design_scaling_rule = 2131558490;
    public static final int icon_settings = 2131558474;
    public static final int icon_sort = 2131558487;
    public static final int iconsettingsactiivty = 2131558491;
    public static final int load_more_plugin = 2131558486;
    /**
     * The locker_settings constants span entries 38 to 54. By ID, locker_settings2 (42) comes
     * after 5, 6 and 7 (39 to 41). The sound entries run locksound (50), unlocksound (51),
     * chargesound (52), then voice (53), and locker_settings_end holds the highest value of the
     * run, 54.
     */
    public static final int locker_settings0 = 2131558438;
    public static final int locker_settings2 = 2131558442;
    public static final int locker_settings5 = 2131558439;
    public static final int locker_settings6 = 2131558440;
    public static final int locker_settings7 = 2131558441;
    public static final int locker_settings_chargesound = 2131558452;
    public static final int locker_settings_debug = 2131558443;
    public static final int locker_settings_end = 2131558454;
    public static final int locker_settings_lockscreen = 2131558444;
    public static final int locker_settings_locksound = 2131558450;
    public static final int locker_settings_requier_passcode = 2131558445;
    public static final int locker_settings_requier_passcode_items = 2131558446;
    public static final int locker_settings_slidlock = 2131558448;
    public static final int locker_settings_unlocksound = 2131558451;
    public static final int locker_settings_voice = 2131558453;
    public static final int locker_settings_wallpaper = 2131558447;
    public static final int locker_settings_widget = 2131558449;
    public static final int m9 = 2131558464;
    public static final int music_app_black = 2131558402;
    public static final int music_app_white = 2131558403;
    public static final int music_widget_setting = 2131558505;
    public static final int no_filter_display = 2131558422;
    /**
     * The noti_ group covers entries 25 to 37. settings0, settings1, additional and settings2 take
     * 25 to 28, ExpandStatusBarBgSetting takes 29, and app_0 takes 30. The elp filter (31) then
     * sits between app_0 and app_1 (32), before the status_ entries (34 to 36) and
     * noti_settings_end (37).
     */
    public static final int noti_ExpandStatusBarBgSetting = 2131558429;
    public static final int noti_elp_notification_settings_filter = 2131558431;
    public static final int noti_settings0 = 2131558425;
    public static final int noti_settings1 = 2131558426;
    public static final int noti_settings2 = 2131558428;
    public static final int noti_settings_additional = 2131558427;
    public static final int noti_settings_app_0 = 2131558430;
    public static final int noti_settings_app_1 = 2131558432;
    public static final int noti_settings_app_2 = 2131558433;
    public static final int noti_settings_end = 2131558437;
    public static final int noti_settings_status_0 = 2131558434;
    public static final int noti_settings_status_1 = 2131558435;
    public static final int noti_settings_status_2 = 2131558436;
    public static final int notification_combine_pkg = 2131558423;
    public static final int notification_setting = 2131558500;
    public static final int notification_switcher = 2131558499;
    public static final int pad_setting = 2131558473;
    public static final int palette_colors = 2131558424;
    public static final int recommend_app = 2131558459;
    public static final int screen_locker_setting = 2131558502;
    public static final int screen_locker_switcher = 2131558501;
    /**
     * The search entries run start (509, entry 109), page (110) and end (111). Their numeric order
     * matches their role even though the fields are sorted by name.
     */
    public static final int search_page_settings = 2131558510;
    public static final int search_settings_end = 2131558511;
    public static final int search_settings_start = 2131558509;
    /**
     * settings_begin is entry 68 and settings_end is entry 108. A range check on entry index
     * between these two would take in all 39 IDs between them, including about_us and the
     * icon_design family.
     */
    public static final int settings_begin = 2131558468;
    public static final int settings_end = 2131558508;
    public static final int settings_general = 2131558472;
    public static final int settings_layout_item = 2131558514;
    public static final int settings_new_statusbar = 2131558478;
    public static final int settings_preference_defaultoff_array = 2131558513;
    public static final int settings_preference_hidden_array = 2131558512;
    /**
     * Holds 2131558400 itself, entry 0 and the lowest array ID.
     */
    public static final int share_contents = 2131558400;
    public static final int shortcut_settings = 2131558475;
    public static final int switch_mode_settngs = 2131558492;
    public static final int switches_array = 2131558516;
    public static final int timer_pkg_names = 2131558405;
    public static final int tip_on = 2131558515;
    public static final int toolbar_shadow_settings = 2131558476;
    /**
     * Holds 2131558519, entry 119, the highest array ID, even though it is declared near the end
     * of the list only by name.
     */
    public static final int wallpapers = 2131558519;
    public static final int week = 2131558401;
    public static final int white_list = 2131558419;
}
