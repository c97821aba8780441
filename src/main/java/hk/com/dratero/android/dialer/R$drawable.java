/*
 * Holds the integer identifiers of drawable resources, one public static final int per name, for
 * code to pass wherever the Android platform expects a drawable resource ID. Most fields are given
 * their value where they are declared, and those values climb by one as the names go up in ASCII
 * order, starting at 2130837504. Some fields are declared without a value and are set in the
 * static initializer at the bottom; each of those values fills the gap the ascending run leaves at
 * that name's place. Six fields near key_pad, search_clear, suggestion and translucent instead
 * take the six values above the last in-order entry. No method exists; class initialization alone
 * fixes every value.
 */
package hk.com.dratero.android.dialer;

/**
 * A final class whose members are all static int constants, so code only reads fields and never
 * builds an instance. Every value follows the Android packed resource ID layout, 0xPPTTEEEE: the
 * top byte is 0x7F here, the next byte, 0x02, is the same for every field in this class, and the
 * low 16 bits are the entry index. For example, 2130837504 is 0x7F020000, which is entry 0.
 */
public final class R$drawable
{

  /**
   * This is the base of the run: each in-order value below equals 2130837504 plus its entry index.
   * about_press, at 2130837506, is entry 2. None of the values is 0, which the platform treats as
   * "no resource".
   */
  public static final int about  = 2130837504;

  /**
   * The spelling norml is part of the identifier and must be written exactly this way in any
   * reference. A corrected spelling would be a different field and would fail to compile.
   */
  public static final int about_norml  = 2130837505;

  public static final int about_press  = 2130837506;

  /**
   * These three names show how the sort works: a shorter name comes before a longer one that
   * starts with it, and '_' (0x5F) comes before lowercase letters. So add_button_main_del is
   * 2130837507, add_button_main_del_se is 508, and add_button_main_delhover is 509.
   */
  public static final int add_button_main_del  = 2130837507;

  public static final int add_button_main_del_se  = 2130837508;

  public static final int add_button_main_delhover  = 2130837509;

  /**
   * off gets 2130837510 and on gets 2130837511 only because 'f' sorts before 'n'. The two are
   * separate constants, not a base value plus a state flag, so code must pick one by name.
   */
  public static final int airplane_off  = 2130837510;

  public static final int airplane_on  = 2130837511;

  public static final int alarm  = 2130837512;

  public static final int alarm_clock  = 2130837513;

  public static final int alert_bg  = 2130837514;

  public static final int app_hub_item_textcolor  = 2130837515;

  public static final int applock_switchbar_shape  = 2130837516;

  public static final int appwidget_bg  = 2130837517;

  public static final int arrow_left  = 2130837518;

  public static final int arrow_left_light  = 2130837519;

  public static final int arrow_left_normal  = 2130837520;

  public static final int auto_rotate_enabled  = 2130837521;

  public static final int auto_rotate_locked  = 2130837522;

  /**
   * The stem and its seven suffixed forms each have their own ID, and they run in the order bare,
   * hdpi, ldpi, mdpi, mhdpi, tdpi, xhdpi, xlhdpi. Suffix position k gives 2130837523 + k. For
   * example, autocalendar_tdpi is 2130837523 + 5 = 2130837528. The platform does not pick among
   * differently named fields, so the caller must choose one explicitly.
   */
  public static final int autocalendar  = 2130837523;

  public static final int autocalendar_hdpi  = 2130837524;

  public static final int autocalendar_ldpi  = 2130837525;

  public static final int autocalendar_mdpi  = 2130837526;

  public static final int autocalendar_mhdpi  = 2130837527;

  public static final int autocalendar_tdpi  = 2130837528;

  public static final int autocalendar_xhdpi  = 2130837529;

  public static final int autocalendar_xlhdpi  = 2130837530;

  /**
   * This group has the same eight-member layout as autocalendar and runs from 2130837531 to
   * 2130837538. autodeskclock_xhdpi, at position 6, is therefore 2130837537.
   */
  public static final int autodeskclock  = 2130837531;

  public static final int autodeskclock_hdpi  = 2130837532;

  public static final int autodeskclock_ldpi  = 2130837533;

  public static final int autodeskclock_mdpi  = 2130837534;

  public static final int autodeskclock_mhdpi  = 2130837535;

  public static final int autodeskclock_tdpi  = 2130837536;

  public static final int autodeskclock_xhdpi  = 2130837537;

  public static final int autodeskclock_xlhdpi  = 2130837538;

  /**
   * b_notice, at 2130837539, comes before every bg_ name because '_' sorts below 'g'.
   */
  public static final int b_notice  = 2130837539;

  public static final int bg_appwidget_error  = 2130837540;

  public static final int bg_bar_volume  = 2130837541;

  public static final int bg_blank_setting  = 2130837542;

  public static final int bg_bottom  = 2130837543;

  public static final int bg_bottom_selected  = 2130837544;

  public static final int bg_contact_with_header_shadow  = 2130837545;

  public static final int bg_contacts_letter_bar  = 2130837546;

  /**
   * The dail spelling runs through this whole bg_dail_ block, from 2130837547 to 2130837565, and
   * references must keep it as written.
   */
  public static final int bg_dail_bottom  = 2130837547;

  public static final int bg_dail_btn_blue_hover  = 2130837548;

  public static final int bg_dail_btn_delete_hover_color  = 2130837549;

  public static final int bg_dail_btn_delete_numal_color  = 2130837550;

  public static final int bg_dail_btn_delete_selector  = 2130837551;

  public static final int bg_dail_btn_layout_hover_color  = 2130837552;

  public static final int bg_dail_btn_layout_numal_color  = 2130837553;

  public static final int bg_dail_btn_layout_selector  = 2130837554;

  public static final int bg_dail_btn_transp_hover  = 2130837555;

  /**
   * btnlefbottom sorts before btnleftbottom because 'b' is lower than 't' at the fourth letter,
   * which puts 2130837556 ahead of 2130837557. The two are separate fields, not spelling variants
   * of one.
   */
  public static final int bg_dail_btnlefbottom_blue_h  = 2130837556;

  public static final int bg_dail_btnleftbottom_selector  = 2130837557;

  public static final int bg_dail_btnlefttop_blue_hov  = 2130837558;

  public static final int bg_dail_btnlefttop_selector  = 2130837559;

  public static final int bg_dail_btnrigbottom_blue_h  = 2130837560;

  public static final int bg_dail_btnrightbottom_selector  = 2130837561;

  public static final int bg_dail_btnrighttop_blue_h  = 2130837562;

  public static final int bg_dail_btnrighttop_selector  = 2130837563;

  public static final int bg_dail_center_grey_none2  = 2130837564;

  public static final int bg_dail_top  = 2130837565;

  public static final int bg_dialpad_popupwindow  = 2130837566;

  public static final int bg_false_setting  = 2130837567;

  public static final int bg_footer  = 2130837568;

  public static final int bg_header_black  = 2130837569;

  public static final int bg_keypad_setting_middle  = 2130837570;

  public static final int bg_keypad_setting_top  = 2130837571;

  public static final int bg_keypad_setting_top_click  = 2130837572;

  public static final int bg_keypad_setting_white  = 2130837573;

  public static final int bg_keypad_setting_white_click  = 2130837574;

  public static final int bg_line_horizontal  = 2130837575;

  public static final int bg_line_vertical  = 2130837576;

  public static final int bg_list_press  = 2130837577;

  public static final int bg_loading  = 2130837578;

  public static final int bg_menu  = 2130837579;

  public static final int bg_number_click  = 2130837580;

  public static final int bg_slot_lock  = 2130837581;

  public static final int bg_slot_volume  = 2130837582;

  /**
   * This is a blank final with no initializer here. Because it is not a constant expression, other
   * classes read it at run time instead of copying the value in at compile time, and it cannot
   * appear as a switch case label. The static initializer sets it to 2130837583, entry 79 (0x4F),
   * which fills the gap between bg_slot_volume (582) and bg_theme_bgpic (585).
   */
  public static final int bg_sms_btn_normal;

  /**
   * This is also set in the static initializer, to 2130837584, the partner of bg_sms_btn_normal
   * one entry up. The Java compiler rejects any path that leaves it unassigned or assigns it
   * twice.
   */
  public static final int bg_sms_btn_pressed;

  public static final int bg_theme_bgpic  = 2130837585;

  public static final int bg_theme_bgpicselected  = 2130837586;

  public static final int bg_theme_pic  = 2130837587;

  public static final int bg_theme_white  = 2130837588;

  public static final int bg_toast  = 2130837589;

  public static final int bg_toptab  = 2130837590;

  public static final int bg_volume  = 2130837591;

  /**
   * Here ing, off, on follow ASCII order ('i' < 'o', then 'f' < 'n'), so the values are
   * 2130837592, 593 and 594. gprs_ below uses the same three suffixes in the same relative order.
   */
  public static final int bluetooth_ing  = 2130837592;

  public static final int bluetooth_off  = 2130837593;

  public static final int bluetooth_on  = 2130837594;

  /**
   * The bare name gets the lowest value, 2130837595, then _bg, then the _bottom, _center,
   * _pressed_bg and _top families. Because of this, bottom_popup_menu_item_pressed_bg (603) sits
   * between center (600–602) and top (604–606).
   */
  public static final int bottom_popup_menu_item  = 2130837595;

  public static final int bottom_popup_menu_item_bg  = 2130837596;

  public static final int bottom_popup_menu_item_bottom  = 2130837597;

  public static final int bottom_popup_menu_item_bottom_bg  = 2130837598;

  public static final int bottom_popup_menu_item_bottom_pressed_bg  = 2130837599;

  public static final int bottom_popup_menu_item_center  = 2130837600;

  public static final int bottom_popup_menu_item_center_bg  = 2130837601;

  public static final int bottom_popup_menu_item_center_pressed_bg  = 2130837602;

  public static final int bottom_popup_menu_item_pressed_bg  = 2130837603;

  public static final int bottom_popup_menu_item_top  = 2130837604;

  public static final int bottom_popup_menu_item_top_bg  = 2130837605;

