/*
 * Maps drawable names to fixed int resource ids, so other code can pass a number to Android
 * resource APIs instead of naming a file. Every value has the prefix 0x7f02, and the low 16 bits
 * cover 0x0000 to 0x0419; counting the fields against that span shows each of those 1,050 numbers
 * is used exactly once. Most fields appear in character order of their names, with ids rising by
 * one per line. Six fields in the key_pad block and just before menu_sort break that order and
 * hold the top ids 0x0414 to 0x0419. There is no state and no call order: every member is a
 * compile-time constant read straight from the class.
 */
package hk.com.dratero.android;

/**
 * The class is final and holds only static constants, so instances or subclasses add nothing. The
 * '$' is an ordinary identifier character here, so source that uses these ids names this top-level
 * type as R$drawable. Each field is a static final int set from a literal, so javac copies the
 * value into every class that reads it. A changed id therefore reaches those readers only when
 * they are recompiled; until then they keep the old number.
 */
public final class R$drawable
{
    /**
     * Each id follows the Android 0xPPTTEEEE layout. For this first field, the package byte is
     * 0x7f, the type byte is 0x02 and the entry index is 0x0000. The number only has meaning if
     * the resource table packaged with the app holds that entry. A lookup such as
     * Resources.getDrawable with a number the table lacks throws Resources.NotFoundException.
     */
    public static final int about = 0x7f020000;
    /**
     * about_norml and about_press take entries 1 and 2, right after about. Spellings such as
     * "norml" are part of the field names, and any reader must use them exactly as written here.
     */
    public static final int about_norml = 0x7f020001;
    public static final int about_press = 0x7f020002;
    /**
     * Ordering compares characters, so '_' (0x5f) sorts before 'h' (0x68). That places
     * add_button_main_del_se at 0x7f020004, ahead of add_button_main_delhover at 0x7f020005, even
     * though delhover is the shorter name after "del".
     */
    public static final int add_button_main_del = 0x7f020003;
    public static final int add_button_main_del_se = 0x7f020004;
    public static final int add_button_main_delhover = 0x7f020005;
    /**
     * airplane_off is 0x7f020006 and airplane_on is 0x7f020007. With "off" sorting before "on",
     * the on id here is always the off id plus one, and the same holds for sound_off and sound_on
     * further down.
     */
    public static final int airplane_off = 0x7f020006;
    public static final int airplane_on = 0x7f020007;
    public static final int alarm = 0x7f020008;
    public static final int alarm_clock = 0x7f020009;
    public static final int alert_bg = 0x7f02000a;
    public static final int app_hub_item_textcolor = 0x7f02000b;
    public static final int applock_switchbar_shape = 0x7f02000c;
    public static final int appwidget_bg = 0x7f02000d;
    public static final int arrow_left = 0x7f02000e;
    public static final int arrow_left_light = 0x7f02000f;
    public static final int arrow_left_normal = 0x7f020010;
    /**
     * auto_rotate_enabled and auto_rotate_locked are adjacent at 0x7f020011 and 0x7f020012. The
     * ids carry no meaning beyond position, so code that picks between the two must name the field
     * rather than rely on the order.
     */
    public static final int auto_rotate_enabled = 0x7f020011;
    public static final int auto_rotate_locked = 0x7f020012;
    /**
     * This is the first eight-field density run: a base name followed by _hdpi, _ldpi, _mdpi,
     * _mhdpi, _tdpi, _xhdpi and _xlhdpi. Here the ids are consecutive, from autocalendar at
     * 0x7f020013 to autocalendar_xlhdpi at 0x7f02001a, seven entries later. Later groups break
     * this spacing in places, so the base id plus a fixed offset does not always name the same
     * suffix.
     */
    public static final int autocalendar = 0x7f020013;
    public static final int autocalendar_hdpi = 0x7f020014;
    public static final int autocalendar_ldpi = 0x7f020015;
    public static final int autocalendar_mdpi = 0x7f020016;
    public static final int autocalendar_mhdpi = 0x7f020017;
    public static final int autocalendar_tdpi = 0x7f020018;
    public static final int autocalendar_xhdpi = 0x7f020019;
    public static final int autocalendar_xlhdpi = 0x7f02001a;
    /**
     * The autodeskclock run repeats the eight-name pattern unbroken, from 0x7f02001b to
     * 0x7f020022. Its _mdpi is therefore base plus 3, giving 0x7f02001e, the same offset as in the
     * autocalendar run above it.
     */
    public static final int autodeskclock = 0x7f02001b;
    public static final int autodeskclock_hdpi = 0x7f02001c;
    public static final int autodeskclock_ldpi = 0x7f02001d;
    public static final int autodeskclock_mdpi = 0x7f02001e;
    public static final int autodeskclock_mhdpi = 0x7f02001f;
    public static final int autodeskclock_tdpi = 0x7f020020;
    public static final int autodeskclock_xhdpi = 0x7f020021;
    public static final int autodeskclock_xlhdpi = 0x7f020022;
    public static final int b_notice = 0x7f020023;
    public static final int bg_appwidget_error = 0x7f020024;
    public static final int bg_bar_volume = 0x7f020025;
    public static final int bg_blank_setting = 0x7f020026;
    public static final int bg_bottom = 0x7f020027;
    public static final int bg_bottom_selected = 0x7f020028;
    public static final int bg_contact_with_header_shadow = 0x7f020029;
    public static final int bg_contacts_letter_bar = 0x7f02002a;
    /**
     * The bg_dail_* names spread one button's states apart because ids follow name order. For
     * example, bg_dail_btn_delete_hover_color is 0x7f02002d, bg_dail_btn_delete_numal_color is
     * 0x7f02002e and bg_dail_btn_delete_selector is 0x7f02002f. The layout trio follows the same
     * shape at 0x30, 0x31 and 0x32.
     */
    public static final int bg_dail_bottom = 0x7f02002b;
    public static final int bg_dail_btn_blue_hover = 0x7f02002c;
    public static final int bg_dail_btn_delete_hover_color = 0x7f02002d;
    public static final int bg_dail_btn_delete_numal_color = 0x7f02002e;
    public static final int bg_dail_btn_delete_selector = 0x7f02002f;
    public static final int bg_dail_btn_layout_hover_color = 0x7f020030;
    public static final int bg_dail_btn_layout_numal_color = 0x7f020031;
    public static final int bg_dail_btn_layout_selector = 0x7f020032;
    public static final int bg_dail_btn_transp_hover = 0x7f020033;
    /**
     * The corner button names use differing spellings: lefbottom, lefttop, rigbottom and righttop
     * for the hover fields, and leftbottom and rightbottom for the selectors. Each id must be
     * referenced by the exact name as it stands. The blue_h and selector field of each corner
     * still sit side by side, for example 0x7f020034 and 0x7f020035.
     */
    public static final int bg_dail_btnlefbottom_blue_h = 0x7f020034;
    public static final int bg_dail_btnleftbottom_selector = 0x7f020035;
    public static final int bg_dail_btnlefttop_blue_hov = 0x7f020036;
    public static final int bg_dail_btnlefttop_selector = 0x7f020037;
    public static final int bg_dail_btnrigbottom_blue_h = 0x7f020038;
    public static final int bg_dail_btnrightbottom_selector = 0x7f020039;
    public static final int bg_dail_btnrighttop_blue_h = 0x7f02003a;
    public static final int bg_dail_btnrighttop_selector = 0x7f02003b;
    public static final int bg_dail_center_grey_none2 = 0x7f02003c;
    public static final int bg_dail_top = 0x7f02003d;
    public static final int bg_dialpad_popupwindow = 0x7f02003e;
    public static final int bg_false_setting = 0x7f02003f;
    public static final int bg_footer = 0x7f020040;
    public static final int bg_header_black = 0x7f020041;
    /**
     * bg_keypad_setting_middle, top and white take 0x42, 0x43 and 0x45, with the top_click and
     * white_click variants right after their bases. middle has no click partner, so "base plus
     * one" is a click variant only for top and white.
     */
    public static final int bg_keypad_setting_middle = 0x7f020042;
    public static final int bg_keypad_setting_top = 0x7f020043;
    public static final int bg_keypad_setting_top_click = 0x7f020044;
    public static final int bg_keypad_setting_white = 0x7f020045;
    public static final int bg_keypad_setting_white_click = 0x7f020046;
    public static final int bg_line_horizontal = 0x7f020047;
    public static final int bg_line_vertical = 0x7f020048;
    public static final int bg_list_press = 0x7f020049;
    public static final int bg_loading = 0x7f02004a;
    public static final int bg_menu = 0x7f02004b;
    public static final int bg_number_click = 0x7f02004c;
    public static final int bg_slot_lock = 0x7f02004d;
    public static final int bg_slot_volume = 0x7f02004e;
    public static final int bg_sms_btn_normal = 0x7f02004f;
    public static final int bg_sms_btn_pressed = 0x7f020050;
    public static final int bg_theme_bgpic = 0x7f020051;
    public static final int bg_theme_bgpicselected = 0x7f020052;
    public static final int bg_theme_pic = 0x7f020053;
    public static final int bg_theme_white = 0x7f020054;
    public static final int bg_toast = 0x7f020055;
    public static final int bg_toptab = 0x7f020056;
    public static final int bg_volume = 0x7f020057;
    /**
     * The three bluetooth fields take 0x7f020058 (ing), 0x7f020059 (off) and 0x7f02005a (on).
     * gprs_ing, gprs_off and gprs_on later keep the same order at 0x187 to 0x189. The wifi fields
     * at the end sort as disabled, enabled, enabling instead, so the "in progress" state is first
     * in one family and last in the other.
     */
    public static final int bluetooth_ing = 0x7f020058;
    public static final int bluetooth_off = 0x7f020059;
    public static final int bluetooth_on = 0x7f02005a;
    /**
     * The twelve bottom_popup_menu_item* ids run from 0x7f02005b to 0x7f020066. They cover a plain
     * item and _top, _center and _bottom positions, each with _bg and _pressed_bg names. Because
     * "bottom" and "center" sort in between, the plain item's _bg (0x5c) and _pressed_bg (0x63)
     * are seven entries apart, while each positioned _bg and _pressed_bg pair is one apart.
     */
    public static final int bottom_popup_menu_item = 0x7f02005b;
    public static final int bottom_popup_menu_item_bg = 0x7f02005c;
    public static final int bottom_popup_menu_item_bottom = 0x7f02005d;
    public static final int bottom_popup_menu_item_bottom_bg = 0x7f02005e;
    public static final int bottom_popup_menu_item_bottom_pressed_bg = 0x7f02005f;
    public static final int bottom_popup_menu_item_center = 0x7f020060;
    public static final int bottom_popup_menu_item_center_bg = 0x7f020061;
    public static final int bottom_popup_menu_item_center_pressed_bg = 0x7f020062;
    public static final int bottom_popup_menu_item_pressed_bg = 0x7f020063;
    public static final int bottom_popup_menu_item_top = 0x7f020064;
    public static final int bottom_popup_menu_item_top_bg = 0x7f020065;
    public static final int bottom_popup_menu_item_top_pressed_bg = 0x7f020066;
    /**
     * The brightness fields follow name order, not level order. auto is 0x69, high 0x6a, highest
     * 0x6b, low 0x6c and normal 0x6d. Stepping through the ids therefore does not walk the levels
     * from dim to bright.
     */
    public static final int bright_less = 0x7f020067;
    public static final int bright_more = 0x7f020068;
    public static final int brightness_auto = 0x7f020069;
    public static final int brightness_high = 0x7f02006a;
    public static final int brightness_highest = 0x7f02006b;
    public static final int brightness_low = 0x7f02006c;
    public static final int brightness_normal = 0x7f02006d;
    public static final int brightness_pressed = 0x7f02006e;
    /**
     * browser repeats the full eight-field density run from 0x7f02006f to 0x7f020076, so
     * browser_xlhdpi equals browser plus 7.
     */
    public static final int browser = 0x7f02006f;
    public static final int browser_hdpi = 0x7f020070;
    public static final int browser_ldpi = 0x7f020071;
    public static final int browser_mdpi = 0x7f020072;
    public static final int browser_mhdpi = 0x7f020073;
    public static final int browser_tdpi = 0x7f020074;
    public static final int browser_xhdpi = 0x7f020075;
    public static final int browser_xlhdpi = 0x7f020076;
    public static final int btn_add_contact_item = 0x7f020077;
    public static final int btn_adv = 0x7f020078;
    public static final int btn_alertstyle_selected = 0x7f020079;
    public static final int btn_answer = 0x7f02007a;
    /**
     * btn_apply, btn_preview and btn_save_menu each have click, normal and unavaliable forms, but
     * only the first two have a base field. btn_apply_menu_click is btn_apply plus 1, while
     * btn_save_menu_click at 0x7f0200ac has no base before it. btn_back and btn_info stop at click
     * and normal, and btn_discount_menu uses null as its third form.
     */
    public static final int btn_apply = 0x7f02007b;
    public static final int btn_apply_menu_click = 0x7f02007c;
    public static final int btn_apply_menu_normal = 0x7f02007d;
    public static final int btn_apply_menu_unavaliable = 0x7f02007e;
    public static final int btn_back = 0x7f02007f;
    public static final int btn_back_menu_click = 0x7f020080;
    public static final int btn_back_menu_normal = 0x7f020081;
    public static final int btn_call_black = 0x7f020082;
    public static final int btn_call_green = 0x7f020083;
    public static final int btn_call_red = 0x7f020084;
    /**
     * btn_code_lock_default (0x85) and btn_code_lock_touched (0x86) are a pair. The
     * indicator_code_lock_* fields further on use their own names (green, red, default) and do not
     * line up with these two.
     */
    public static final int btn_code_lock_default = 0x7f020085;
    public static final int btn_code_lock_touched = 0x7f020086;
    public static final int btn_dail_point_left = 0x7f020087;
    public static final int btn_dail_point_right = 0x7f020088;
    public static final int btn_discount_menu_click = 0x7f020089;
    public static final int btn_discount_menu_normal = 0x7f02008a;
    public static final int btn_discount_menu_null = 0x7f02008b;
    /**
     * The ios7 pairs always list gray then white on adjacent ids. That gives forward 0x8c/0x8d,
     * pause 0x95/0x96, play 0x97/0x98 and rewind 0xaa/0xab, so for these four names the white id
     * is the gray id plus one.
     */
    public static final int btn_forward_ios7_gray = 0x7f02008c;
    public static final int btn_forward_ios7_white = 0x7f02008d;
    public static final int btn_grabber = 0x7f02008e;
    public static final int btn_handle_volume = 0x7f02008f;
    public static final int btn_hot_click = 0x7f020090;
    public static final int btn_hot_normal = 0x7f020091;
    public static final int btn_info = 0x7f020092;
    public static final int btn_info_menu_click = 0x7f020093;
    public static final int btn_info_menu_normal = 0x7f020094;
    public static final int btn_pause_ios7_gray = 0x7f020095;
    public static final int btn_pause_ios7_white = 0x7f020096;
    public static final int btn_play_ios7_gray = 0x7f020097;
    public static final int btn_play_ios7_white = 0x7f020098;
    public static final int btn_preview = 0x7f020099;
    public static final int btn_preview_menu_click = 0x7f02009a;
    public static final int btn_preview_menu_normal = 0x7f02009b;
    public static final int btn_preview_menu_unavaliable = 0x7f02009c;
    /**
     * The thirteen btn_resume* fields fill 0x7f02009d to 0x7f0200a9. btn_resume_text_color at 0xa4
     * falls between the selected and plain top variants only because of character order.
     */
    public static final int btn_resume = 0x7f02009d;
    public static final int btn_resume_bottom = 0x7f02009e;
    public static final int btn_resume_center = 0x7f02009f;
    public static final int btn_resume_selected = 0x7f0200a0;
    public static final int btn_resume_selected_bottom = 0x7f0200a1;
    public static final int btn_resume_selected_center = 0x7f0200a2;
    public static final int btn_resume_selected_top = 0x7f0200a3;
    public static final int btn_resume_text_color = 0x7f0200a4;
    public static final int btn_resume_top = 0x7f0200a5;
    public static final int btn_resume_white = 0x7f0200a6;
    public static final int btn_resume_white_bottom = 0x7f0200a7;
    public static final int btn_resume_white_center = 0x7f0200a8;
    public static final int btn_resume_white_top = 0x7f0200a9;
    public static final int btn_rewind_ios7_gray = 0x7f0200aa;
    public static final int btn_rewind_ios7_white = 0x7f0200ab;
    public static final int btn_save_menu_click = 0x7f0200ac;
    public static final int btn_save_menu_normal = 0x7f0200ad;
    public static final int btn_save_menu_unavaliable = 0x7f0200ae;
    public static final int btn_search_dialog_voice = 0x7f0200af;
    public static final int btn_search_dialog_voice_default = 0x7f0200b0;
    public static final int btn_search_dialog_voice_pressed = 0x7f0200b1;
    public static final int btn_search_dialog_voice_selected = 0x7f0200b2;
    public static final int btn_slide = 0x7f0200b3;
    public static final int btn_slot_calling = 0x7f0200b4;
    /**
     * btn_tab_seleced_dialer sorts before the "selected" names because 'c' precedes 't'. As a
     * result the gap between a tab's selected and unselected ids varies. contacts goes 0xb6 to
     * 0xbb (5), dialer 0xb5 to 0xbc (7), and favorites, more and recent each move by 6. No single
     * offset maps one state to the other.
     */
    public static final int btn_tab_seleced_dialer = 0x7f0200b5;
    public static final int btn_tab_selected_contacts = 0x7f0200b6;
    public static final int btn_tab_selected_favorites = 0x7f0200b7;
    public static final int btn_tab_selected_more = 0x7f0200b8;
    public static final int btn_tab_selected_recent = 0x7f0200b9;
    public static final int btn_tab_unselected_bg = 0x7f0200ba;
    public static final int btn_tab_unselected_contacts = 0x7f0200bb;
    public static final int btn_tab_unselected_dialer = 0x7f0200bc;
    public static final int btn_tab_unselected_favorites = 0x7f0200bd;
    public static final int btn_tab_unselected_more = 0x7f0200be;
    public static final int btn_tab_unselected_recent = 0x7f0200bf;
    /**
     * The btn_theme_* fields from 0xc0 to 0xc9 mix apply, cancel, download and operate names. The
     * apply trio is grey, normal and selected at 0xc0 to 0xc2, while the plain btn_theme_normal
     * and btn_theme_pressed sit at 0xc7 and 0xc9 with operate between them.
     */
    public static final int btn_theme_apply_grey = 0x7f0200c0;
    public static final int btn_theme_apply_normal = 0x7f0200c1;
    public static final int btn_theme_apply_selected = 0x7f0200c2;
    public static final int btn_theme_cancel_normal = 0x7f0200c3;
    public static final int btn_theme_cancel_pressed = 0x7f0200c4;
    public static final int btn_theme_disabled = 0x7f0200c5;
    public static final int btn_theme_download_cancel = 0x7f0200c6;
    public static final int btn_theme_normal = 0x7f0200c7;
    public static final int btn_theme_operate = 0x7f0200c8;
    public static final int btn_theme_pressed = 0x7f0200c9;
    public static final int btn_to_detail_selector = 0x7f0200ca;
    public static final int btn_today_click = 0x7f0200cb;
    public static final int btn_today_normal = 0x7f0200cc;
    /**
     * but_bg_dail_keyboard_call, its _selected and its _selector form a run of three, 0xcd to
     * 0xcf. The "but_" prefix places them after every btn_ field.
     */
    public static final int but_bg_dail_keyboard_call = 0x7f0200cd;
    public static final int but_bg_dail_keyboard_call_selected = 0x7f0200ce;
    public static final int but_bg_dail_keyboard_call_selector = 0x7f0200cf;
    /**
     * calculator repeats the unbroken eight-field run, 0xd0 to 0xd7, so calculator_mdpi is
     * calculator plus 3.
     */
    public static final int calculator = 0x7f0200d0;
    public static final int calculator_hdpi = 0x7f0200d1;
    public static final int calculator_ldpi = 0x7f0200d2;
    public static final int calculator_mdpi = 0x7f0200d3;
    public static final int calculator_mhdpi = 0x7f0200d4;
    public static final int calculator_tdpi = 0x7f0200d5;
    public static final int calculator_xhdpi = 0x7f0200d6;
    public static final int calculator_xlhdpi = 0x7f0200d7;
    /**
     * Extra names break the calendar run. calendar_blue takes 0xd9 and calendar_icon takes 0xdb,
     * between calendar_hdpi (0xda) and calendar_ldpi (0xdc). calendar_mdpi is therefore calendar
     * plus 5, not plus 3 as for calculator.
     */
    public static final int calendar = 0x7f0200d8;
    public static final int calendar_blue = 0x7f0200d9;
    public static final int calendar_hdpi = 0x7f0200da;
    public static final int calendar_icon = 0x7f0200db;
    public static final int calendar_ldpi = 0x7f0200dc;
    public static final int calendar_mdpi = 0x7f0200dd;
    public static final int calendar_mhdpi = 0x7f0200de;
    public static final int calendar_tdpi = 0x7f0200df;
    public static final int calendar_xhdpi = 0x7f0200e0;
    public static final int calendar_xlhdpi = 0x7f0200e1;
    public static final int calllog_divider_line = 0x7f0200e2;
    /**
     * camera_bg at 0xe4 sits between camera (0xe3) and camera_hdpi (0xe5). Every density id in
     * this group is one higher than the unbroken pattern would give, so camera_xlhdpi is camera
     * plus 8 (0xeb).
     */
    public static final int camera = 0x7f0200e3;
    public static final int camera_bg = 0x7f0200e4;
    public static final int camera_hdpi = 0x7f0200e5;
    public static final int camera_ldpi = 0x7f0200e6;
    public static final int camera_mdpi = 0x7f0200e7;
    public static final int camera_mhdpi = 0x7f0200e8;
    public static final int camera_tdpi = 0x7f0200e9;
    public static final int camera_xhdpi = 0x7f0200ea;
    public static final int camera_xlhdpi = 0x7f0200eb;
    public static final int color_edit_bg = 0x7f0200ec;
    /**
     * compass is an unbroken eight-field run from 0xed to 0xf4.
     */
    public static final int compass = 0x7f0200ed;
    public static final int compass_hdpi = 0x7f0200ee;
    public static final int compass_ldpi = 0x7f0200ef;
    public static final int compass_mdpi = 0x7f0200f0;
    public static final int compass_mhdpi = 0x7f0200f1;
    public static final int compass_tdpi = 0x7f0200f2;
    public static final int compass_xhdpi = 0x7f0200f3;
    public static final int compass_xlhdpi = 0x7f0200f4;
    /**
     * contact_title_add sorts between contact_tdpi (0xfa) and contact_xhdpi (0xfc). Only the last
     * two density ids of the contact group are shifted, so contact_xlhdpi is contact plus 8, while
     * contact_tdpi is still contact plus 5.
     */
    public static final int contact = 0x7f0200f5;
    public static final int contact_hdpi = 0x7f0200f6;
    public static final int contact_ldpi = 0x7f0200f7;
    public static final int contact_mdpi = 0x7f0200f8;
    public static final int contact_mhdpi = 0x7f0200f9;
    public static final int contact_tdpi = 0x7f0200fa;
    public static final int contact_title_add = 0x7f0200fb;
    public static final int contact_xhdpi = 0x7f0200fc;
    public static final int contact_xlhdpi = 0x7f0200fd;
    public static final int contacts_detail_email_selector = 0x7f0200fe;
    public static final int contacts_detail_phone_selector = 0x7f0200ff;
    public static final int contacts_detail_sms_selector = 0x7f020100;
    public static final int control_calculator = 0x7f020101;
    public static final int control_camera = 0x7f020102;
    public static final int corpus_edit_icon = 0x7f020103;
    /**
     * The three corpus *_bg groups are not built alike. edit_items_bg and indicator_bg each have
     * focused, normal and pressed forms, but grid_item_bg has only focused and pressed. Counting
     * forward from one base to reach a state therefore gives different offsets in each group.
     */
    public static final int corpus_edit_items_bg = 0x7f020104;
    public static final int corpus_edit_items_bg_focused = 0x7f020105;
    public static final int corpus_edit_items_bg_normal = 0x7f020106;
    public static final int corpus_edit_items_bg_pressed = 0x7f020107;
    public static final int corpus_grid_item_bg = 0x7f020108;
    public static final int corpus_grid_item_bg_focused = 0x7f020109;
    public static final int corpus_grid_item_bg_pressed = 0x7f02010a;
    public static final int corpus_icon_apps = 0x7f02010b;
    public static final int corpus_icon_default = 0x7f02010c;
    public static final int corpus_icon_web = 0x7f02010d;
    public static final int corpus_indicator_bg = 0x7f02010e;
    public static final int corpus_indicator_bg_focused = 0x7f02010f;
    public static final int corpus_indicator_bg_normal = 0x7f020110;
    public static final int corpus_indicator_bg_pressed = 0x7f020111;
    public static final int corpus_selector_arrow_up = 0x7f020112;
    public static final int corpus_selector_bg = 0x7f020113;
    public static final int cutline = 0x7f020114;
    public static final int dailpad_delete_btn_hover = 0x7f020115;
    public static final int dailpad_delete_btn_normal = 0x7f020116;
    public static final int dailpad_delete_btn_selector = 0x7f020117;
    public static final int dailpad_delete_ptn = 0x7f020118;
    public static final int default_icon = 0x7f020119;
    public static final int default_item_bk = 0x7f02011a;
    public static final int delete_rounded_loading = 0x7f02011b;
    public static final int desk_setting = 0x7f02011c;
    /**
     * deskclock (0x11d to 0x124) and dial (0x125 to 0x12c) are both unbroken eight-field runs that
     * follow one another directly.
     */
    public static final int deskclock = 0x7f02011d;
    public static final int deskclock_hdpi = 0x7f02011e;
    public static final int deskclock_ldpi = 0x7f02011f;
    public static final int deskclock_mdpi = 0x7f020120;
    public static final int deskclock_mhdpi = 0x7f020121;
    public static final int deskclock_tdpi = 0x7f020122;
    public static final int deskclock_xhdpi = 0x7f020123;
    public static final int deskclock_xlhdpi = 0x7f020124;
    public static final int dial = 0x7f020125;
    public static final int dial_hdpi = 0x7f020126;
    public static final int dial_ldpi = 0x7f020127;
    public static final int dial_mdpi = 0x7f020128;
    public static final int dial_mhdpi = 0x7f020129;
    public static final int dial_tdpi = 0x7f02012a;
    public static final int dial_xhdpi = 0x7f02012b;
    public static final int dial_xlhdpi = 0x7f02012c;
    /**
     * dialer_title_btn_left and _right each take normal, press and selector on adjacent ids, 0x12d
     * to 0x132, followed by dialer_title_text_selector at 0x133. The title_btn_* block near the
     * end has the same layout shifted by 0x2aa (682) entries.
     */
    public static final int dialer_title_btn_left_normal = 0x7f02012d;
    public static final int dialer_title_btn_left_press = 0x7f02012e;
    public static final int dialer_title_btn_left_selector = 0x7f02012f;
    public static final int dialer_title_btn_right_normal = 0x7f020130;
    public static final int dialer_title_btn_right_press = 0x7f020131;
    public static final int dialer_title_btn_right_selector = 0x7f020132;
    public static final int dialer_title_text_selector = 0x7f020133;
    /**
     * Each dialog_*_btn_pressed_bg field is followed by its _licence twin at the next id, so the
     * licence form is the plain form plus one for left, long and right.
     */
    public static final int dialog_left_btn_pressed_bg = 0x7f020134;
    public static final int dialog_left_btn_pressed_bg_licence = 0x7f020135;
    public static final int dialog_long_btn_pressed_bg = 0x7f020136;
    public static final int dialog_long_btn_pressed_bg_licence = 0x7f020137;
    public static final int dialog_right_btn_pressed_bg = 0x7f020138;
    public static final int dialog_right_btn_pressed_bg_licence = 0x7f020139;
    public static final int dialpad_listlayout_right_bg_color = 0x7f02013a;
    public static final int divider = 0x7f02013b;
    public static final int divider_horizontal_bright = 0x7f02013c;
    /**
     * The edit_query group runs 0x13d to 0x141. The base is followed by background and then the
     * background's normal, pressed and selected forms, all in sort order.
     */
    public static final int edit_query = 0x7f02013d;
    public static final int edit_query_background = 0x7f02013e;
    public static final int edit_query_background_normal = 0x7f02013f;
    public static final int edit_query_background_pressed = 0x7f020140;
    public static final int edit_query_background_selected = 0x7f020141;
    /**
     * email_normal and email_pressed take 0x147 and 0x148, between email_mhdpi and email_tdpi. The
     * later density ids shift by two: email_tdpi is email plus 7 and email_xlhdpi is email plus 9.
     */
    public static final int email = 0x7f020142;
    public static final int email_hdpi = 0x7f020143;
    public static final int email_ldpi = 0x7f020144;
    public static final int email_mdpi = 0x7f020145;
    public static final int email_mhdpi = 0x7f020146;
    public static final int email_normal = 0x7f020147;
    public static final int email_pressed = 0x7f020148;
    public static final int email_tdpi = 0x7f020149;
    public static final int email_xhdpi = 0x7f02014a;
    public static final int email_xlhdpi = 0x7f02014b;
    public static final int expanded_horizontal_line_color = 0x7f02014c;
    public static final int flashlight = 0x7f02014d;
    /**
     * fm_keypad_key_0 through fm_keypad_key_9 are consecutive in digit order, so key n is
     * 0x7f02014e plus n for n from 0 to 9. For example, 0x7f02014e plus 7 is 0x7f020155, key_7.
     * fm_keypad_key_del follows at plus 10.
     */
    public static final int fm_keypad_key_0 = 0x7f02014e;
    public static final int fm_keypad_key_1 = 0x7f02014f;
    public static final int fm_keypad_key_2 = 0x7f020150;
    public static final int fm_keypad_key_3 = 0x7f020151;
    public static final int fm_keypad_key_4 = 0x7f020152;
    public static final int fm_keypad_key_5 = 0x7f020153;
    public static final int fm_keypad_key_6 = 0x7f020154;
    public static final int fm_keypad_key_7 = 0x7f020155;
    public static final int fm_keypad_key_8 = 0x7f020156;
    public static final int fm_keypad_key_9 = 0x7f020157;
    public static final int fm_keypad_key_del = 0x7f020158;
    public static final int fm_new_notification_bg = 0x7f020159;
    public static final int fm_new_single_bg = 0x7f02015a;
    public static final int fm_new_transpreint_bg = 0x7f02015b;
    /**
     * fm_setpasscode_keypad_key_bg_middle, top and white take 0x15c to 0x15e. They use the same
     * three position names as bg_keypad_setting_* but are separate entries with no click variants.
     */
    public static final int fm_setpasscode_keypad_key_bg_middle = 0x7f02015c;
    public static final int fm_setpasscode_keypad_key_bg_top = 0x7f02015d;
    public static final int fm_setpasscode_keypad_key_bg_white = 0x7f02015e;
    public static final int fmlib_bg_menu_list_bottom = 0x7f02015f;
    public static final int fmlib_btn_menu_cancel_blue_focused = 0x7f020160;
    public static final int fmlib_btn_menu_cancel_gray_normal = 0x7f020161;
    public static final int fmlib_btn_menu_delete_cancel_se = 0x7f020162;
    public static final int fmlib_btn_menu_delete_red_normal = 0x7f020163;
    public static final int fmlib_btn_menu_list_cancel_normal = 0x7f020164;
    public static final int fmlib_btn_menu_list_cancel_se = 0x7f020165;
    public static final int fmlib_btn_menu_list_item_focused = 0x7f020166;
    public static final int fmlib_btn_menu_list_item_normal = 0x7f020167;
    public static final int fmlib_btn_menu_list_item_se = 0x7f020168;
    public static final int fmlib_btn_menu_list_text_color = 0x7f020169;
    /**
     * Each fmlib_ic_round_rectangle_* position has normal then pressed on adjacent ids, so pressed
     * is normal plus one for bottom, center, plain and top. The four matching *_selector fields
     * follow at 0x173 to 0x176, in the same bottom, center, plain, top order.
     */
    public static final int fmlib_ic_round_rectangle_bottom_normal = 0x7f02016a;
    public static final int fmlib_ic_round_rectangle_bottom_pressed = 0x7f02016b;
    public static final int fmlib_ic_round_rectangle_center_normal = 0x7f02016c;
    public static final int fmlib_ic_round_rectangle_center_pressed = 0x7f02016d;
    public static final int fmlib_ic_round_rectangle_normal = 0x7f02016e;
    public static final int fmlib_ic_round_rectangle_pressed = 0x7f02016f;
    public static final int fmlib_ic_round_rectangle_top_normal = 0x7f020170;
    public static final int fmlib_ic_round_rectangle_top_pressed = 0x7f020171;
    public static final int fmlib_preference_listview_selector = 0x7f020172;
    public static final int fmlib_round_rectangle_bottom_selector = 0x7f020173;
    public static final int fmlib_round_rectangle_center_selector = 0x7f020174;
    public static final int fmlib_round_rectangle_selector = 0x7f020175;
    public static final int fmlib_round_rectangle_top_selector = 0x7f020176;
    public static final int focused_application_background = 0x7f020177;
    public static final int folder_background = 0x7f020178;
    public static final int folder_edit_background = 0x7f020179;
    public static final int folder_edit_background_gray = 0x7f02017a;
    public static final int folder_edit_delete = 0x7f02017b;
    public static final int folder_edit_delete_gray = 0x7f02017c;
    /**
     * gallery is an unbroken eight-field run, 0x17d to 0x184.
     */
    public static final int gallery = 0x7f02017d;
    public static final int gallery_hdpi = 0x7f02017e;
    public static final int gallery_ldpi = 0x7f02017f;
    public static final int gallery_mdpi = 0x7f020180;
    public static final int gallery_mhdpi = 0x7f020181;
    public static final int gallery_tdpi = 0x7f020182;
    public static final int gallery_xhdpi = 0x7f020183;
    public static final int gallery_xlhdpi = 0x7f020184;
    public static final int globe = 0x7f020185;
    public static final int google_icon = 0x7f020186;
    public static final int gprs_ing = 0x7f020187;
    public static final int gprs_off = 0x7f020188;
    public static final int gprs_on = 0x7f020189;
    public static final int green = 0x7f02018a;
    public static final int grid_selector_background = 0x7f02018b;
    public static final int grid_selector_background_focus = 0x7f02018c;
    public static final int grid_selector_background_pressed = 0x7f02018d;
    public static final int guide_listview_divider = 0x7f02018e;
    public static final int handle = 0x7f02018f;
    public static final int head_icon_default = 0x7f020190;
    public static final int hint_google = 0x7f020191;
    public static final int home_theme = 0x7f020192;
    public static final int home_wallpaper = 0x7f020193;
    /**
     * The hotseat_bg fields sort as center (0x194), left (0x195) and right (0x196). Left-to-right
     * screen order is therefore not id order.
     */
    public static final int hotseat_bg_center = 0x7f020194;
    public static final int hotseat_bg_left = 0x7f020195;
    public static final int hotseat_bg_right = 0x7f020196;
    public static final int hotwords_refresh_b = 0x7f020197;
    public static final int hotwords_refresh_w = 0x7f020198;
    public static final int hotwords_update_btn = 0x7f020199;
    /**
     * The seven hub_* fields take 0x19a to 0x1a0 in name order.
     */
    public static final int hub_aboutus = 0x7f02019a;
    public static final int hub_code = 0x7f02019b;
    public static final int hub_notification = 0x7f02019c;
    public static final int hub_plugin = 0x7f02019d;
    public static final int hub_settings = 0x7f02019e;
    public static final int hub_theme = 0x7f02019f;
    public static final int hub_wallpaper = 0x7f0201a0;
    public static final int ic_action_search = 0x7f0201a1;
    public static final int ic_alertstyle_center = 0x7f0201a2;
    public static final int ic_alertstyle_none = 0x7f0201a3;
    public static final int ic_alertstyle_top = 0x7f0201a4;
    public static final int ic_apk_app = 0x7f0201a5;
    public static final int ic_app_phone = 0x7f0201a6;
    public static final int ic_brightness_max = 0x7f0201a7;
    public static final int ic_brightness_min = 0x7f0201a8;
    public static final int ic_btn_next = 0x7f0201a9;
    public static final int ic_btn_search = 0x7f0201aa;
    public static final int ic_btn_speak_now = 0x7f0201ab;
    public static final int ic_button_green_selector = 0x7f0201ac;
    public static final int ic_button_red_selector = 0x7f0201ad;
    public static final int ic_button_white_selector = 0x7f0201ae;
    public static final int ic_contact_head = 0x7f0201af;
    public static final int ic_contact_head_edit = 0x7f0201b0;
    public static final int ic_contact_list_picture = 0x7f0201b1;
    public static final int ic_dialog_menu_generic = 0x7f0201b2;
    public static final int ic_edit_landscape = 0x7f0201b3;
    public static final int ic_edit_landscape_line = 0x7f0201b4;
    /**
     * ic_ralvoto_center holds 0x7f0201b5, between ic_edit_landscape_line (0x1b4) and
     * ic_fontcolor_auto (0x1b6). This is one of the places where a field's id does not follow the
     * character order of its name.
     */
    public static final int ic_ralvoto_center = 0x7f0201b5;
    /**
     * The eight ic_fontcolor_* fields run 0x1b6 to 0x1bd in alphabetical order. Index i in the
     * list auto, black, blue, green, orange, pink, white, yellow maps to 0x7f0201b6 plus i.
     */
    public static final int ic_fontcolor_auto = 0x7f0201b6;
    public static final int ic_fontcolor_black = 0x7f0201b7;
    public static final int ic_fontcolor_blue = 0x7f0201b8;
    public static final int ic_fontcolor_green = 0x7f0201b9;
    public static final int ic_fontcolor_orange = 0x7f0201ba;
    public static final int ic_fontcolor_pink = 0x7f0201bb;
    public static final int ic_fontcolor_white = 0x7f0201bc;
    public static final int ic_fontcolor_yellow = 0x7f0201bd;
    public static final int ic_icdesign_point = 0x7f0201be;
    public static final int ic_launcher = 0x7f0201bf;
    public static final int ic_launcher_application = 0x7f0201c0;
    public static final int ic_launcher_appwidget = 0x7f0201c1;
    public static final int ic_launcher_folder = 0x7f0201c2;
    public static final int ic_launcher_folder_open = 0x7f0201c3;
    public static final int ic_launcher_home = 0x7f0201c4;
    public static final int ic_launcher_shortcut = 0x7f0201c5;
    public static final int ic_launcher_wallpaper = 0x7f0201c6;
    public static final int ic_list_search_bg = 0x7f0201c7;
    public static final int ic_loading_error = 0x7f0201c8;
    public static final int ic_menu_pop_container = 0x7f0201c9;
    public static final int ic_menu_preferences = 0x7f0201ca;
    public static final int ic_nf_download = 0x7f0201cb;
    public static final int ic_pulltorefresh_arrow = 0x7f0201cc;
    public static final int ic_search_edit = 0x7f0201cd;
    public static final int ic_search_magnifier = 0x7f0201ce;
    public static final int ic_tab_bg = 0x7f0201cf;
    /**
     * The ic_tab_* names are a different set from the btn_tab_* ones. They have label, selected
     * and setting entries and no selected/unselected pairs per tab, so ic_tab_dialer (0x1d1) has
     * no fixed link to either btn_tab dialer id.
     */
    public static final int ic_tab_contacts = 0x7f0201d0;
    public static final int ic_tab_dialer = 0x7f0201d1;
    public static final int ic_tab_favorites = 0x7f0201d2;
    public static final int ic_tab_label = 0x7f0201d3;
    public static final int ic_tab_more = 0x7f0201d4;
    public static final int ic_tab_recent = 0x7f0201d5;
    public static final int ic_tab_selected = 0x7f0201d6;
    public static final int ic_tab_setting = 0x7f0201d7;
    public static final int ic_theme_pin = 0x7f0201d8;
    public static final int ic_volume_max = 0x7f0201d9;
    public static final int ic_volume_min = 0x7f0201da;
    /**
     * The numbered icbk_color runs have no base field and seven suffixes each, so consecutive
     * colours are always 7 apart. icbk_color_NN_hdpi is 0x7f0201db plus 7 times (NN minus 1). For
     * NN equal to 4, that gives 0x1db plus 21, which is 0x1f0. The last, icbk_color_10_xlhdpi, is
     * 0x1db plus 69, which is 0x220.
     */
    public static final int icbk_color_01_hdpi = 0x7f0201db;
    public static final int icbk_color_01_ldpi = 0x7f0201dc;
    public static final int icbk_color_01_mdpi = 0x7f0201dd;
    public static final int icbk_color_01_mhdpi = 0x7f0201de;
    public static final int icbk_color_01_tdpi = 0x7f0201df;
    public static final int icbk_color_01_xhdpi = 0x7f0201e0;
    public static final int icbk_color_01_xlhdpi = 0x7f0201e1;
    public static final int icbk_color_02_hdpi = 0x7f0201e2;
    public static final int icbk_color_02_ldpi = 0x7f0201e3;
    public static final int icbk_color_02_mdpi = 0x7f0201e4;
    public static final int icbk_color_02_mhdpi = 0x7f0201e5;
    public static final int icbk_color_02_tdpi = 0x7f0201e6;
    public static final int icbk_color_02_xhdpi = 0x7f0201e7;
    public static final int icbk_color_02_xlhdpi = 0x7f0201e8;
    public static final int icbk_color_03_hdpi = 0x7f0201e9;
    public static final int icbk_color_03_ldpi = 0x7f0201ea;
    public static final int icbk_color_03_mdpi = 0x7f0201eb;
    public static final int icbk_color_03_mhdpi = 0x7f0201ec;
    public static final int icbk_color_03_tdpi = 0x7f0201ed;
    public static final int icbk_color_03_xhdpi = 0x7f0201ee;
    public static final int icbk_color_03_xlhdpi = 0x7f0201ef;
    public static final int icbk_color_04_hdpi = 0x7f0201f0;
    public static final int icbk_color_04_ldpi = 0x7f0201f1;
    public static final int icbk_color_04_mdpi = 0x7f0201f2;
    public static final int icbk_color_04_mhdpi = 0x7f0201f3;
    public static final int icbk_color_04_tdpi = 0x7f0201f4;
    public static final int icbk_color_04_xhdpi = 0x7f0201f5;
    public static final int icbk_color_04_xlhdpi = 0x7f0201f6;
    public static final int icbk_color_05_hdpi = 0x7f0201f7;
    public static final int icbk_color_05_ldpi = 0x7f0201f8;
    public static final int icbk_color_05_mdpi = 0x7f0201f9;
    public static final int icbk_color_05_mhdpi = 0x7f0201fa;
    public static final int icbk_color_05_tdpi = 0x7f0201fb;
    public static final int icbk_color_05_xhdpi = 0x7f0201fc;
    public static final int icbk_color_05_xlhdpi = 0x7f0201fd;
    public static final int icbk_color_06_hdpi = 0x7f0201fe;
    public static final int icbk_color_06_ldpi = 0x7f0201ff;
    public static final int icbk_color_06_mdpi = 0x7f020200;
    public static final int icbk_color_06_mhdpi = 0x7f020201;
    public static final int icbk_color_06_tdpi = 0x7f020202;
    public static final int icbk_color_06_xhdpi = 0x7f020203;
    public static final int icbk_color_06_xlhdpi = 0x7f020204;
    public static final int icbk_color_07_hdpi = 0x7f020205;
    public static final int icbk_color_07_ldpi = 0x7f020206;
    public static final int icbk_color_07_mdpi = 0x7f020207;
    public static final int icbk_color_07_mhdpi = 0x7f020208;
    public static final int icbk_color_07_tdpi = 0x7f020209;
    public static final int icbk_color_07_xhdpi = 0x7f02020a;
    public static final int icbk_color_07_xlhdpi = 0x7f02020b;
    public static final int icbk_color_08_hdpi = 0x7f02020c;
    public static final int icbk_color_08_ldpi = 0x7f02020d;
    public static final int icbk_color_08_mdpi = 0x7f02020e;
    public static final int icbk_color_08_mhdpi = 0x7f02020f;
    public static final int icbk_color_08_tdpi = 0x7f020210;
    public static final int icbk_color_08_xhdpi = 0x7f020211;
    public static final int icbk_color_08_xlhdpi = 0x7f020212;
    public static final int icbk_color_09_hdpi = 0x7f020213;
    public static final int icbk_color_09_ldpi = 0x7f020214;
    public static final int icbk_color_09_mdpi = 0x7f020215;
    public static final int icbk_color_09_mhdpi = 0x7f020216;
    public static final int icbk_color_09_tdpi = 0x7f020217;
    public static final int icbk_color_09_xhdpi = 0x7f020218;
    public static final int icbk_color_09_xlhdpi = 0x7f020219;
    public static final int icbk_color_10_hdpi = 0x7f02021a;
    public static final int icbk_color_10_ldpi = 0x7f02021b;
    public static final int icbk_color_10_mdpi = 0x7f02021c;
    public static final int icbk_color_10_mhdpi = 0x7f02021d;
    public static final int icbk_color_10_tdpi = 0x7f02021e;
    public static final int icbk_color_10_xhdpi = 0x7f02021f;
    public static final int icbk_color_10_xlhdpi = 0x7f020220;
    /**
     * icbk_color_transparent does have a base field, at 0x221, followed by six suffixes up to
     * _xhdpi at 0x227. No icbk_color_transparent_xlhdpi field exists.
     */
    public static final int icbk_color_transparent = 0x7f020221;
    public static final int icbk_color_transparent_hdpi = 0x7f020222;
    public static final int icbk_color_transparent_ldpi = 0x7f020223;
    public static final int icbk_color_transparent_mdpi = 0x7f020224;
    public static final int icbk_color_transparent_mhdpi = 0x7f020225;
    public static final int icbk_color_transparent_tdpi = 0x7f020226;
    public static final int icbk_color_transparent_xhdpi = 0x7f020227;
    /**
     * icbk_glass_cover is a complete eight-field run from 0x228 to 0x22f.
     */
    public static final int icbk_glass_cover = 0x7f020228;
    public static final int icbk_glass_cover_hdpi = 0x7f020229;
    public static final int icbk_glass_cover_ldpi = 0x7f02022a;
    public static final int icbk_glass_cover_mdpi = 0x7f02022b;
    public static final int icbk_glass_cover_mhdpi = 0x7f02022c;
    public static final int icbk_glass_cover_tdpi = 0x7f02022d;
    public static final int icbk_glass_cover_xhdpi = 0x7f02022e;
    public static final int icbk_glass_cover_xlhdpi = 0x7f02022f;
    /**
     * icbk_shadow_cover is split by the eight icbk_shadow_cover_mask_mask fields (0x233 to 0x23a),
     * which sort right after _ldpi. It also has both _xldpi (0x23f) and _xlhdpi (0x240), since 'd'
     * sorts before 'h'. As a result icbk_shadow_cover_mdpi is the base plus 11 (0x23b), compared
     * with plus 3 in an unbroken run.
     */
    public static final int icbk_shadow_cover = 0x7f020230;
    public static final int icbk_shadow_cover_hdpi = 0x7f020231;
    public static final int icbk_shadow_cover_ldpi = 0x7f020232;
    public static final int icbk_shadow_cover_mask_mask = 0x7f020233;
    public static final int icbk_shadow_cover_mask_mask_hdpi = 0x7f020234;
    public static final int icbk_shadow_cover_mask_mask_ldpi = 0x7f020235;
    public static final int icbk_shadow_cover_mask_mask_mdpi = 0x7f020236;
    public static final int icbk_shadow_cover_mask_mask_mhdpi = 0x7f020237;
    public static final int icbk_shadow_cover_mask_mask_tdpi = 0x7f020238;
    public static final int icbk_shadow_cover_mask_mask_xhdpi = 0x7f020239;
    public static final int icbk_shadow_cover_mask_mask_xlhdpi = 0x7f02023a;
    public static final int icbk_shadow_cover_mdpi = 0x7f02023b;
    public static final int icbk_shadow_cover_mhdpi = 0x7f02023c;
    public static final int icbk_shadow_cover_tdpi = 0x7f02023d;
    public static final int icbk_shadow_cover_xhdpi = 0x7f02023e;
    public static final int icbk_shadow_cover_xldpi = 0x7f02023f;
    public static final int icbk_shadow_cover_xlhdpi = 0x7f020240;
    public static final int icon = 0x7f020241;
    public static final int icon_apphub_more = 0x7f020242;
    public static final int icon_carrier = 0x7f020243;
    /**
     * The twelve icon_cleanui_loading frames sort as strings, so 10, 11 and 12 come right after 1.
     * loading1 is 0x244, loading10 is 0x245 and loading2 is 0x248. Frame n for n from 2 to 9 is
     * 0x7f020248 plus (n minus 2), and stepping from loading1 by one reaches frame 10, not frame
     * 2.
     */
    public static final int icon_cleanui_loading1 = 0x7f020244;
    public static final int icon_cleanui_loading10 = 0x7f020245;
    public static final int icon_cleanui_loading11 = 0x7f020246;
    public static final int icon_cleanui_loading12 = 0x7f020247;
    public static final int icon_cleanui_loading2 = 0x7f020248;
    public static final int icon_cleanui_loading3 = 0x7f020249;
    public static final int icon_cleanui_loading4 = 0x7f02024a;
    public static final int icon_cleanui_loading5 = 0x7f02024b;
    public static final int icon_cleanui_loading6 = 0x7f02024c;
    public static final int icon_cleanui_loading7 = 0x7f02024d;
    public static final int icon_cleanui_loading8 = 0x7f02024e;
    public static final int icon_cleanui_loading9 = 0x7f02024f;
    /**
     * The icon_dail_* sets differ. contacts, keybad, mute and speaker each have black, grey, hover
     * and selector in that order, so selector is black plus 3. add has only black and grey, and
     * addcall has only hover and selector. face2face lacks a selector. The hold set is
     * icon_dail_hold_selector followed by icon_dail_hols_grey and icon_dail_hols_hover, all as
     * spelled here.
     */
    public static final int icon_dail_add_black = 0x7f020250;
    public static final int icon_dail_add_grey = 0x7f020251;
    public static final int icon_dail_addcall_hover = 0x7f020252;
    public static final int icon_dail_addcall_selector = 0x7f020253;
    public static final int icon_dail_call = 0x7f020254;
    public static final int icon_dail_contacts_black = 0x7f020255;
    public static final int icon_dail_contacts_grey = 0x7f020256;
    public static final int icon_dail_contacts_hover = 0x7f020257;
    public static final int icon_dail_contacts_selector = 0x7f020258;
    public static final int icon_dail_face2face_black = 0x7f020259;
    public static final int icon_dail_face2face_grey = 0x7f02025a;
    public static final int icon_dail_face2face_hover = 0x7f02025b;
    public static final int icon_dail_hold_selector = 0x7f02025c;
    public static final int icon_dail_hols_grey = 0x7f02025d;
    public static final int icon_dail_hols_hover = 0x7f02025e;
    public static final int icon_dail_keybad_black = 0x7f02025f;
    public static final int icon_dail_keybad_grey = 0x7f020260;
    public static final int icon_dail_keybad_hover = 0x7f020261;
    public static final int icon_dail_keybad_selector = 0x7f020262;
    public static final int icon_dail_mute_black = 0x7f020263;
    public static final int icon_dail_mute_grey = 0x7f020264;
    public static final int icon_dail_mute_hover = 0x7f020265;
    public static final int icon_dail_mute_selector = 0x7f020266;
    public static final int icon_dail_speaker_black = 0x7f020267;
    public static final int icon_dail_speaker_grey = 0x7f020268;
    public static final int icon_dail_speaker_hover = 0x7f020269;
    public static final int icon_dail_speaker_selector = 0x7f02026a;
    public static final int icon_fav = 0x7f02026b;
    /**
     * icon_folder is a seven-field run from 0x26c to 0x272 with no _xlhdpi form.
     */
    public static final int icon_folder = 0x7f02026c;
    public static final int icon_folder_hdpi = 0x7f02026d;
    public static final int icon_folder_ldpi = 0x7f02026e;
    public static final int icon_folder_mdpi = 0x7f02026f;
    public static final int icon_folder_mhdpi = 0x7f020270;
    public static final int icon_folder_tdpi = 0x7f020271;
    public static final int icon_folder_xhdpi = 0x7f020272;
    /**
     * icon_loading1 to icon_loading12 repeat the string ordering of the cleanui frames. loading1
     * is 0x273, loading10 to loading12 are 0x274 to 0x276, and loading2 to loading9 are 0x277 to
     * 0x27e. Frame n for n from 2 to 9 is icon_loading1 plus n plus 2. For n equal to 9, 0x273
     * plus 11 gives 0x27e.
     */
    public static final int icon_loading1 = 0x7f020273;
    public static final int icon_loading10 = 0x7f020274;
    public static final int icon_loading11 = 0x7f020275;
    public static final int icon_loading12 = 0x7f020276;
    public static final int icon_loading2 = 0x7f020277;
    public static final int icon_loading3 = 0x7f020278;
    public static final int icon_loading4 = 0x7f020279;
    public static final int icon_loading5 = 0x7f02027a;
    public static final int icon_loading6 = 0x7f02027b;
    public static final int icon_loading7 = 0x7f02027c;
    public static final int icon_loading8 = 0x7f02027d;
    public static final int icon_loading9 = 0x7f02027e;
    public static final int icon_placeholder = 0x7f02027f;
    public static final int icon_search = 0x7f020280;
    public static final int icon_search_delete = 0x7f020281;
    public static final int icon_search_in_web = 0x7f020282;
    public static final int icon_search_search = 0x7f020283;
    /**
     * icon_shape_mask (0x284 to 0x28a) has no _xlhdpi entry. icon_theme (0x28b to 0x292) does have
     * one.
     */
    public static final int icon_shape_mask = 0x7f020284;
    public static final int icon_shape_mask_hdpi = 0x7f020285;
    public static final int icon_shape_mask_ldpi = 0x7f020286;
    public static final int icon_shape_mask_mdpi = 0x7f020287;
    public static final int icon_shape_mask_mhdpi = 0x7f020288;
    public static final int icon_shape_mask_tdpi = 0x7f020289;
    public static final int icon_shape_mask_xhdpi = 0x7f02028a;
    public static final int icon_theme = 0x7f02028b;
    public static final int icon_theme_hdpi = 0x7f02028c;
    public static final int icon_theme_ldpi = 0x7f02028d;
    public static final int icon_theme_mdpi = 0x7f02028e;
    public static final int icon_theme_mhdpi = 0x7f02028f;
    public static final int icon_theme_tdpi = 0x7f020290;
    public static final int icon_theme_xhdpi = 0x7f020291;
    public static final int icon_theme_xlhdpi = 0x7f020292;
    public static final int icon_toast = 0x7f020293;
    public static final int icon_trans_bar = 0x7f020294;
    public static final int icon_widget = 0x7f020295;
    public static final int indicator_bg_searchbar = 0x7f020296;
    /**
     * The indicator_code_lock fields group as drag_direction green_up and red_up (0x297, 0x298),
     * then point_area default, green and red (0x299 to 0x29b).
     */
    public static final int indicator_code_lock_drag_direction_green_up = 0x7f020297;
    public static final int indicator_code_lock_drag_direction_red_up = 0x7f020298;
    public static final int indicator_code_lock_point_area_default = 0x7f020299;
    public static final int indicator_code_lock_point_area_green = 0x7f02029a;
    public static final int indicator_code_lock_point_area_red = 0x7f02029b;
    public static final int indicator_pic_mark = 0x7f02029c;
    public static final int indicator_pic_mark_current = 0x7f02029d;
    public static final int ioslike_arrow_left_btn = 0x7f02029e;
    public static final int ioslike_arrow_left_btn_normal = 0x7f02029f;
    public static final int ioslike_arrow_left_btn_pressed = 0x7f0202a0;
    /**
     * The ioslike_listview item shapes sort as first_item, item, item_white, last_item and
     * single_item, taking 0x2a1 to 0x2a5. The list position order (first, middle, last) is
     * therefore not id order.
     */
    public static final int ioslike_listview_first_item = 0x7f0202a1;
    public static final int ioslike_listview_item = 0x7f0202a2;
    public static final int ioslike_listview_item_white = 0x7f0202a3;
    public static final int ioslike_listview_last_item = 0x7f0202a4;
    public static final int ioslike_listview_single_item = 0x7f0202a5;
    public static final int ip_btn_disable = 0x7f0202a6;
    public static final int ip_btn_normal = 0x7f0202a7;
    public static final int ip_btn_press = 0x7f0202a8;
    public static final int ip_button = 0x7f0202a9;
    public static final int iphone_btn_disable = 0x7f0202aa;
    public static final int iphone_btn_normal = 0x7f0202ab;
    public static final int iphone_dlg_bk = 0x7f0202ac;
    /**
     * iphone_dlg_btn_center, left, long and right each sit directly before their _licence twin,
     * from 0x2ad to 0x2b4. For each of the four, the licence id is the plain id plus one.
     */
    public static final int iphone_dlg_btn_center = 0x7f0202ad;
    public static final int iphone_dlg_btn_center_licence = 0x7f0202ae;
    public static final int iphone_dlg_btn_left = 0x7f0202af;
    public static final int iphone_dlg_btn_left_licence = 0x7f0202b0;
    public static final int iphone_dlg_btn_long = 0x7f0202b1;
    public static final int iphone_dlg_btn_long_licence = 0x7f0202b2;
    public static final int iphone_dlg_btn_right = 0x7f0202b3;
    public static final int iphone_dlg_btn_right_licence = 0x7f0202b4;
    public static final int iphone_navigation_bar_bk = 0x7f0202b5;
    public static final int iphone_navigation_bk_color = 0x7f0202b6;
    public static final int item_background = 0x7f0202b7;
    /**
     * key_pad_btn_nomal, key_pad_btn_press and key_pad_line hold 0x7f020417, 0x7f020416 and
     * 0x7f020415, so in this block the ids fall as the lines go down. All three are above
     * 0x7f020413, the last id of the name-ordered run. keyborad_select below picks that run up
     * again at 0x7f0202b8, directly after item_background's 0x7f0202b7.
     */
    public static final int key_pad_btn_nomal = 0x7f020417;
    public static final int key_pad_btn_press = 0x7f020416;
    public static final int key_pad_line = 0x7f020415;
    public static final int keyborad_select = 0x7f0202b8;
    public static final int list_divider = 0x7f0202b9;
    public static final int list_item_select = 0x7f0202ba;
    public static final int list_item_select_bg = 0x7f0202bb;
    public static final int listview_item_select = 0x7f0202bc;
    public static final int listview_selector = 0x7f0202bd;
    public static final int load_emessage_err = 0x7f0202be;
    public static final int loading = 0x7f0202bf;
    public static final int loading_bottle = 0x7f0202c0;
    public static final int loading_mask = 0x7f0202c1;
    public static final int logo = 0x7f0202c2;
    public static final int logo_hdpi = 0x7f0202c3;
    public static final int logo_ldpi = 0x7f0202c4;
    public static final int logo_mdpi = 0x7f0202c5;
    public static final int logo_mhdpi = 0x7f0202c6;
    public static final int logo_tdpi = 0x7f0202c7;
    public static final int logo_xhdpi = 0x7f0202c8;
    public static final int logo_xlhdpi = 0x7f0202c9;
    public static final int magnifying_glass = 0x7f0202ca;
    public static final int main_menu_themesettting = 0x7f0202cb;
    public static final int map = 0x7f0202cc;
    public static final int map_hdpi = 0x7f0202cd;
    public static final int map_ldpi = 0x7f0202ce;
    public static final int map_mdpi = 0x7f0202cf;
    public static final int map_mhdpi = 0x7f0202d0;
    public static final int map_tdpi = 0x7f0202d1;
    public static final int map_xhdpi = 0x7f0202d2;
    public static final int map_xlhdpi = 0x7f0202d3;
    public static final int market = 0x7f0202d4;
    public static final int market_hdpi = 0x7f0202d5;
    public static final int market_ldpi = 0x7f0202d6;
    public static final int market_mdpi = 0x7f0202d7;
    public static final int market_mhdpi = 0x7f0202d8;
    public static final int market_tdpi = 0x7f0202d9;
    public static final int market_xhdpi = 0x7f0202da;
    public static final int market_xlhdpi = 0x7f0202db;
    public static final int menu_item_about_selector = 0x7f0202dc;
    public static final int menu_item_mobile_selector = 0x7f0202dd;
    public static final int menu_item_setting_selector = 0x7f0202de;
    /**
     * translucent_background (0x414), search_clear_default_icon (0x419) and
     * suggestion_background_default (0x418) complete the six ids above 0x7f020413.
     * search_clear_default_icon is separated from its '=' by a tab, which Java treats like any
     * other whitespace. Any number added to this class has to differ from all 1,050 listed here;
     * the next unused one after these is 0x7f02041a.
     */
    public static final int translucent_background = 0x7f020414;
    public static final int search_clear_default_icon	= 0x7f020419;
    public static final int suggestion_background_default = 0x7f020418;