  public static final int bottom_popup_menu_item_top_pressed_bg  = 2130837606;

  /**
   * bright_less and bright_more (607, 608) come before brightness_auto (609) because '_' sorts
   * below 'n'.
   */
  public static final int bright_less  = 2130837607;

  public static final int bright_more  = 2130837608;

  public static final int brightness_auto  = 2130837609;

  public static final int brightness_high  = 2130837610;

  public static final int brightness_highest  = 2130837611;

  public static final int brightness_low  = 2130837612;

  public static final int brightness_normal  = 2130837613;

  public static final int brightness_pressed  = 2130837614;

  /**
   * This group has the full eight-member layout, from 2130837615 to 2130837622. browser_mhdpi is
   * 2130837615 + 4 = 2130837619.
   */
  public static final int browser  = 2130837615;

  public static final int browser_hdpi  = 2130837616;

  public static final int browser_ldpi  = 2130837617;

  public static final int browser_mdpi  = 2130837618;

  public static final int browser_mhdpi  = 2130837619;

  public static final int browser_tdpi  = 2130837620;

  public static final int browser_xhdpi  = 2130837621;

  public static final int browser_xlhdpi  = 2130837622;

  public static final int btn_add_contact_item  = 2130837623;

  public static final int btn_adv  = 2130837624;

  public static final int btn_alertstyle_selected  = 2130837625;

  public static final int btn_answer  = 2130837626;

  public static final int btn_apply  = 2130837627;

  public static final int btn_apply_menu_click  = 2130837628;

  public static final int btn_apply_menu_normal  = 2130837629;

  public static final int btn_apply_menu_unavaliable  = 2130837630;

  public static final int btn_back  = 2130837631;

  public static final int btn_back_menu_click  = 2130837632;

  public static final int btn_back_menu_normal  = 2130837633;

  public static final int btn_call_black  = 2130837634;

  public static final int btn_call_green  = 2130837635;

  public static final int btn_call_red  = 2130837636;

  /**
   * default (637) comes before touched (638) by name. Any code that flips between them must name
   * each field, since nothing here links the pair.
   */
  public static final int btn_code_lock_default  = 2130837637;

  public static final int btn_code_lock_touched  = 2130837638;

  public static final int btn_dail_point_left  = 2130837639;

  public static final int btn_dail_point_right  = 2130837640;

  public static final int btn_discount_menu_click  = 2130837641;

  public static final int btn_discount_menu_normal  = 2130837642;

  public static final int btn_discount_menu_null  = 2130837643;

  /**
   * Every ios7 pair in this block puts gray directly before white. So btn_pause_ios7_white,
   * btn_play_ios7_white and btn_rewind_ios7_white are each their gray partner plus one (654, 656,
   * 675).
   */
  public static final int btn_forward_ios7_gray  = 2130837644;

  public static final int btn_forward_ios7_white  = 2130837645;

  public static final int btn_grabber  = 2130837646;

  public static final int btn_handle_volume  = 2130837647;

  public static final int btn_hot_click  = 2130837648;

  public static final int btn_hot_normal  = 2130837649;

  public static final int btn_info  = 2130837650;

  public static final int btn_info_menu_click  = 2130837651;

  public static final int btn_info_menu_normal  = 2130837652;

  public static final int btn_pause_ios7_gray  = 2130837653;

  public static final int btn_pause_ios7_white  = 2130837654;

  public static final int btn_play_ios7_gray  = 2130837655;

  public static final int btn_play_ios7_white  = 2130837656;

  public static final int btn_preview  = 2130837657;

  public static final int btn_preview_menu_click  = 2130837658;

  public static final int btn_preview_menu_normal  = 2130837659;

  public static final int btn_preview_menu_unavaliable  = 2130837660;

  /**
   * Thirteen names start with btn_resume. btn_resume_text_color (668) sorts between selected_top
   * (667) and top (669), so btn_resume_top is not next to btn_resume_center (663).
   */
  public static final int btn_resume  = 2130837661;

  public static final int btn_resume_bottom  = 2130837662;

  public static final int btn_resume_center  = 2130837663;

  public static final int btn_resume_selected  = 2130837664;

  public static final int btn_resume_selected_bottom  = 2130837665;

  public static final int btn_resume_selected_center  = 2130837666;

  public static final int btn_resume_selected_top  = 2130837667;

  public static final int btn_resume_text_color  = 2130837668;

  public static final int btn_resume_top  = 2130837669;

  public static final int btn_resume_white  = 2130837670;

  public static final int btn_resume_white_bottom  = 2130837671;

  public static final int btn_resume_white_center  = 2130837672;

  public static final int btn_resume_white_top  = 2130837673;

  public static final int btn_rewind_ios7_gray  = 2130837674;

  public static final int btn_rewind_ios7_white  = 2130837675;

  public static final int btn_save_menu_click  = 2130837676;

  public static final int btn_save_menu_normal  = 2130837677;

  public static final int btn_save_menu_unavaliable  = 2130837678;

  public static final int btn_search_dialog_voice  = 2130837679;

  public static final int btn_search_dialog_voice_default  = 2130837680;

  public static final int btn_search_dialog_voice_pressed  = 2130837681;

  public static final int btn_search_dialog_voice_selected  = 2130837682;

  public static final int btn_slide  = 2130837683;

  public static final int btn_slot_calling  = 2130837684;

  /**
   * seleced is spelled as written and sorts before selected because 'c' < 't'. That gives
   * 2130837685, one below btn_tab_selected_contacts at 686.
   */
  public static final int btn_tab_seleced_dialer  = 2130837685;

  public static final int btn_tab_selected_contacts  = 2130837686;

  public static final int btn_tab_selected_favorites  = 2130837687;

  public static final int btn_tab_selected_more  = 2130837688;

  public static final int btn_tab_selected_recent  = 2130837689;

  /**
   * The unselected family starts with _bg at 2130837690 and continues through contacts (691),
   * dialer (692), favorites (693), more (694) and recent (695).
   */
  public static final int btn_tab_unselected_bg  = 2130837690;

  public static final int btn_tab_unselected_contacts  = 2130837691;

  public static final int btn_tab_unselected_dialer  = 2130837692;

  public static final int btn_tab_unselected_favorites  = 2130837693;

  public static final int btn_tab_unselected_more  = 2130837694;

  public static final int btn_tab_unselected_recent  = 2130837695;

  /**
   * The theme buttons sort by their word after btn_theme_: apply_*, cancel_*, disabled,
   * download_cancel, normal, operate, pressed. That makes btn_theme_normal 703 and
   * btn_theme_pressed 705, with operate at 704 between them.
   */
  public static final int btn_theme_apply_grey  = 2130837696;

  public static final int btn_theme_apply_normal  = 2130837697;

  public static final int btn_theme_apply_selected  = 2130837698;

  public static final int btn_theme_cancel_normal  = 2130837699;

  public static final int btn_theme_cancel_pressed  = 2130837700;

  public static final int btn_theme_disabled  = 2130837701;

  public static final int btn_theme_download_cancel  = 2130837702;

  public static final int btn_theme_normal  = 2130837703;

  public static final int btn_theme_operate  = 2130837704;

  public static final int btn_theme_pressed  = 2130837705;

  public static final int btn_to_detail_selector  = 2130837706;

  public static final int btn_today_click  = 2130837707;

  public static final int btn_today_normal  = 2130837708;

  /**
   * but_ sorts after every btn_ name because 'u' is higher than 't'. As a result, this group
   * starts only at 2130837709, after btn_today_normal (708).
   */
  public static final int but_bg_dail_keyboard_call  = 2130837709;

  public static final int but_bg_dail_keyboard_call_selected  = 2130837710;

  public static final int but_bg_dail_keyboard_call_selector  = 2130837711;

  /**
   * This is another full eight-member group, from 2130837712 to 2130837719. calculator_xlhdpi is
   * the top value at 2130837719.
   */
  public static final int calculator  = 2130837712;

  public static final int calculator_hdpi  = 2130837713;

  public static final int calculator_ldpi  = 2130837714;

  public static final int calculator_mdpi  = 2130837715;

  public static final int calculator_mhdpi  = 2130837716;

  public static final int calculator_tdpi  = 2130837717;

  public static final int calculator_xhdpi  = 2130837718;

  public static final int calculator_xlhdpi  = 2130837719;

  /**
   * Unlike autocalendar, two extra names sit among the suffixes: calendar_blue (721) and
   * calendar_icon (723). calendar_hdpi is therefore calendar + 2, calendar_ldpi is calendar + 4,
   * and calendar_xlhdpi is calendar + 9 (2130837729).
   */
  public static final int calendar  = 2130837720;

  public static final int calendar_blue  = 2130837721;

  public static final int calendar_hdpi  = 2130837722;

  public static final int calendar_icon  = 2130837723;

  public static final int calendar_ldpi  = 2130837724;

  public static final int calendar_mdpi  = 2130837725;

  public static final int calendar_mhdpi  = 2130837726;

  public static final int calendar_tdpi  = 2130837727;

  public static final int calendar_xhdpi  = 2130837728;

  public static final int calendar_xlhdpi  = 2130837729;

  public static final int calllog_divider_line  = 2130837730;

  /**
   * camera_bg (732) sorts between the bare name and _hdpi, so camera_hdpi is 2130837733, two above
   * camera.
   */
  public static final int camera  = 2130837731;

  public static final int camera_bg  = 2130837732;

  public static final int camera_hdpi  = 2130837733;

  public static final int camera_ldpi  = 2130837734;

  public static final int camera_mdpi  = 2130837735;

  public static final int camera_mhdpi  = 2130837736;

  public static final int camera_tdpi  = 2130837737;

  public static final int camera_xhdpi  = 2130837738;

  public static final int camera_xlhdpi  = 2130837739;

  public static final int color_edit_bg  = 2130837740;

  public static final int compass  = 2130837741;

  public static final int compass_hdpi  = 2130837742;

  public static final int compass_ldpi  = 2130837743;

  public static final int compass_mdpi  = 2130837744;

  public static final int compass_mhdpi  = 2130837745;

  public static final int compass_tdpi  = 2130837746;

  public static final int compass_xhdpi  = 2130837747;

  public static final int compass_xlhdpi  = 2130837748;

  /**
   * contact_title_add (755) falls between contact_tdpi (754) and contact_xhdpi (756). That puts
   * xhdpi at contact + 7 instead of + 6.
   */
  public static final int contact  = 2130837749;

  public static final int contact_hdpi  = 2130837750;

  public static final int contact_ldpi  = 2130837751;

  public static final int contact_mdpi  = 2130837752;

  public static final int contact_mhdpi  = 2130837753;

  public static final int contact_tdpi  = 2130837754;

  public static final int contact_title_add  = 2130837755;

  public static final int contact_xhdpi  = 2130837756;

  public static final int contact_xlhdpi  = 2130837757;

  /**
   * This is a blank final set in the static initializer to 2130837758, entry 254 (0xFE). It fills
   * the first of three missing values between contact_xlhdpi (757) and control_calculator (761).
   */
  public static final int contacts_detail_email_selector;

  /**
   * This is set to 2130837759, entry 255 (0xFF). The static initializer assigns phone before
   * email; that order has no effect, because no assignment reads another field.
   */
  public static final int contacts_detail_phone_selector;

  /**
   * This is set to 2130837760, entry 256, which is 0x7F020100. The entry index is sixteen bits
   * wide, so passing 0xFF does not change the type byte.
   */
  public static final int contacts_detail_sms_selector;

  /**
   * The in-order values resume at 2130837761 here, right after the three blank finals above take
   * 758 to 760.
   */
  public static final int control_calculator  = 2130837761;

  public static final int control_camera  = 2130837762;

  public static final int corpus_edit_icon  = 2130837763;

  public static final int corpus_edit_items_bg  = 2130837764;

  public static final int corpus_edit_items_bg_focused  = 2130837765;

  public static final int corpus_edit_items_bg_normal  = 2130837766;

  public static final int corpus_edit_items_bg_pressed  = 2130837767;

  public static final int corpus_grid_item_bg  = 2130837768;

  public static final int corpus_grid_item_bg_focused  = 2130837769;

  public static final int corpus_grid_item_bg_pressed  = 2130837770;

  /**
   * corpus_icon_apps, default and web run 771, 772, 773 in name order. The _bg, _focused, _normal
   * and _pressed families in this block follow the same rule: the bare name comes first, then the
   * suffixes in ASCII order.
   */
  public static final int corpus_icon_apps  = 2130837771;

  public static final int corpus_icon_default  = 2130837772;

  public static final int corpus_icon_web  = 2130837773;

  public static final int corpus_indicator_bg  = 2130837774;

  public static final int corpus_indicator_bg_focused  = 2130837775;

  public static final int corpus_indicator_bg_normal  = 2130837776;

  public static final int corpus_indicator_bg_pressed  = 2130837777;

  public static final int corpus_selector_arrow_up  = 2130837778;

  public static final int corpus_selector_bg  = 2130837779;

  public static final int cutline  = 2130837780;

  /**
   * The dailpad spelling differs from the dail and dial spellings elsewhere. Each spelling is a
   * distinct identifier and must be referenced exactly as written.
   */
  public static final int dailpad_delete_btn_hover  = 2130837781;

  public static final int dailpad_delete_btn_normal  = 2130837782;

  public static final int dailpad_delete_btn_selector  = 2130837783;

  public static final int dailpad_delete_ptn  = 2130837784;

  public static final int default_icon  = 2130837785;

  public static final int default_item_bk  = 2130837786;

  public static final int delete_rounded_loading  = 2130837787;

  public static final int desk_setting  = 2130837788;

  public static final int deskclock  = 2130837789;

  public static final int deskclock_hdpi  = 2130837790;

  public static final int deskclock_ldpi  = 2130837791;

  public static final int deskclock_mdpi  = 2130837792;

  public static final int deskclock_mhdpi  = 2130837793;

  public static final int deskclock_tdpi  = 2130837794;

  public static final int deskclock_xhdpi  = 2130837795;

  public static final int deskclock_xlhdpi  = 2130837796;

  /**
   * This eight-member group runs from 2130837797 to 2130837804, so dial_tdpi is 2130837797 + 5 =
   * 2130837802.
   */
  public static final int dial  = 2130837797;

  public static final int dial_hdpi  = 2130837798;

  public static final int dial_ldpi  = 2130837799;

  public static final int dial_mdpi  = 2130837800;

  public static final int dial_mhdpi  = 2130837801;

  public static final int dial_tdpi  = 2130837802;

  public static final int dial_xhdpi  = 2130837803;

  public static final int dial_xlhdpi  = 2130837804;

  public static final int dialer_title_btn_left_normal  = 2130837805;

  public static final int dialer_title_btn_left_press  = 2130837806;

  public static final int dialer_title_btn_left_selector  = 2130837807;

  public static final int dialer_title_btn_right_normal  = 2130837808;

  public static final int dialer_title_btn_right_press  = 2130837809;

  public static final int dialer_title_btn_right_selector  = 2130837810;

  public static final int dialer_title_text_selector  = 2130837811;

  /**
   * Each _licence name sorts directly after its base name, because the base name is a prefix of
   * it. For example, dialog_left_btn_pressed_bg is 812 and its _licence form is 813.
   */
  public static final int dialog_left_btn_pressed_bg  = 2130837812;

  public static final int dialog_left_btn_pressed_bg_licence  = 2130837813;

  public static final int dialog_long_btn_pressed_bg  = 2130837814;

  public static final int dialog_long_btn_pressed_bg_licence  = 2130837815;

  public static final int dialog_right_btn_pressed_bg  = 2130837816;

  public static final int dialog_right_btn_pressed_bg_licence  = 2130837817;

  public static final int dialpad_listlayout_right_bg_color  = 2130837818;

  public static final int divider  = 2130837819;

  public static final int divider_horizontal_bright  = 2130837820;

  public static final int edit_query  = 2130837821;

  public static final int edit_query_background  = 2130837822;

  public static final int edit_query_background_normal  = 2130837823;

  public static final int edit_query_background_pressed  = 2130837824;

  public static final int edit_query_background_selected  = 2130837825;

  /**
   * email_normal (831) and email_pressed (832) sort between email_mhdpi and email_tdpi. That
   * shifts tdpi, xhdpi and xlhdpi to email + 7, + 8 and + 9.
   */
  public static final int email  = 2130837826;

  public static final int email_hdpi  = 2130837827;

  public static final int email_ldpi  = 2130837828;

  public static final int email_mdpi  = 2130837829;

  public static final int email_mhdpi  = 2130837830;

  public static final int email_normal  = 2130837831;

  public static final int email_pressed  = 2130837832;

  public static final int email_tdpi  = 2130837833;

  public static final int email_xhdpi  = 2130837834;

  public static final int email_xlhdpi  = 2130837835;

  public static final int expanded_horizontal_line_color  = 2130837836;

  public static final int flashlight  = 2130837837;

  /**
   * The ten digit keys are consecutive, so fm_keypad_key_0 + d is the field for digit d. For
   * example, 2130837838 + 7 = 2130837845, which is fm_keypad_key_7. fm_keypad_key_del follows at
   * key_0 + 10 = 2130837848.
   */
  public static final int fm_keypad_key_0  = 2130837838;

  public static final int fm_keypad_key_1  = 2130837839;

  public static final int fm_keypad_key_2  = 2130837840;

  public static final int fm_keypad_key_3  = 2130837841;

  public static final int fm_keypad_key_4  = 2130837842;

  public static final int fm_keypad_key_5  = 2130837843;

  public static final int fm_keypad_key_6  = 2130837844;

  public static final int fm_keypad_key_7  = 2130837845;

  public static final int fm_keypad_key_8  = 2130837846;

  public static final int fm_keypad_key_9  = 2130837847;

  public static final int fm_keypad_key_del  = 2130837848;

  public static final int fm_new_notification_bg  = 2130837849;

  public static final int fm_new_single_bg  = 2130837850;

  public static final int fm_new_transpreint_bg  = 2130837851;

  public static final int fm_setpasscode_keypad_key_bg_middle  = 2130837852;

  public static final int fm_setpasscode_keypad_key_bg_top  = 2130837853;

  public static final int fm_setpasscode_keypad_key_bg_white  = 2130837854;

  /**
   * The fmlib_ block runs from 2130837855 to 2130837878. Within each family the states sort in
   * ASCII order, which puts _focused before _normal before _se where they appear together.
   */
  public static final int fmlib_bg_menu_list_bottom  = 2130837855;

  public static final int fmlib_btn_menu_cancel_blue_focused  = 2130837856;

  public static final int fmlib_btn_menu_cancel_gray_normal  = 2130837857;

  public static final int fmlib_btn_menu_delete_cancel_se  = 2130837858;

  public static final int fmlib_btn_menu_delete_red_normal  = 2130837859;

  public static final int fmlib_btn_menu_list_cancel_normal  = 2130837860;

  public static final int fmlib_btn_menu_list_cancel_se  = 2130837861;

  public static final int fmlib_btn_menu_list_item_focused  = 2130837862;

  public static final int fmlib_btn_menu_list_item_normal  = 2130837863;

  public static final int fmlib_btn_menu_list_item_se  = 2130837864;

  public static final int fmlib_btn_menu_list_text_color  = 2130837865;

  /**
   * Plain fmlib_ic_round_rectangle_normal (870) and _pressed (871) sort between the center pair
   * (868, 869) and the top pair (872, 873), because 'n' and 'p' fall between 'c' and 't'.
   */
  public static final int fmlib_ic_round_rectangle_bottom_normal  = 2130837866;

  public static final int fmlib_ic_round_rectangle_bottom_pressed  = 2130837867;

  public static final int fmlib_ic_round_rectangle_center_normal  = 2130837868;

  public static final int fmlib_ic_round_rectangle_center_pressed  = 2130837869;

  public static final int fmlib_ic_round_rectangle_normal  = 2130837870;

  public static final int fmlib_ic_round_rectangle_pressed  = 2130837871;