    /**
     * menu_sort at 0x7f0202df continues directly from menu_item_setting_selector at 0x7f0202de.
     * The blank line above and the six high ids in between do not interrupt the ordered run.
     */
    public static final int menu_sort = 0x7f0202df;
    public static final int message = 0x7f0202e0;
    public static final int message_hdpi = 0x7f0202e1;
    public static final int message_ldpi = 0x7f0202e2;
    public static final int message_mdpi = 0x7f0202e3;
    public static final int message_mhdpi = 0x7f0202e4;
    public static final int message_tdpi = 0x7f0202e5;
    public static final int message_xhdpi = 0x7f0202e6;
    public static final int message_xlhdpi = 0x7f0202e7;
    /**
     * mobile_portal_norml and mobile_portal_press take 0x2e8 and 0x2e9. They pair the same way as
     * about_norml and about_press and as setting_norml and setting_press.
     */
    public static final int mobile_portal_norml = 0x7f0202e8;
    public static final int mobile_portal_press = 0x7f0202e9;
    public static final int more_tip = 0x7f0202ea;
    public static final int music = 0x7f0202eb;
    public static final int music_hdpi = 0x7f0202ec;
    public static final int music_ldpi = 0x7f0202ed;
    public static final int music_mdpi = 0x7f0202ee;
    public static final int music_mhdpi = 0x7f0202ef;
    public static final int music_tdpi = 0x7f0202f0;
    public static final int music_xhdpi = 0x7f0202f1;
    public static final int music_xlhdpi = 0x7f0202f2;
    public static final int notepad = 0x7f0202f3;
    public static final int notepad_hdpi = 0x7f0202f4;
    public static final int notepad_ldpi = 0x7f0202f5;
    public static final int notepad_mdpi = 0x7f0202f6;
    public static final int notepad_mhdpi = 0x7f0202f7;
    public static final int notepad_tdpi = 0x7f0202f8;
    public static final int notepad_xhdpi = 0x7f0202f9;
    public static final int notepad_xlhdpi = 0x7f0202fa;
    public static final int noticetextcolor = 0x7f0202fb;
    public static final int notification_line = 0x7f0202fc;
    public static final int number_click_bg_selector = 0x7f0202fd;
    public static final int phone_normal = 0x7f0202fe;
    public static final int phone_pressed = 0x7f0202ff;
    /**
     * pic_0_keypad_black to pic_9_keypad_black run 0x300 to 0x309, so digit n is 0x7f020300 plus
     * n. pic_delete_keypad_black is 0x30f, not 0x30a, because pic_arrow, pic_btn_* and pic_callout
     * sort between them.
     */
    public static final int pic_0_keypad_black = 0x7f020300;
    public static final int pic_1_keypad_black = 0x7f020301;
    public static final int pic_2_keypad_black = 0x7f020302;
    public static final int pic_3_keypad_black = 0x7f020303;
    public static final int pic_4_keypad_black = 0x7f020304;
    public static final int pic_5_keypad_black = 0x7f020305;
    public static final int pic_6_keypad_black = 0x7f020306;
    public static final int pic_7_keypad_black = 0x7f020307;
    public static final int pic_8_keypad_black = 0x7f020308;
    public static final int pic_9_keypad_black = 0x7f020309;
    public static final int pic_arrow = 0x7f02030a;
    public static final int pic_btn_answer = 0x7f02030b;
    public static final int pic_btn_hangup_black = 0x7f02030c;
    public static final int pic_btn_hangup_white = 0x7f02030d;
    public static final int pic_callout = 0x7f02030e;
    public static final int pic_delete_keypad_black = 0x7f02030f;
    public static final int pic_line_keypad = 0x7f020310;
    public static final int pic_line_keypad_setting = 0x7f020311;
    public static final int pic_volume_max = 0x7f020312;
    public static final int pic_volume_min = 0x7f020313;
    public static final int plugin_more = 0x7f020314;
    public static final int popup_bottom_bright = 0x7f020315;
    public static final int popup_list_divide_color = 0x7f020316;
    public static final int popup_list_scrollbar = 0x7f020317;
    public static final int popup_top_dark = 0x7f020318;
    public static final int preferences = 0x7f020319;
    public static final int preload_icon = 0x7f02031a;
    public static final int preload_preview = 0x7f02031b;
    public static final int preview_3 = 0x7f02031c;
    public static final int preview_4 = 0x7f02031d;
    public static final int push_msg_item_bk = 0x7f02031e;
    public static final int rectangle_pressed = 0x7f02031f;
    public static final int red = 0x7f020320;
    public static final int reminder = 0x7f020321;
    public static final int reminder_hdpi = 0x7f020322;
    public static final int reminder_ldpi = 0x7f020323;
    public static final int reminder_mdpi = 0x7f020324;
    public static final int reminder_mhdpi = 0x7f020325;
    public static final int reminder_tdpi = 0x7f020326;
    public static final int reminder_xhdpi = 0x7f020327;
    public static final int reminder_xlhdpi = 0x7f020328;
    public static final int round = 0x7f020329;
    public static final int round_corner_full_pressed = 0x7f02032a;
    public static final int round_corner_top_pressed = 0x7f02032b;
    public static final int seach = 0x7f02032c;
    public static final int search_app_icon = 0x7f02032d;
    public static final int search_clear_icon = 0x7f02032e;
    public static final int search_floater = 0x7f02032f;
    public static final int search_icon = 0x7f020330;
    public static final int search_spinner = 0x7f020331;
    public static final int search_textview_shape = 0x7f020332;
    public static final int seekbar_style = 0x7f020333;
    public static final int seekbar_thumb = 0x7f020334;
    public static final int segment_button = 0x7f020335;
    /**
     * In the segment_radio block, each grey left, middle and right group has plain, focus and
     * press forms, and the white groups follow twelve entries later. For example,
     * segment_radio_grey_left is 0x339 and segment_radio_white_left is 0x345. segment_white has a
     * focus form but no press form, unlike segment_grey.
     */
    public static final int segment_grey = 0x7f020336;
    public static final int segment_grey_focus = 0x7f020337;
    public static final int segment_grey_press = 0x7f020338;
    public static final int segment_radio_grey_left = 0x7f020339;
    public static final int segment_radio_grey_left_focus = 0x7f02033a;
    public static final int segment_radio_grey_left_press = 0x7f02033b;
    public static final int segment_radio_grey_middle = 0x7f02033c;
    public static final int segment_radio_grey_middle_focus = 0x7f02033d;
    public static final int segment_radio_grey_middle_press = 0x7f02033e;
    public static final int segment_radio_grey_right = 0x7f02033f;
    public static final int segment_radio_grey_right_focus = 0x7f020340;
    public static final int segment_radio_grey_right_press = 0x7f020341;
    public static final int segment_radio_left = 0x7f020342;
    public static final int segment_radio_middle = 0x7f020343;
    public static final int segment_radio_right = 0x7f020344;
    public static final int segment_radio_white_left = 0x7f020345;
    public static final int segment_radio_white_left_focus = 0x7f020346;
    public static final int segment_radio_white_left_press = 0x7f020347;
    public static final int segment_radio_white_middle = 0x7f020348;
    public static final int segment_radio_white_middle_focus = 0x7f020349;
    public static final int segment_radio_white_middle_press = 0x7f02034a;
    public static final int segment_radio_white_right = 0x7f02034b;
    public static final int segment_radio_white_right_focus = 0x7f02034c;
    public static final int segment_radio_white_right_press = 0x7f02034d;
    public static final int segment_white = 0x7f02034e;
    public static final int segment_white_focus = 0x7f02034f;
    public static final int select = 0x7f020350;
    public static final int setting_norml = 0x7f020351;
    public static final int setting_norml_menu = 0x7f020352;
    public static final int setting_press = 0x7f020353;
    /**
     * settings_bg at 0x355 sits between settings (0x354) and settings_hdpi (0x356). Every density
     * id in this group is one higher than in the unbroken pattern, so settings_xlhdpi is settings
     * plus 8.
     */
    public static final int settings = 0x7f020354;
    public static final int settings_bg = 0x7f020355;
    public static final int settings_hdpi = 0x7f020356;
    public static final int settings_ldpi = 0x7f020357;
    public static final int settings_mdpi = 0x7f020358;
    public static final int settings_mhdpi = 0x7f020359;
    public static final int settings_tdpi = 0x7f02035a;
    public static final int settings_xhdpi = 0x7f02035b;
    public static final int settings_xlhdpi = 0x7f02035c;
    public static final int shap = 0x7f02035d;
    /**
     * The button selectors and their shapes come in green, red and white. Each colour's rounded
     * normal and press fields are adjacent, for example green at 0x360 and 0x361, while the
     * matching *_selector fields sit apart at 0x35e, 0x35f and 0x366.
     */
    public static final int shape_button_green_selector = 0x7f02035e;
    public static final int shape_button_red_selector = 0x7f02035f;
    public static final int shape_button_rounded_green_normal = 0x7f020360;
    public static final int shape_button_rounded_green_press = 0x7f020361;
    public static final int shape_button_rounded_red_normal = 0x7f020362;
    public static final int shape_button_rounded_red_press = 0x7f020363;
    public static final int shape_button_rounded_white_normal = 0x7f020364;
    public static final int shape_button_rounded_white_press = 0x7f020365;
    public static final int shape_button_white_selector = 0x7f020366;
    public static final int shape_end_button_rounded_gray_press = 0x7f020367;
    public static final int shape_end_button_rounded_red_normal = 0x7f020368;
    public static final int shape_end_button_selector = 0x7f020369;
    public static final int shape_photo_rounded_rectangle = 0x7f02036a;
    public static final int shape_red_round_rectangle = 0x7f02036b;
    public static final int shape_rounded_rectangle = 0x7f02036c;
    /**
     * shortcut has only four density fields, _hdpi, _ldpi, _mdpi and _xhdpi (0x36d to 0x370). It
     * has no base field and no _mhdpi, _tdpi or _xlhdpi form.
     */
    public static final int shortcut_hdpi = 0x7f02036d;
    public static final int shortcut_ldpi = 0x7f02036e;
    public static final int shortcut_mdpi = 0x7f02036f;
    public static final int shortcut_xhdpi = 0x7f020370;
    public static final int slide = 0x7f020371;
    public static final int slide_handle = 0x7f020372;
    public static final int slide_round_normal = 0x7f020373;
    public static final int slide_round_pressed = 0x7f020374;
    public static final int sms_chat = 0x7f020375;
    public static final int sms_normal = 0x7f020376;
    public static final int sms_pressed = 0x7f020377;
    public static final int sound_off = 0x7f020378;
    public static final int sound_on = 0x7f020379;
    public static final int spinner_black_20 = 0x7f02037a;
    /**
     * stat_noti_data_connected_* and stat_sys_data_connected_* list nine suffixes in matching
     * positions, eleven ids apart. For example, noti 1x is 0x37b and sys 1x is 0x386. In the
     * eighth position the noti field ends in "r" (0x382) and the sys field ends in "roam" (0x38d),
     * so the suffix text differs there although the offset still holds.
     */
    public static final int stat_noti_data_connected_1x = 0x7f02037b;
    public static final int stat_noti_data_connected_3g = 0x7f02037c;
    public static final int stat_noti_data_connected_e = 0x7f02037d;
    public static final int stat_noti_data_connected_g = 0x7f02037e;
    public static final int stat_noti_data_connected_h = 0x7f02037f;
    public static final int stat_noti_data_connected_hadd = 0x7f020380;
    public static final int stat_noti_data_connected_lte = 0x7f020381;
    public static final int stat_noti_data_connected_r = 0x7f020382;
    public static final int stat_noti_data_connected_u = 0x7f020383;
    /**
     * Each stat_sys and status_bar icon with _dark and _light forms lists dark first and light on
     * the next id. This gives bluetooth 0x384/0x385, vpn 0x38f/0x390 and status_bar_data_flaight
     * 0x397/0x398.
     */
    public static final int stat_sys_data_bluetooth_dark = 0x7f020384;
    public static final int stat_sys_data_bluetooth_light = 0x7f020385;
    public static final int stat_sys_data_connected_1x = 0x7f020386;
    public static final int stat_sys_data_connected_3g = 0x7f020387;
    public static final int stat_sys_data_connected_e = 0x7f020388;
    public static final int stat_sys_data_connected_g = 0x7f020389;
    public static final int stat_sys_data_connected_h = 0x7f02038a;
    public static final int stat_sys_data_connected_hadd = 0x7f02038b;
    public static final int stat_sys_data_connected_lte = 0x7f02038c;
    public static final int stat_sys_data_connected_roam = 0x7f02038d;
    public static final int stat_sys_data_connected_u = 0x7f02038e;
    public static final int stat_sys_data_vpn_dark = 0x7f02038f;
    public static final int stat_sys_data_vpn_light = 0x7f020390;
    public static final int stat_sys_locationserices_dark = 0x7f020391;
    public static final int stat_sys_locationserices_light = 0x7f020392;
    public static final int stat_sys_orientation_alarm_dark = 0x7f020393;
    public static final int stat_sys_orientation_alarm_light = 0x7f020394;
    public static final int stat_sys_orientation_lock_dark = 0x7f020395;
    public static final int stat_sys_orientation_lock_light = 0x7f020396;
    public static final int status_bar_data_flaight_dark = 0x7f020397;
    public static final int status_bar_data_flaight_light = 0x7f020398;
    /**
     * stock is an unbroken eight-field run from 0x399 to 0x3a0.
     */
    public static final int stock = 0x7f020399;
    public static final int stock_hdpi = 0x7f02039a;
    public static final int stock_ldpi = 0x7f02039b;
    public static final int stock_mdpi = 0x7f02039c;
    public static final int stock_mhdpi = 0x7f02039d;
    public static final int stock_tdpi = 0x7f02039e;
    public static final int stock_xhdpi = 0x7f02039f;
    public static final int stock_xlhdpi = 0x7f0203a0;
    /**
     * suggestion_background_dark, focus, light and pressed run 0x3a1 to 0x3a4.
     * suggestion_background_default is not in this run: it is one of the high ids at 0x7f020418.
     */
    public static final int suggestion_background_dark = 0x7f0203a1;
    public static final int suggestion_background_focus = 0x7f0203a2;
    public static final int suggestion_background_light = 0x7f0203a3;
    public static final int suggestion_background_pressed = 0x7f0203a4;
    public static final int suggestions_list_divider = 0x7f0203a5;
    public static final int suggestions_view_bg_shape = 0x7f0203a6;
    public static final int tab_button_left = 0x7f0203a7;
    public static final int tab_button_right = 0x7f0203a8;
    public static final int tag_sd = 0x7f0203a9;
    public static final int taskbar_sound_off = 0x7f0203aa;
    public static final int taskbar_sound_on = 0x7f0203ab;
    public static final int taskbar_vibration = 0x7f0203ac;
    public static final int text_color = 0x7f0203ad;
    /**
     * The textfield_search group runs 0x3ae to 0x3b6. The five _empty variants sort between the
     * base's _default (0x3af) and its _pressed (0x3b5), so the base's own states are not adjacent.
     */
    public static final int textfield_search = 0x7f0203ae;
    public static final int textfield_search_default = 0x7f0203af;
    public static final int textfield_search_empty = 0x7f0203b0;
    public static final int textfield_search_empty_default = 0x7f0203b1;
    public static final int textfield_search_empty_google = 0x7f0203b2;
    public static final int textfield_search_empty_pressed = 0x7f0203b3;
    public static final int textfield_search_empty_selected = 0x7f0203b4;
    public static final int textfield_search_pressed = 0x7f0203b5;
    public static final int textfield_search_selected = 0x7f0203b6;
    public static final int textview_focused = 0x7f0203b7;
    public static final int textview_pressed = 0x7f0203b8;
    public static final int textview_selector = 0x7f0203b9;
    /**
     * Each theme_*_bk that has a _repeat form lists the bk first and the repeat on the next id:
     * detail_gallery, detail_info, grid, select_bar and select_detail. theme_preview_bk and
     * theme_select_preview_bk have no repeat partner.
     */
    public static final int theme_bottom_bar_bk = 0x7f0203ba;
    /**
     * theme_btn_apply is followed by its normal and press forms at 0x3bc and 0x3bd.
     * theme_btn_delete comes after theme_btn_del_normal and theme_btn_del_press (0x3c0 after 0x3be
     * and 0x3bf), because "del_" sorts before "delete".
     */
    public static final int theme_btn_apply = 0x7f0203bb;
    public static final int theme_btn_apply_normal = 0x7f0203bc;
    public static final int theme_btn_apply_press = 0x7f0203bd;
    public static final int theme_btn_del_normal = 0x7f0203be;
    public static final int theme_btn_del_press = 0x7f0203bf;
    public static final int theme_btn_delete = 0x7f0203c0;
    public static final int theme_detail_gallery_bk = 0x7f0203c1;
    public static final int theme_detail_gallery_bk_repeat = 0x7f0203c2;
    public static final int theme_detail_info_bk = 0x7f0203c3;
    public static final int theme_detail_info_bk_repeat = 0x7f0203c4;
    public static final int theme_grid_bk = 0x7f0203c5;
    public static final int theme_grid_bk_repeat = 0x7f0203c6;
    public static final int theme_icon = 0x7f0203c7;
    public static final int theme_list_bottombtn_se = 0x7f0203c8;
    public static final int theme_list_btn_se = 0x7f0203c9;
    public static final int theme_list_next = 0x7f0203ca;
    public static final int theme_list_prev = 0x7f0203cb;
    public static final int theme_list_text_apply = 0x7f0203cc;
    public static final int theme_list_thumbnail_bg = 0x7f0203cd;
    public static final int theme_preview_bk = 0x7f0203ce;
    public static final int theme_row_item_se = 0x7f0203cf;
    public static final int theme_select_bar_bk = 0x7f0203d0;
    public static final int theme_select_bar_bk_repeat = 0x7f0203d1;
    public static final int theme_select_detail_bk = 0x7f0203d2;
    public static final int theme_select_detail_bk_repeat = 0x7f0203d3;
    public static final int theme_select_preview_bk = 0x7f0203d4;
    public static final int theme_selected = 0x7f0203d5;
    public static final int thumb = 0x7f0203d6;
    /**
     * title_btn_left and title_btn_right each take normal, press and selector on adjacent ids
     * (0x3d7 to 0x3dc), with title_text_selector at 0x3dd. This layout matches the
     * dialer_title_btn block exactly, 682 entries later.
     */
    public static final int title_btn_left_normal = 0x7f0203d7;
    public static final int title_btn_left_press = 0x7f0203d8;
    public static final int title_btn_left_selector = 0x7f0203d9;
    public static final int title_btn_right_normal = 0x7f0203da;
    public static final int title_btn_right_press = 0x7f0203db;
    public static final int title_btn_right_selector = 0x7f0203dc;
    public static final int title_text_selector = 0x7f0203dd;
    public static final int title_tool_bar_title = 0x7f0203de;
    public static final int to_detail_normal = 0x7f0203df;
    public static final int to_detail_pressed = 0x7f0203e0;
    /**
     * toolbar is a seven-field run from 0x3e1 to 0x3e7 with no _xlhdpi form, so topbar_bg follows
     * at 0x3e8.
     */
    public static final int toolbar = 0x7f0203e1;
    public static final int toolbar_hdpi = 0x7f0203e2;
    public static final int toolbar_ldpi = 0x7f0203e3;
    public static final int toolbar_mdpi = 0x7f0203e4;
    public static final int toolbar_mhdpi = 0x7f0203e5;
    public static final int toolbar_tdpi = 0x7f0203e6;
    public static final int toolbar_xhdpi = 0x7f0203e7;
    public static final int topbar_bg = 0x7f0203e8;
    public static final int trans_status_bar = 0x7f0203e9;
    public static final int translate_item_select = 0x7f0203ea;
    public static final int transparent_separator = 0x7f0203eb;
    public static final int ui7_white_mask = 0x7f0203ec;
    public static final int unselect = 0x7f0203ed;
    /**
     * video (0x3ee to 0x3f5) and voice_memo (0x3f6 to 0x3fd) are both complete eight-field runs.
     */
    public static final int video = 0x7f0203ee;
    public static final int video_hdpi = 0x7f0203ef;
    public static final int video_ldpi = 0x7f0203f0;
    public static final int video_mdpi = 0x7f0203f1;
    public static final int video_mhdpi = 0x7f0203f2;
    public static final int video_tdpi = 0x7f0203f3;
    public static final int video_xhdpi = 0x7f0203f4;
    public static final int video_xlhdpi = 0x7f0203f5;
    public static final int voice_memo = 0x7f0203f6;
    public static final int voice_memo_hdpi = 0x7f0203f7;
    public static final int voice_memo_ldpi = 0x7f0203f8;
    public static final int voice_memo_mdpi = 0x7f0203f9;
    public static final int voice_memo_mhdpi = 0x7f0203fa;
    public static final int voice_memo_tdpi = 0x7f0203fb;
    public static final int voice_memo_xhdpi = 0x7f0203fc;
    public static final int voice_memo_xlhdpi = 0x7f0203fd;
    /**
     * voice_search_hint_bg and voice_search_hint_close each have a base plus normal, pressed and
     * selected forms. The close fields are always the matching bg fields plus 4, for example 0x3ff
     * and 0x403 for normal.
     */
    public static final int voice_search_hint_bg = 0x7f0203fe;
    public static final int voice_search_hint_bg_normal = 0x7f0203ff;
    public static final int voice_search_hint_bg_pressed = 0x7f020400;
    public static final int voice_search_hint_bg_selected = 0x7f020401;
    public static final int voice_search_hint_close = 0x7f020402;
    public static final int voice_search_hint_close_normal = 0x7f020403;
    public static final int voice_search_hint_close_pressed = 0x7f020404;
    public static final int voice_search_hint_close_selected = 0x7f020405;
    /**
     * weather is the last eight-field density run, 0x406 to 0x40d.
     */
    public static final int weather = 0x7f020406;
    public static final int weather_hdpi = 0x7f020407;
    public static final int weather_ldpi = 0x7f020408;
    public static final int weather_mdpi = 0x7f020409;
    public static final int weather_mhdpi = 0x7f02040a;
    public static final int weather_tdpi = 0x7f02040b;
    public static final int weather_xhdpi = 0x7f02040c;
    public static final int weather_xlhdpi = 0x7f02040d;
    public static final int wheel = 0x7f02040e;
    public static final int widget_btn_drag = 0x7f02040f;
    public static final int widget_search_shape = 0x7f020410;
    /**
     * wifi_disabled, wifi_enabled and wifi_enabling take 0x411 to 0x413. wifi_enabling closes the
     * name-ordered run. Every id above it belongs to the six fields in the key_pad block and just
     * before menu_sort.
     */
    public static final int wifi_disabled = 0x7f020411;
    public static final int wifi_enabled = 0x7f020412;
    public static final int wifi_enabling = 0x7f020413;
}