  public static final int fmlib_ic_round_rectangle_top_normal  = 2130837872;

  public static final int fmlib_ic_round_rectangle_top_pressed  = 2130837873;

  public static final int fmlib_preference_listview_selector  = 2130837874;

  public static final int fmlib_round_rectangle_bottom_selector  = 2130837875;

  public static final int fmlib_round_rectangle_center_selector  = 2130837876;

  public static final int fmlib_round_rectangle_selector  = 2130837877;

  public static final int fmlib_round_rectangle_top_selector  = 2130837878;

  public static final int focused_application_background  = 2130837879;

  public static final int folder_background  = 2130837880;

  public static final int folder_edit_background  = 2130837881;

  public static final int folder_edit_background_gray  = 2130837882;

  public static final int folder_edit_delete  = 2130837883;

  public static final int folder_edit_delete_gray  = 2130837884;

  /**
   * This is a full eight-member group from 2130837885 to 2130837892; gallery_ldpi is 2130837887.
   */
  public static final int gallery  = 2130837885;

  public static final int gallery_hdpi  = 2130837886;

  public static final int gallery_ldpi  = 2130837887;

  public static final int gallery_mdpi  = 2130837888;

  public static final int gallery_mhdpi  = 2130837889;

  public static final int gallery_tdpi  = 2130837890;

  public static final int gallery_xhdpi  = 2130837891;

  public static final int gallery_xlhdpi  = 2130837892;

  public static final int globe  = 2130837893;

  public static final int google_icon  = 2130837894;

  /**
   * These use the same ing, off, on order as bluetooth_: ing is 895, off is 896 and on is 897.
   */
  public static final int gprs_ing  = 2130837895;

  public static final int gprs_off  = 2130837896;

  public static final int gprs_on  = 2130837897;

  public static final int green  = 2130837898;

  public static final int grid_selector_background  = 2130837899;

  public static final int grid_selector_background_focus  = 2130837900;

  public static final int grid_selector_background_pressed  = 2130837901;

  public static final int guide_listview_divider  = 2130837902;

  public static final int handle  = 2130837903;

  /**
   * This is a blank final that the static initializer sets to 2130837904, entry 400 (0x190). That
   * value is exactly the gap between handle (903) and hint_google (905).
   */
  public static final int head_icon_default;

  public static final int hint_google  = 2130837905;

  public static final int home_theme  = 2130837906;

  public static final int home_wallpaper  = 2130837907;

  public static final int hotseat_bg_center  = 2130837908;

  public static final int hotseat_bg_left  = 2130837909;

  public static final int hotseat_bg_right  = 2130837910;

  public static final int hotwords_refresh_b  = 2130837911;

  public static final int hotwords_refresh_w  = 2130837912;

  public static final int hotwords_update_btn  = 2130837913;

  /**
   * The seven hub_ names take 2130837914 to 2130837920 in name order, from hub_aboutus to
   * hub_wallpaper.
   */
  public static final int hub_aboutus  = 2130837914;

  public static final int hub_code  = 2130837915;

  public static final int hub_notification  = 2130837916;

  public static final int hub_plugin  = 2130837917;

  public static final int hub_settings  = 2130837918;

  public static final int hub_theme  = 2130837919;

  public static final int hub_wallpaper  = 2130837920;

  public static final int ic_action_search  = 2130837921;

  public static final int ic_alertstyle_center  = 2130837922;

  public static final int ic_alertstyle_none  = 2130837923;

  public static final int ic_alertstyle_top  = 2130837924;

  public static final int ic_apk_app  = 2130837925;

  public static final int ic_app_phone  = 2130837926;

  public static final int ic_brightness_max  = 2130837927;

  public static final int ic_brightness_min  = 2130837928;

  public static final int ic_btn_next  = 2130837929;

  public static final int ic_btn_search  = 2130837930;

  public static final int ic_btn_speak_now  = 2130837931;

  public static final int ic_button_green_selector  = 2130837932;

  public static final int ic_button_red_selector  = 2130837933;

  public static final int ic_button_white_selector  = 2130837934;

  public static final int ic_contact_head  = 2130837935;

  public static final int ic_contact_head_edit  = 2130837936;

  public static final int ic_contact_list_picture  = 2130837937;

  public static final int ic_dialog_menu_generic  = 2130837938;

  public static final int ic_edit_landscape  = 2130837939;

  public static final int ic_edit_landscape_line  = 2130837940;

  /**
   * This name sorts after ic_fontcolor_ by letters but takes 2130837941, below ic_fontcolor_auto
   * at 942. For this field, its place in the list does not predict its value.
   */
  public static final int ic_ralvoto_center  = 2130837941;

  /**
   * The eight ic_fontcolor_ entries run from auto at 942 to yellow at 949 in name order. For
   * example, ic_fontcolor_green is 2130837945.
   */
  public static final int ic_fontcolor_auto  = 2130837942;

  public static final int ic_fontcolor_black  = 2130837943;

  public static final int ic_fontcolor_blue  = 2130837944;

  public static final int ic_fontcolor_green  = 2130837945;

  public static final int ic_fontcolor_orange  = 2130837946;

  public static final int ic_fontcolor_pink  = 2130837947;

  public static final int ic_fontcolor_white  = 2130837948;

  public static final int ic_fontcolor_yellow  = 2130837949;

  public static final int ic_icdesign_point  = 2130837950;

  /**
   * ic_launcher (951) comes first, followed by its seven suffixed forms up to
   * ic_launcher_wallpaper (958). The bare name is lower than all of them.
   */
  public static final int ic_launcher  = 2130837951;

  public static final int ic_launcher_application  = 2130837952;

  public static final int ic_launcher_appwidget  = 2130837953;

  public static final int ic_launcher_folder  = 2130837954;

  public static final int ic_launcher_folder_open  = 2130837955;

  public static final int ic_launcher_home  = 2130837956;

  public static final int ic_launcher_shortcut  = 2130837957;

  public static final int ic_launcher_wallpaper  = 2130837958;

  public static final int ic_list_search_bg  = 2130837959;

  public static final int ic_loading_error  = 2130837960;

  public static final int ic_menu_pop_container  = 2130837961;

  public static final int ic_menu_preferences  = 2130837962;

  public static final int ic_nf_download  = 2130837963;

  public static final int ic_pulltorefresh_arrow  = 2130837964;

  public static final int ic_search_edit  = 2130837965;

  public static final int ic_search_magnifier  = 2130837966;

  public static final int ic_tab_bg  = 2130837967;

  /**
   * This is a blank final that the static initializer sets to 2130837968, entry 464 (0x1D0), one
   * above ic_tab_bg at 967.
   */
  public static final int ic_tab_contacts;

  /**
   * This is set in the static initializer to 2130837969. As a non-constant field, it cannot be
   * used as a switch case label, but ic_tab_label below can.
   */
  public static final int ic_tab_dialer;

  /**
   * This is set in the static initializer to 2130837970, one below ic_tab_label (971), which is
   * assigned inline.
   */
  public static final int ic_tab_favorites;

  /**
   * This inline value sits between blank finals. ic_tab_label and ic_tab_more (971, 972) are
   * compile-time constants, while their neighbours are not.
   */
  public static final int ic_tab_label  = 2130837971;

  public static final int ic_tab_more  = 2130837972;

  /**
   * This is set in the static initializer to 2130837973, filling the gap between ic_tab_more (972)
   * and ic_tab_selected (974).
   */
  public static final int ic_tab_recent;

  public static final int ic_tab_selected  = 2130837974;

  public static final int ic_tab_setting  = 2130837975;

  public static final int ic_theme_pin  = 2130837976;

  public static final int ic_volume_max  = 2130837977;

  public static final int ic_volume_min  = 2130837978;

  /**
   * The ten color groups have seven entries each, with no bare name. The value is 2130837979 +
   * 7·(NN−1) + k, where NN is the color number and k is the suffix position (hdpi 0 to xlhdpi 6).
   * For example, icbk_color_05_hdpi is 979 + 28 = 2130838007, and icbk_color_10_xlhdpi is 979 + 63
   * + 6 = 2130838048.
   */
  public static final int icbk_color_01_hdpi  = 2130837979;

  public static final int icbk_color_01_ldpi  = 2130837980;

  public static final int icbk_color_01_mdpi  = 2130837981;

  public static final int icbk_color_01_mhdpi  = 2130837982;

  public static final int icbk_color_01_tdpi  = 2130837983;

  public static final int icbk_color_01_xhdpi  = 2130837984;

  public static final int icbk_color_01_xlhdpi  = 2130837985;

  public static final int icbk_color_02_hdpi  = 2130837986;

  public static final int icbk_color_02_ldpi  = 2130837987;

  public static final int icbk_color_02_mdpi  = 2130837988;

  public static final int icbk_color_02_mhdpi  = 2130837989;

  public static final int icbk_color_02_tdpi  = 2130837990;

  public static final int icbk_color_02_xhdpi  = 2130837991;

  public static final int icbk_color_02_xlhdpi  = 2130837992;

  public static final int icbk_color_03_hdpi  = 2130837993;

  public static final int icbk_color_03_ldpi  = 2130837994;

  public static final int icbk_color_03_mdpi  = 2130837995;

  public static final int icbk_color_03_mhdpi  = 2130837996;

  public static final int icbk_color_03_tdpi  = 2130837997;

  public static final int icbk_color_03_xhdpi  = 2130837998;

  public static final int icbk_color_03_xlhdpi  = 2130837999;

  public static final int icbk_color_04_hdpi  = 2130838000;

  public static final int icbk_color_04_ldpi  = 2130838001;

  public static final int icbk_color_04_mdpi  = 2130838002;

  public static final int icbk_color_04_mhdpi  = 2130838003;

  public static final int icbk_color_04_tdpi  = 2130838004;

  public static final int icbk_color_04_xhdpi  = 2130838005;

  public static final int icbk_color_04_xlhdpi  = 2130838006;

  public static final int icbk_color_05_hdpi  = 2130838007;

  public static final int icbk_color_05_ldpi  = 2130838008;

  public static final int icbk_color_05_mdpi  = 2130838009;

  public static final int icbk_color_05_mhdpi  = 2130838010;

  public static final int icbk_color_05_tdpi  = 2130838011;

  public static final int icbk_color_05_xhdpi  = 2130838012;

  public static final int icbk_color_05_xlhdpi  = 2130838013;

  public static final int icbk_color_06_hdpi  = 2130838014;

  public static final int icbk_color_06_ldpi  = 2130838015;

  public static final int icbk_color_06_mdpi  = 2130838016;

  public static final int icbk_color_06_mhdpi  = 2130838017;

  public static final int icbk_color_06_tdpi  = 2130838018;

  public static final int icbk_color_06_xhdpi  = 2130838019;

  public static final int icbk_color_06_xlhdpi  = 2130838020;

  public static final int icbk_color_07_hdpi  = 2130838021;

  public static final int icbk_color_07_ldpi  = 2130838022;

  public static final int icbk_color_07_mdpi  = 2130838023;

  public static final int icbk_color_07_mhdpi  = 2130838024;

  public static final int icbk_color_07_tdpi  = 2130838025;

  public static final int icbk_color_07_xhdpi  = 2130838026;

  public static final int icbk_color_07_xlhdpi  = 2130838027;

  public static final int icbk_color_08_hdpi  = 2130838028;

  public static final int icbk_color_08_ldpi  = 2130838029;

  public static final int icbk_color_08_mdpi  = 2130838030;

  public static final int icbk_color_08_mhdpi  = 2130838031;

  public static final int icbk_color_08_tdpi  = 2130838032;

  public static final int icbk_color_08_xhdpi  = 2130838033;

  public static final int icbk_color_08_xlhdpi  = 2130838034;

  public static final int icbk_color_09_hdpi  = 2130838035;

  public static final int icbk_color_09_ldpi  = 2130838036;

  public static final int icbk_color_09_mdpi  = 2130838037;

  public static final int icbk_color_09_mhdpi  = 2130838038;

  public static final int icbk_color_09_tdpi  = 2130838039;

  public static final int icbk_color_09_xhdpi  = 2130838040;

  public static final int icbk_color_09_xlhdpi  = 2130838041;

  public static final int icbk_color_10_hdpi  = 2130838042;

  public static final int icbk_color_10_ldpi  = 2130838043;

  public static final int icbk_color_10_mdpi  = 2130838044;

  public static final int icbk_color_10_mhdpi  = 2130838045;

  public static final int icbk_color_10_tdpi  = 2130838046;

  public static final int icbk_color_10_xhdpi  = 2130838047;

  public static final int icbk_color_10_xlhdpi  = 2130838048;

  /**
   * This group has a bare name but no _xlhdpi member, so it ends at icbk_color_transparent_xhdpi
   * (055), and icbk_glass_cover starts at 056. A reference to icbk_color_transparent_xlhdpi would
   * not compile.
   */
  public static final int icbk_color_transparent  = 2130838049;

  public static final int icbk_color_transparent_hdpi  = 2130838050;

  public static final int icbk_color_transparent_ldpi  = 2130838051;

  public static final int icbk_color_transparent_mdpi  = 2130838052;

  public static final int icbk_color_transparent_mhdpi  = 2130838053;

  public static final int icbk_color_transparent_tdpi  = 2130838054;

  public static final int icbk_color_transparent_xhdpi  = 2130838055;

  public static final int icbk_glass_cover  = 2130838056;

  public static final int icbk_glass_cover_hdpi  = 2130838057;

  public static final int icbk_glass_cover_ldpi  = 2130838058;

  public static final int icbk_glass_cover_mdpi  = 2130838059;

  public static final int icbk_glass_cover_mhdpi  = 2130838060;

  public static final int icbk_glass_cover_tdpi  = 2130838061;

  public static final int icbk_glass_cover_xhdpi  = 2130838062;

  public static final int icbk_glass_cover_xlhdpi  = 2130838063;

  /**
   * The _mask_mask family (067–074) sorts between _ldpi and _mdpi. That makes
   * icbk_shadow_cover_mdpi 2130838075, eleven above the bare name instead of three.
   */
  public static final int icbk_shadow_cover  = 2130838064;

  public static final int icbk_shadow_cover_hdpi  = 2130838065;

  public static final int icbk_shadow_cover_ldpi  = 2130838066;

  public static final int icbk_shadow_cover_mask_mask  = 2130838067;

  public static final int icbk_shadow_cover_mask_mask_hdpi  = 2130838068;

  public static final int icbk_shadow_cover_mask_mask_ldpi  = 2130838069;

  public static final int icbk_shadow_cover_mask_mask_mdpi  = 2130838070;

  public static final int icbk_shadow_cover_mask_mask_mhdpi  = 2130838071;

  public static final int icbk_shadow_cover_mask_mask_tdpi  = 2130838072;

  public static final int icbk_shadow_cover_mask_mask_xhdpi  = 2130838073;

  public static final int icbk_shadow_cover_mask_mask_xlhdpi  = 2130838074;

  public static final int icbk_shadow_cover_mdpi  = 2130838075;

  public static final int icbk_shadow_cover_mhdpi  = 2130838076;

  public static final int icbk_shadow_cover_tdpi  = 2130838077;

  public static final int icbk_shadow_cover_xhdpi  = 2130838078;

  /**
   * Both _xldpi (079) and _xlhdpi (080) exist here as separate fields. They are not aliases of
   * each other.
   */
  public static final int icbk_shadow_cover_xldpi  = 2130838079;

  public static final int icbk_shadow_cover_xlhdpi  = 2130838080;

  public static final int icon  = 2130838081;

  public static final int icon_apphub_more  = 2130838082;

  public static final int icon_carrier  = 2130838083;

  /**
   * The number in the name is sorted as text, so the order is 1, 10, 11, 12, 2, …, 9.
   * icon_cleanui_loading2 is therefore 2130838088, four above icon_cleanui_loading1 at 084, and
   * loadingN cannot be found as loading1 + N − 1.
   */
  public static final int icon_cleanui_loading1  = 2130838084;

  public static final int icon_cleanui_loading10  = 2130838085;

  public static final int icon_cleanui_loading11  = 2130838086;

  public static final int icon_cleanui_loading12  = 2130838087;

  public static final int icon_cleanui_loading2  = 2130838088;

  public static final int icon_cleanui_loading3  = 2130838089;

  public static final int icon_cleanui_loading4  = 2130838090;

  public static final int icon_cleanui_loading5  = 2130838091;

  public static final int icon_cleanui_loading6  = 2130838092;

  public static final int icon_cleanui_loading7  = 2130838093;

  public static final int icon_cleanui_loading8  = 2130838094;

  public static final int icon_cleanui_loading9  = 2130838095;

  /**
   * add_black (096) and add_grey (097) come before addcall_hover (098), because '_' sorts below
   * 'c'.
   */
  public static final int icon_dail_add_black  = 2130838096;

  public static final int icon_dail_add_grey  = 2130838097;

  public static final int icon_dail_addcall_hover  = 2130838098;

  public static final int icon_dail_addcall_selector  = 2130838099;

  public static final int icon_dail_call  = 2130838100;

  public static final int icon_dail_contacts_black  = 2130838101;

  public static final int icon_dail_contacts_grey  = 2130838102;

  public static final int icon_dail_contacts_hover  = 2130838103;

  public static final int icon_dail_contacts_selector  = 2130838104;

  public static final int icon_dail_face2face_black  = 2130838105;

  public static final int icon_dail_face2face_grey  = 2130838106;

  public static final int icon_dail_face2face_hover  = 2130838107;

  /**
   * hold_selector (108) comes before the hols_ pair (109, 110) because 'd' < 's'. The hols
   * spelling must be used exactly as written.
   */
  public static final int icon_dail_hold_selector  = 2130838108;

  public static final int icon_dail_hols_grey  = 2130838109;

  public static final int icon_dail_hols_hover  = 2130838110;

  public static final int icon_dail_keybad_black  = 2130838111;

  public static final int icon_dail_keybad_grey  = 2130838112;

  public static final int icon_dail_keybad_hover  = 2130838113;

  public static final int icon_dail_keybad_selector  = 2130838114;

  public static final int icon_dail_mute_black  = 2130838115;

  public static final int icon_dail_mute_grey  = 2130838116;

  public static final int icon_dail_mute_hover  = 2130838117;

  public static final int icon_dail_mute_selector  = 2130838118;

  public static final int icon_dail_speaker_black  = 2130838119;

  public static final int icon_dail_speaker_grey  = 2130838120;

  public static final int icon_dail_speaker_hover  = 2130838121;

  public static final int icon_dail_speaker_selector  = 2130838122;

  public static final int icon_fav  = 2130838123;

  /**
   * This group stops at _xhdpi (130) with no _xlhdpi, so icon_loading1 follows directly at 131.
   */
  public static final int icon_folder  = 2130838124;

  public static final int icon_folder_hdpi  = 2130838125;

  public static final int icon_folder_ldpi  = 2130838126;

  public static final int icon_folder_mdpi  = 2130838127;

  public static final int icon_folder_mhdpi  = 2130838128;

  public static final int icon_folder_tdpi  = 2130838129;

  public static final int icon_folder_xhdpi  = 2130838130;

  /**
   * This group uses the same text ordering as icon_cleanui_loading: icon_loading1 is 131,
   * loading10 to loading12 are 132 to 134, and loading2 to loading9 are 135 to 142.
   */
  public static final int icon_loading1  = 2130838131;

  public static final int icon_loading10  = 2130838132;

  public static final int icon_loading11  = 2130838133;

  public static final int icon_loading12  = 2130838134;

  public static final int icon_loading2  = 2130838135;

  public static final int icon_loading3  = 2130838136;

  public static final int icon_loading4  = 2130838137;

  public static final int icon_loading5  = 2130838138;

  public static final int icon_loading6  = 2130838139;

  public static final int icon_loading7  = 2130838140;

  public static final int icon_loading8  = 2130838141;

  public static final int icon_loading9  = 2130838142;

  public static final int icon_placeholder  = 2130838143;

  public static final int icon_search  = 2130838144;

  public static final int icon_search_delete  = 2130838145;

  public static final int icon_search_in_web  = 2130838146;

  public static final int icon_search_search  = 2130838147;

  /**
   * Like icon_folder, this group has no _xlhdpi member, so icon_theme starts right after
   * icon_shape_mask_xhdpi (154), at 155.
   */
  public static final int icon_shape_mask  = 2130838148;

  public static final int icon_shape_mask_hdpi  = 2130838149;

  public static final int icon_shape_mask_ldpi  = 2130838150;

  public static final int icon_shape_mask_mdpi  = 2130838151;

  public static final int icon_shape_mask_mhdpi  = 2130838152;

  public static final int icon_shape_mask_tdpi  = 2130838153;

  public static final int icon_shape_mask_xhdpi  = 2130838154;

  /**
   * This is a full eight-member group from 2130838155 to 2130838162; icon_theme_mhdpi is 155 + 4 =
   * 159.
   */
  public static final int icon_theme  = 2130838155;

  public static final int icon_theme_hdpi  = 2130838156;

  public static final int icon_theme_ldpi  = 2130838157;

  public static final int icon_theme_mdpi  = 2130838158;

  public static final int icon_theme_mhdpi  = 2130838159;

  public static final int icon_theme_tdpi  = 2130838160;

  public static final int icon_theme_xhdpi  = 2130838161;

  public static final int icon_theme_xlhdpi  = 2130838162;

  public static final int icon_toast  = 2130838163;

  public static final int icon_trans_bar  = 2130838164;

  public static final int icon_widget  = 2130838165;

  public static final int indicator_bg_searchbar  = 2130838166;

  public static final int indicator_code_lock_drag_direction_green_up  = 2130838167;

  public static final int indicator_code_lock_drag_direction_red_up  = 2130838168;

  public static final int indicator_code_lock_point_area_default  = 2130838169;

  public static final int indicator_code_lock_point_area_green  = 2130838170;

  public static final int indicator_code_lock_point_area_red  = 2130838171;

  public static final int indicator_pic_mark  = 2130838172;

  public static final int indicator_pic_mark_current  = 2130838173;

  public static final int ioslike_arrow_left_btn  = 2130838174;

  public static final int ioslike_arrow_left_btn_normal  = 2130838175;

  public static final int ioslike_arrow_left_btn_pressed  = 2130838176;

  public static final int ioslike_listview_first_item  = 2130838177;

  public static final int ioslike_listview_item  = 2130838178;

  public static final int ioslike_listview_item_white  = 2130838179;

  public static final int ioslike_listview_last_item  = 2130838180;

  public static final int ioslike_listview_single_item  = 2130838181;

  /**
   * The ip_ names (182–185) sort before iphone_ (186 onward) because '_' is lower than 'h'.
   */
  public static final int ip_btn_disable  = 2130838182;

  public static final int ip_btn_normal  = 2130838183;

  public static final int ip_btn_press  = 2130838184;

  public static final int ip_button  = 2130838185;

  public static final int iphone_btn_disable  = 2130838186;

  public static final int iphone_btn_normal  = 2130838187;

  public static final int iphone_dlg_bk  = 2130838188;

  public static final int iphone_dlg_btn_center  = 2130838189;

  public static final int iphone_dlg_btn_center_licence  = 2130838190;

  public static final int iphone_dlg_btn_left  = 2130838191;

  public static final int iphone_dlg_btn_left_licence  = 2130838192;

  public static final int iphone_dlg_btn_long  = 2130838193;

  public static final int iphone_dlg_btn_long_licence  = 2130838194;

  public static final int iphone_dlg_btn_right  = 2130838195;

  public static final int iphone_dlg_btn_right_licence  = 2130838196;

  public static final int iphone_navigation_bar_bk  = 2130838197;

  public static final int iphone_navigation_bk_color  = 2130838198;

  public static final int item_background  = 2130838199;

  /**
   * This value is out of sequence: 2130838551 is entry 1047 (0x417), taken from the top of the
   * range and not from the name's position between item_background (199) and keyborad_select
   * (200).
   */
  public static final int key_pad_btn_nomal = 2130838551;

  /**
   * This is 2130838550, one below key_pad_btn_nomal, even though its name sorts after it. The
   * three key_pad_ values go down as their names go up.
   */
  public static final int key_pad_btn_press = 2130838550;

  /**
   * This is 2130838549, the lowest of the three key_pad_ values, although its name sorts last of
   * them.
   */
  public static final int key_pad_line = 2130838549;

  /**
   * The in-order run continues here at 2130838200, exactly item_background + 1, because the three
   * key_pad_ fields above took values from the top of the range.
   */
  public static final int keyborad_select  = 2130838200;

  public static final int list_divider  = 2130838201;

  public static final int list_item_select  = 2130838202;

  public static final int list_item_select_bg  = 2130838203;

  public static final int listview_item_select  = 2130838204;

  public static final int listview_selector  = 2130838205;

  public static final int load_emessage_err  = 2130838206;

  /**
   * loading (207) is lower than loading_bottle (208) and loading_mask (209), because each suffixed
   * name has the bare name as its prefix.
   */
  public static final int loading  = 2130838207;

  public static final int loading_bottle  = 2130838208;

  public static final int loading_mask  = 2130838209;

  public static final int logo  = 2130838210;

  public static final int logo_hdpi  = 2130838211;

  public static final int logo_ldpi  = 2130838212;

  public static final int logo_mdpi  = 2130838213;

  public static final int logo_mhdpi  = 2130838214;

  public static final int logo_tdpi  = 2130838215;

  public static final int logo_xhdpi  = 2130838216;

  public static final int logo_xlhdpi  = 2130838217;

  public static final int magnifying_glass  = 2130838218;

  public static final int main_menu_themesettting  = 2130838219;

  /**
   * map_ and market_ are both full eight-member groups, so market starts at map + 8: 2130838220 +
   * 8 = 2130838228.
   */
  public static final int map  = 2130838220;

  public static final int map_hdpi  = 2130838221;

  public static final int map_ldpi  = 2130838222;

  public static final int map_mdpi  = 2130838223;

  public static final int map_mhdpi  = 2130838224;

  public static final int map_tdpi  = 2130838225;

  public static final int map_xhdpi  = 2130838226;

  public static final int map_xlhdpi  = 2130838227;

  public static final int market  = 2130838228;

  public static final int market_hdpi  = 2130838229;

  public static final int market_ldpi  = 2130838230;

  public static final int market_mdpi  = 2130838231;

  public static final int market_mhdpi  = 2130838232;

  public static final int market_tdpi  = 2130838233;

  public static final int market_xhdpi  = 2130838234;

  public static final int market_xlhdpi  = 2130838235;

  /**
   * This is a blank final that the static initializer sets to 2130838236, entry 732 (0x2DC), just
   * above market_xlhdpi (235).
   */
  public static final int menu_item_about_selector;

  /**
   * This is set in the static initializer to 2130838237, between the about and setting selectors.
   */
  public static final int menu_item_mobile_selector;

  /**
   * This is set in the static initializer to 2130838238, the last of the three gaps before
   * menu_sort (239).
   */
  public static final int menu_item_setting_selector;

  public static final int menu_sort  = 2130838239;

  public static final int message  = 2130838240;

  public static final int message_hdpi  = 2130838241;

  public static final int message_ldpi  = 2130838242;

  public static final int message_mdpi  = 2130838243;

  public static final int message_mhdpi  = 2130838244;

  public static final int message_tdpi  = 2130838245;

  public static final int message_xhdpi  = 2130838246;

  public static final int message_xlhdpi  = 2130838247;

  public static final int mobile_portal_norml  = 2130838248;

  public static final int mobile_portal_press  = 2130838249;

  /**
   * This is set in the static initializer to 2130838250, between mobile_portal_press (249) and
   * music (251).
   */
  public static final int more_tip;

  public static final int music  = 2130838251;

  public static final int music_hdpi  = 2130838252;

  public static final int music_ldpi  = 2130838253;

  public static final int music_mdpi  = 2130838254;

  public static final int music_mhdpi  = 2130838255;

  public static final int music_tdpi  = 2130838256;

  public static final int music_xhdpi  = 2130838257;

  public static final int music_xlhdpi  = 2130838258;

  public static final int notepad  = 2130838259;

  public static final int notepad_hdpi  = 2130838260;

  public static final int notepad_ldpi  = 2130838261;

  public static final int notepad_mdpi  = 2130838262;

  public static final int notepad_mhdpi  = 2130838263;

  public static final int notepad_tdpi  = 2130838264;

  public static final int notepad_xhdpi  = 2130838265;

  public static final int notepad_xlhdpi  = 2130838266;

  public static final int noticetextcolor  = 2130838267;

  public static final int notification_line  = 2130838268;

  public static final int number_click_bg_selector  = 2130838269;

  public static final int phone_normal  = 2130838270;

  public static final int phone_pressed  = 2130838271;

  /**
   * The ten digits are consecutive, so pic_0_keypad_black + d is the field for digit d. For
   * example, 2130838272 + 4 = 2130838276 is pic_4_keypad_black. pic_delete_keypad_black is not
   * next in line: it is 2130838287, because pic_arrow, pic_btn_* and pic_callout sort before it.
   */
  public static final int pic_0_keypad_black  = 2130838272;

  public static final int pic_1_keypad_black  = 2130838273;

  public static final int pic_2_keypad_black  = 2130838274;

  public static final int pic_3_keypad_black  = 2130838275;

  public static final int pic_4_keypad_black  = 2130838276;

  public static final int pic_5_keypad_black  = 2130838277;

  public static final int pic_6_keypad_black  = 2130838278;

  public static final int pic_7_keypad_black  = 2130838279;

  public static final int pic_8_keypad_black  = 2130838280;

  public static final int pic_9_keypad_black  = 2130838281;

  public static final int pic_arrow  = 2130838282;

  public static final int pic_btn_answer  = 2130838283;

  /**
   * This is a blank final that the static initializer sets to 2130838284, one above pic_btn_answer
   * (283).
   */
  public static final int pic_btn_hangup_black;

  /**
   * This is set in the static initializer to 2130838285, one below pic_callout (286).
   */
  public static final int pic_btn_hangup_white;

  public static final int pic_callout  = 2130838286;

  public static final int pic_delete_keypad_black  = 2130838287;

  public static final int pic_line_keypad  = 2130838288;

  public static final int pic_line_keypad_setting  = 2130838289;

  public static final int pic_volume_max  = 2130838290;

  public static final int pic_volume_min  = 2130838291;

  public static final int plugin_more  = 2130838292;

  public static final int popup_bottom_bright  = 2130838293;

  public static final int popup_list_divide_color  = 2130838294;

  public static final int popup_list_scrollbar  = 2130838295;

  public static final int popup_top_dark  = 2130838296;

  public static final int preferences  = 2130838297;

  public static final int preload_icon  = 2130838298;

  public static final int preload_preview  = 2130838299;

  /**
   * preview_3 and preview_4 are consecutive (300, 301). The digit is part of the name, not an
   * index into a table.
   */
  public static final int preview_3  = 2130838300;

  public static final int preview_4  = 2130838301;

  public static final int push_msg_item_bk  = 2130838302;

  public static final int rectangle_pressed  = 2130838303;

  public static final int red  = 2130838304;

  public static final int reminder  = 2130838305;

  public static final int reminder_hdpi  = 2130838306;

  public static final int reminder_ldpi  = 2130838307;

  public static final int reminder_mdpi  = 2130838308;

  public static final int reminder_mhdpi  = 2130838309;

  public static final int reminder_tdpi  = 2130838310;

  public static final int reminder_xhdpi  = 2130838311;

  public static final int reminder_xlhdpi  = 2130838312;

  public static final int round  = 2130838313;

  public static final int round_corner_full_pressed  = 2130838314;

  public static final int round_corner_top_pressed  = 2130838315;

  /**
   * The seach spelling is distinct from the search_ names that follow and must be referenced as
   * written.
   */
  public static final int seach  = 2130838316;

  public static final int search_app_icon  = 2130838317;

  /**
   * This is 2130838553, entry 1049 (0x419), the highest value in the class. It sits out of
   * sequence and is not next to search_clear_icon (318), even though their names are adjacent.
   */
  public static final int search_clear_default_icon  = 2130838553;

  public static final int search_clear_icon  = 2130838318;

  public static final int search_floater  = 2130838319;

  public static final int search_icon  = 2130838320;

  public static final int search_spinner  = 2130838321;

  public static final int search_textview_shape  = 2130838322;

  public static final int seekbar_style  = 2130838323;

  public static final int seekbar_thumb  = 2130838324;

  public static final int segment_button  = 2130838325;

  public static final int segment_grey  = 2130838326;

  public static final int segment_grey_focus  = 2130838327;

  public static final int segment_grey_press  = 2130838328;

  /**
   * Each grey segment position (left 0, middle 1, right 2) has a plain, _focus and _press entry.
   * The value is 2130838329 + 3·position + state, with plain 0, focus 1 and press 2. For example,
   * middle_press is 329 + 3 + 2 = 334.
   */
  public static final int segment_radio_grey_left  = 2130838329;

  public static final int segment_radio_grey_left_focus  = 2130838330;

  public static final int segment_radio_grey_left_press  = 2130838331;

  public static final int segment_radio_grey_middle  = 2130838332;

  public static final int segment_radio_grey_middle_focus  = 2130838333;

  public static final int segment_radio_grey_middle_press  = 2130838334;

  public static final int segment_radio_grey_right  = 2130838335;

  public static final int segment_radio_grey_right_focus  = 2130838336;

  public static final int segment_radio_grey_right_press  = 2130838337;

  /**
   * These three plain names (338–340) sort between the grey and white families because 'l', 'm'
   * and 'r' fall between "grey" and "white".
   */
  public static final int segment_radio_left  = 2130838338;

  public static final int segment_radio_middle  = 2130838339;

  public static final int segment_radio_right  = 2130838340;

  /**
   * This uses the same layout as the grey family, based at 2130838341. For example,
   * white_right_focus is 341 + 6 + 1 = 348.
   */
  public static final int segment_radio_white_left  = 2130838341;

  public static final int segment_radio_white_left_focus  = 2130838342;

  public static final int segment_radio_white_left_press  = 2130838343;

  public static final int segment_radio_white_middle  = 2130838344;

  public static final int segment_radio_white_middle_focus  = 2130838345;

  public static final int segment_radio_white_middle_press  = 2130838346;

  public static final int segment_radio_white_right  = 2130838347;

  public static final int segment_radio_white_right_focus  = 2130838348;

  public static final int segment_radio_white_right_press  = 2130838349;

  public static final int segment_white  = 2130838350;

  public static final int segment_white_focus  = 2130838351;

  public static final int select  = 2130838352;

  /**
   * setting_norml (353) and setting_norml_menu (354) keep the norml spelling, and setting_press
   * follows at 355.
   */
  public static final int setting_norml  = 2130838353;

  public static final int setting_norml_menu  = 2130838354;

  public static final int setting_press  = 2130838355;

  /**
   * settings_bg (357) sorts between the bare name and _hdpi, so settings_hdpi is settings + 2.
   */
  public static final int settings  = 2130838356;

  public static final int settings_bg  = 2130838357;

  public static final int settings_hdpi  = 2130838358;

  public static final int settings_ldpi  = 2130838359;

  public static final int settings_mdpi  = 2130838360;

  public static final int settings_mhdpi  = 2130838361;

  public static final int settings_tdpi  = 2130838362;

  public static final int settings_xhdpi  = 2130838363;

  public static final int settings_xlhdpi  = 2130838364;

  public static final int shap  = 2130838365;

  public static final int shape_button_green_selector  = 2130838366;

  public static final int shape_button_red_selector  = 2130838367;

  public static final int shape_button_rounded_green_normal  = 2130838368;

  /**
   * This is a blank final that the static initializer sets to 2130838369, entry 865 (0x361),
   * between rounded_green_normal (368) and rounded_red_normal (370).
   */
  public static final int shape_button_rounded_green_press;

  public static final int shape_button_rounded_red_normal  = 2130838370;

  public static final int shape_button_rounded_red_press  = 2130838371;

  public static final int shape_button_rounded_white_normal  = 2130838372;

  public static final int shape_button_rounded_white_press  = 2130838373;

  public static final int shape_button_white_selector  = 2130838374;

  public static final int shape_end_button_rounded_gray_press  = 2130838375;

  public static final int shape_end_button_rounded_red_normal  = 2130838376;

  public static final int shape_end_button_selector  = 2130838377;

  public static final int shape_photo_rounded_rectangle  = 2130838378;

  public static final int shape_red_round_rectangle  = 2130838379;

  public static final int shape_rounded_rectangle  = 2130838380;

  /**
   * This group has only four members and no bare name: hdpi (381), ldpi (382), mdpi (383) and
   * xhdpi (384).
   */
  public static final int shortcut_hdpi  = 2130838381;

  public static final int shortcut_ldpi  = 2130838382;

  public static final int shortcut_mdpi  = 2130838383;

  public static final int shortcut_xhdpi  = 2130838384;

  public static final int slide  = 2130838385;

  public static final int slide_handle  = 2130838386;

  public static final int slide_round_normal  = 2130838387;

  public static final int slide_round_pressed  = 2130838388;

  public static final int sms_chat  = 2130838389;

  public static final int sms_normal  = 2130838390;

  public static final int sms_pressed  = 2130838391;

  public static final int sound_off  = 2130838392;

  public static final int sound_on  = 2130838393;

  public static final int spinner_black_20  = 2130838394;

  /**
   * The stat_noti_ suffixes run 1x, 3g, e, g, h, hadd, lte, r, u; digits sort before letters. The
   * stat_sys_ block below uses roam where this one uses r.
   */
  public static final int stat_noti_data_connected_1x  = 2130838395;

  public static final int stat_noti_data_connected_3g  = 2130838396;

  public static final int stat_noti_data_connected_e  = 2130838397;

  public static final int stat_noti_data_connected_g  = 2130838398;

  public static final int stat_noti_data_connected_h  = 2130838399;

  public static final int stat_noti_data_connected_hadd  = 2130838400;

  public static final int stat_noti_data_connected_lte  = 2130838401;

  public static final int stat_noti_data_connected_r  = 2130838402;

  public static final int stat_noti_data_connected_u  = 2130838403;

  public static final int stat_sys_data_bluetooth_dark  = 2130838404;

  public static final int stat_sys_data_bluetooth_light  = 2130838405;

  public static final int stat_sys_data_connected_1x  = 2130838406;

  public static final int stat_sys_data_connected_3g  = 2130838407;

  public static final int stat_sys_data_connected_e  = 2130838408;

  public static final int stat_sys_data_connected_g  = 2130838409;

  public static final int stat_sys_data_connected_h  = 2130838410;

  public static final int stat_sys_data_connected_hadd  = 2130838411;

  public static final int stat_sys_data_connected_lte  = 2130838412;

  public static final int stat_sys_data_connected_roam  = 2130838413;

  public static final int stat_sys_data_connected_u  = 2130838414;

  public static final int stat_sys_data_vpn_dark  = 2130838415;

  public static final int stat_sys_data_vpn_light  = 2130838416;

  /**
   * The locationserices spelling, like flaight below, is part of the identifier and must be
   * matched exactly.
   */
  public static final int stat_sys_locationserices_dark  = 2130838417;

  public static final int stat_sys_locationserices_light  = 2130838418;

  public static final int stat_sys_orientation_alarm_dark  = 2130838419;

  public static final int stat_sys_orientation_alarm_light  = 2130838420;

  public static final int stat_sys_orientation_lock_dark  = 2130838421;

  public static final int stat_sys_orientation_lock_light  = 2130838422;

  public static final int status_bar_data_flaight_dark  = 2130838423;

  public static final int status_bar_data_flaight_light  = 2130838424;

  /**
   * This is a full eight-member group from 2130838425 to 2130838432.
   */
  public static final int stock  = 2130838425;

  public static final int stock_hdpi  = 2130838426;

  public static final int stock_ldpi  = 2130838427;

  public static final int stock_mdpi  = 2130838428;

  public static final int stock_mhdpi  = 2130838429;

  public static final int stock_tdpi  = 2130838430;

  public static final int stock_xhdpi  = 2130838431;

  public static final int stock_xlhdpi  = 2130838432;

  public static final int suggestion_background_dark  = 2130838433;

  /**
   * This is out of sequence: 2130838552, entry 1048 (0x418), and not between
   * suggestion_background_dark (433) and _focus (434), where its name sorts.
   */
  public static final int suggestion_background_default  = 2130838552;

  public static final int suggestion_background_focus  = 2130838434;

  public static final int suggestion_background_light  = 2130838435;

  public static final int suggestion_background_pressed  = 2130838436;

  public static final int suggestions_list_divider  = 2130838437;

  public static final int suggestions_view_bg_shape  = 2130838438;

  public static final int tab_button_left  = 2130838439;

  public static final int tab_button_right  = 2130838440;

  public static final int tag_sd  = 2130838441;

  public static final int taskbar_sound_off  = 2130838442;

  public static final int taskbar_sound_on  = 2130838443;

  public static final int taskbar_vibration  = 2130838444;

  public static final int text_color  = 2130838445;

  /**
   * The bare name comes first (446), then _default (447), then the _empty family (448–452), then
   * _pressed and _selected (453, 454). That sits the _empty forms between _default and _pressed.
   */
  public static final int textfield_search  = 2130838446;

  public static final int textfield_search_default  = 2130838447;

  public static final int textfield_search_empty  = 2130838448;

  public static final int textfield_search_empty_default  = 2130838449;

  public static final int textfield_search_empty_google  = 2130838450;

  public static final int textfield_search_empty_pressed  = 2130838451;

  public static final int textfield_search_empty_selected  = 2130838452;

  public static final int textfield_search_pressed  = 2130838453;

  public static final int textfield_search_selected  = 2130838454;

  public static final int textview_focused  = 2130838455;

  public static final int textview_pressed  = 2130838456;

  public static final int textview_selector  = 2130838457;

  /**
   * The theme_ block runs from 2130838458 to 2130838485. Each _repeat name sorts directly after
   * its base, for example theme_grid_bk (469) and theme_grid_bk_repeat (470).
   */
  public static final int theme_bottom_bar_bk  = 2130838458;

  public static final int theme_btn_apply  = 2130838459;

  public static final int theme_btn_apply_normal  = 2130838460;

  public static final int theme_btn_apply_press  = 2130838461;

  public static final int theme_btn_del_normal  = 2130838462;

  public static final int theme_btn_del_press  = 2130838463;

  public static final int theme_btn_delete  = 2130838464;

  public static final int theme_detail_gallery_bk  = 2130838465;

  public static final int theme_detail_gallery_bk_repeat  = 2130838466;

  public static final int theme_detail_info_bk  = 2130838467;

  public static final int theme_detail_info_bk_repeat  = 2130838468;

  public static final int theme_grid_bk  = 2130838469;

  public static final int theme_grid_bk_repeat  = 2130838470;

  public static final int theme_icon  = 2130838471;

  public static final int theme_list_bottombtn_se  = 2130838472;

  public static final int theme_list_btn_se  = 2130838473;

  public static final int theme_list_next  = 2130838474;

  public static final int theme_list_prev  = 2130838475;

  public static final int theme_list_text_apply  = 2130838476;

  public static final int theme_list_thumbnail_bg  = 2130838477;

  public static final int theme_preview_bk  = 2130838478;

  public static final int theme_row_item_se  = 2130838479;

  public static final int theme_select_bar_bk  = 2130838480;

  public static final int theme_select_bar_bk_repeat  = 2130838481;

  public static final int theme_select_detail_bk  = 2130838482;

  public static final int theme_select_detail_bk_repeat  = 2130838483;

  public static final int theme_select_preview_bk  = 2130838484;

  public static final int theme_selected  = 2130838485;

  public static final int thumb  = 2130838486;

  /**
   * For each side the order is normal, press, selector: left is 487 to 489 and right is 490 to
   * 492.
   */
  public static final int title_btn_left_normal  = 2130838487;

  public static final int title_btn_left_press  = 2130838488;

  public static final int title_btn_left_selector  = 2130838489;

  public static final int title_btn_right_normal  = 2130838490;

  public static final int title_btn_right_press  = 2130838491;

  public static final int title_btn_right_selector  = 2130838492;

  public static final int title_text_selector  = 2130838493;

  public static final int title_tool_bar_title  = 2130838494;

  public static final int to_detail_normal  = 2130838495;

  public static final int to_detail_pressed  = 2130838496;

  /**
   * This group has no _xlhdpi member, so topbar_bg follows toolbar_xhdpi at 2130838504.
   */
  public static final int toolbar  = 2130838497;

  public static final int toolbar_hdpi  = 2130838498;

  public static final int toolbar_ldpi  = 2130838499;

  public static final int toolbar_mdpi  = 2130838500;

  public static final int toolbar_mhdpi  = 2130838501;

  public static final int toolbar_tdpi  = 2130838502;

  public static final int toolbar_xhdpi  = 2130838503;

  public static final int topbar_bg  = 2130838504;

  public static final int trans_status_bar  = 2130838505;

  public static final int translate_item_select  = 2130838506;

  /**
   * This is out of sequence: 2130838548, entry 1044 (0x414), one above wifi_enabling (547), the
   * last in-order value. It is the lowest of the six fields that take values past the end of the
   * run.
   */
  public static final int translucent_background = 2130838548;

  /**
   * This resumes the in-order run at 2130838507, exactly translate_item_select + 1, skipping over
   * translucent_background.
   */
  public static final int transparent_separator  = 2130838507;

  public static final int ui7_white_mask  = 2130838508;

  public static final int unselect  = 2130838509;

  /**
   * video and voice_memo are both full eight-member groups, so voice_memo starts at video + 8:
   * 2130838510 + 8 = 2130838518.
   */
  public static final int video  = 2130838510;

  public static final int video_hdpi  = 2130838511;

  public static final int video_ldpi  = 2130838512;

  public static final int video_mdpi  = 2130838513;

  public static final int video_mhdpi  = 2130838514;

  public static final int video_tdpi  = 2130838515;

  public static final int video_xhdpi  = 2130838516;

  public static final int video_xlhdpi  = 2130838517;

  public static final int voice_memo  = 2130838518;

  public static final int voice_memo_hdpi  = 2130838519;

  public static final int voice_memo_ldpi  = 2130838520;

  public static final int voice_memo_mdpi  = 2130838521;

  public static final int voice_memo_mhdpi  = 2130838522;

  public static final int voice_memo_tdpi  = 2130838523;

  public static final int voice_memo_xhdpi  = 2130838524;

  public static final int voice_memo_xlhdpi  = 2130838525;

  /**
   * The bare name comes before its _normal, _pressed and _selected forms (526–529).
   * voice_search_hint_close follows the same four-step pattern (530–533).
   */
  public static final int voice_search_hint_bg  = 2130838526;

  public static final int voice_search_hint_bg_normal  = 2130838527;

  public static final int voice_search_hint_bg_pressed  = 2130838528;

  public static final int voice_search_hint_bg_selected  = 2130838529;

  public static final int voice_search_hint_close  = 2130838530;

  public static final int voice_search_hint_close_normal  = 2130838531;

  public static final int voice_search_hint_close_pressed  = 2130838532;

  public static final int voice_search_hint_close_selected  = 2130838533;

  /**
   * This is a full eight-member group from 2130838534 to 2130838541; weather_xlhdpi is the top at
   * 541.
   */
  public static final int weather  = 2130838534;

  public static final int weather_hdpi  = 2130838535;

  public static final int weather_ldpi  = 2130838536;

  public static final int weather_mdpi  = 2130838537;

  public static final int weather_mhdpi  = 2130838538;

  public static final int weather_tdpi  = 2130838539;

  public static final int weather_xhdpi  = 2130838540;

  public static final int weather_xlhdpi  = 2130838541;

  public static final int wheel  = 2130838542;

  public static final int widget_btn_drag  = 2130838543;

  public static final int widget_search_shape  = 2130838544;

  /**
   * disabled, enabled, enabling sort in that order ('d' < 'e', then 'e' < 'i' after "enabl"),
   * giving 545, 546 and 547.
   */
  public static final int wifi_disabled  = 2130838545;

  public static final int wifi_enabled  = 2130838546;

  /**
   * This is the last in-order value, 2130838547, entry 1043 (0x413). The six values above it are
   * taken by the out-of-sequence fields.
   */
  public static final int wifi_enabling  = 2130838547;

  /**
   * This runs once, when the class is initialized, and gives each blank final its only assignment.
   * Reading any of those fields from another class triggers this step first, whereas the inline
   * constants are copied into the reading class at compile time.
   */
  static
  {
    // The assignments follow neither name nor value order. Each right-hand side is a literal that
    // reads no other field, so reordering these statements does not change any result.
    head_icon_default = 2130837904;
    bg_sms_btn_normal = 2130837583;
    bg_sms_btn_pressed = 2130837584;
    contacts_detail_phone_selector = 2130837759;
    contacts_detail_email_selector = 2130837758;
    contacts_detail_sms_selector = 2130837760;
    menu_item_setting_selector = 2130838238;
    menu_item_about_selector = 2130838236;
    menu_item_mobile_selector = 2130838237;
    more_tip = 2130838250;
    pic_btn_hangup_white = 2130838285;
    pic_btn_hangup_black = 2130838284;
    shape_button_rounded_green_press = 2130838369;
    // The four ic_tab_ fields are assigned in reverse name order, 973, 970, 969, 968. This still
    // fills exactly the gaps around the inline ic_tab_label and ic_tab_more.
    ic_tab_recent = 2130837973;
    ic_tab_favorites = 2130837970;
    ic_tab_dialer = 2130837969;
    ic_tab_contacts = 2130837968;
  }
}
