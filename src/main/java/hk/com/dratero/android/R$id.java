/*
 * Maps 868 names to fixed int values and does nothing else: there are no methods, no mutable state
 * and no order of calls to respect, so code that needs one of these numbers reads a field such as
 * R$id.title directly. Every field is public, static and final with an int literal, and the values
 * fall between 2131623936 and 2131624803. Fields are listed roughly by name, which scatters
 * related names across the listing even where their values sit side by side.
 */
package hk.com.dratero.android;

/**
 * Being final and holding only static members, the class can never be subclassed and gains nothing
 * from an instance. Each field is a compile-time constant, so Java copies its value into every
 * class that reads it: a value changed here reaches callers only when they are compiled again. The
 * same property lets the names serve as case labels in a switch on an int, where two labels that
 * resolve to one value would stop that switch from compiling.
 */
public final class R$id
{
  /**
   * Listing order follows the names, not the values: this first entry holds 2131624089, while the
   * smallest value in the class, 2131623936, appears far down the listing. Reading from top to
   * bottom therefore neither finds the next free number nor shows which names are numeric
   * neighbours.
   */
  public static final int aa = 2131624089;
  /**
   * about_bottom_main and about_bottom_title hold 2131623938 and 2131623939, directly above
   * horizontal at 2131623937. Many related pairs here differ by 1 like this, but nothing in the
   * class enforces it, so a caller that reaches one field by adding 1 to another depends on this
   * exact numbering.
   */
  public static final int about_bottom_main = 2131623938;
  public static final int about_bottom_title = 2131623939;
  public static final int accept_btn = 2131624096;
  /**
   * addBtn (2131624231), add_call_layout (2131624285) and addCall (2131624287) share a prefix yet
   * are not one block. The gap of 2 between the last two exists because four holds 2131624286, the
   * value between them.
   */
  public static final int addBtn = 2131624231;
  public static final int addCall = 2131624287;
  public static final int add_call_layout = 2131624285;
  public static final int add_edit_name = 2131624166;
  public static final int add_favorites_title = 2131624230;
  public static final int add_item_right = 2131624210;
  /**
   * alertTitle lies in a dense run that climbs by 1 from parentPanel at 2131624047, through
   * topPanel, titlePanel, icon, alertTitle, list, clear_default and set_default, to topLayout at
   * 2131624055. None of these names share a prefix.
   */
  public static final int alertTitle = 2131624051;
  public static final int alert_cancel_btn = 2131624388;
  public static final int alert_icon_icon = 2131624384;
  public static final int alert_message = 2131624385;
  public static final int alert_message_layout = 2131624383;
  public static final int alert_ok_btn = 2131624387;
  /**
   * alerts completes three triples of layout, icon and label, each climbing by 1: none_layout_al,
   * ic_alertstyle_none and none at 2131624017 to 2131624019; banners_layout_al, ic_alertstyle_top
   * and elp_notification_banners at 2131624020 to 2131624022; alerts_layout_al,
   * ic_alertstyle_center and alerts at 2131624023 to 2131624025. The icon names use different
   * words from the layouts, so the triples are found by value, not by matching names.
   */
  public static final int alerts = 2131624025;
  public static final int alerts_layout_al = 2131624023;
  public static final int answer_second_view = 2131624107;
  public static final int answer_sild_view = 2131624097;
  /**
   * appListToolbar at 2131624012 is followed in value by applock_switch, appListView, pkg_name and
   * app_checkbox up to 2131624016, with list_1 just below at 2131624011. The letter case of the
   * names differs inside this run, so a search for a single spelling misses part of it.
   */
  public static final int appListToolbar = 2131624012;
  public static final int appListView = 2131624014;
  public static final int app_author = 2131624005;
  public static final int app_cancel = 2131624028;
  public static final int app_checkbox = 2131624016;
  public static final int app_detail = 2131623964;
  public static final int app_hub_item = 2131624319;
  public static final int app_icon = 2131624003;
  public static final int app_info = 2131623991;
  public static final int app_infos = 2131623961;
  public static final int app_infos_view = 2131624004;
  /**
   * app_info_scroll opens a run of twenty values climbing by 1 from 2131623990 to 2131624009. It
   * holds app_info, the eight info_*_title and info_* fields, theme_list at 2131624000, then
   * detail_view, preview_row and the app_icon through app_status fields. Other app_* names, such
   * as app_name at 2131623960 and app_cancel at 2131624028, lie outside it, so the prefix alone
   * says nothing about the range.
   */
  public static final int app_info_scroll = 2131623990;
  public static final int app_list = 2131623954;
  public static final int app_logo = 2131623957;
  public static final int app_name = 2131623960;
  public static final int app_progress_bar = 2131624007;
  public static final int app_progress_view = 2131624006;
  public static final int app_rate = 2131624008;
  public static final int app_row = 2131623956;
  public static final int app_status = 2131624009;
  public static final int app_title = 2131624321;
  public static final int app_unlock = 2131624027;
  public static final int app_ver = 2131623962;
  public static final int applock_switch = 2131624013;
  /**
   * arrow (2131624743), arrowLeft (2131624480), arrowLeftAlpha (2131624475) and arrow_left
   * (2131624324) are four separate values, so picking the wrong spelling yields a valid int that
   * names something else. The Alpha names form their own run: buttonLeftAlpha 2131624476,
   * titleAlpha 2131624477, sub_titleAlpha 2131624478 and buttonRightAlpha 2131624479. Their plain
   * forms are not offset by a fixed step: buttonLeft is 2131623952, but arrowLeft is 2131624480.
   */
  public static final int arrow = 2131624743;
  public static final int arrowLeft = 2131624480;
  public static final int arrowLeftAlpha = 2131624475;
  public static final int arrow_left = 2131624324;
  public static final int backBtn = 2131624234;
  public static final int backspace = 2131624317;
  public static final int backspace_old = 2131624341;
  public static final int banner_ad_layout = 2131624676;
  public static final int banner_count = 2131624758;
  /**
   * banner_main at 2131624755 heads a run in which tickerIcon takes 2131624756, and
   * banner_shadow_top, banner_count, banner_separator, banner_title, banner_time and
   * banner_subtitle follow in that value order up to 2131624762. The alphabetical listing hides
   * that order.
   */
  public static final int banner_main = 2131624755;
  public static final int banner_separator = 2131624759;
  public static final int banner_shadow_top = 2131624757;
  public static final int banner_subtitle = 2131624762;
  public static final int banner_time = 2131624761;
  public static final int banner_title = 2131624760;
  public static final int banners_layout_al = 2131624020;
  /**
   * battery (2131624656) comes after battery_layout (2131624654) and battery_text (2131624655) in
   * value, the reverse of the name order. batteryLevelText at 2131624456 and chargedBattery at
   * 2131624455 belong to a different neighbourhood, next to camera at 2131624454.
   */
  public static final int battery = 2131624656;
  public static final int batteryLevelText = 2131624456;
  public static final int battery_layout = 2131624654;
  public static final int battery_text = 2131624655;
  public static final int bg = 2131624472;
  public static final int bg_layout = 2131624437;
  public static final int body_image = 2131624632;
  public static final int body_seekbar = 2131624631;
  public static final int body_spring = 2131624630;
  public static final int body_text = 2131624633;
  public static final int bottle_image = 2131624535;
  public static final int bottle_text = 2131624536;
  public static final int bottom = 2131624453;
  /**
   * bottomLine (2131624678) is one above topLine (2131624677). bottom_line (2131624046),
   * bttom_line (2131624073) and top_line (2131624352) are unrelated values, so names that differ
   * only by an underscore, a capital or a letter are not interchangeable.
   */
  public static final int bottomLine = 2131624678;
  public static final int bottom_bt_layout = 2131624188;
  public static final int bottom_btn_layout = 2131624305;
  public static final int bottom_button_layout = 2131624302;
  public static final int bottom_clock_btn = 2131624109;
  public static final int bottom_contact_fav = 2131624136;
  public static final int bottom_content_layout = 2131624093;
  public static final int bottom_fill_divider_line = 2131624327;
  public static final int bottom_layout = 2131624439;
  public static final int bottom_line = 2131624046;
  public static final int bottom_num_type = 2131624135;
  public static final int bottom_num_value = 2131624137;
  public static final int bottom_number_layout = 2131624133;
  public static final int bottom_padding_layout = 2131624197;
  public static final int bottom_second_layout = 2131624105;
  public static final int bottom_short_devider_line = 2131624326;
  public static final int bottom_slild_layout = 2131624303;
  public static final int bottom_sms_btn = 2131624111;
  public static final int bright_seekbar_layout = 2131624069;
  public static final int brightness_default_icon = 2131624030;
  public static final int brightness_seek = 2131624032;
  public static final int bt_delete = 2131624441;
  public static final int bt_emergency = 2131624440;
  /**
   * bt_groups, bt_hot, bt_imglist and bt_latest fill 2131623942 to 2131623945, but in the order
   * hot, latest, groups, imglist, so their value order differs from the listing. bt_report,
   * bt_launcher, bt_weibo and bt_setting take 2131624501, 2131624503, 2131624504 and 2131624505,
   * with linearLayout2 at 2131624500 and linearLayout3 at 2131624502 interleaved among them.
   */
  public static final int bt_groups = 2131623944;
  public static final int bt_hot = 2131623942;
  public static final int bt_imglist = 2131623945;
  public static final int bt_latest = 2131623943;
  public static final int bt_launcher = 2131624503;
  public static final int bt_report = 2131624501;
  public static final int bt_setting = 2131624505;
  public static final int bt_weibo = 2131624504;
  /**
   * btnDailTopLeft (2131624331) belongs to a block running from phoneListViewLinearLayout at
   * 2131624330 to dialpad_right_layout at 2131624346. Within it, the digits* fields,
   * contactNameLayout, dailAddContact, btnDailTopRight, showNumLayout, backspace_old, showNumText,
   * btnDragDownRight and scaleView each take the next value. backspace, by contrast, is
   * 2131624317, far from backspace_old.
   */
  public static final int btnDailTopLeft = 2131624331;
  public static final int btnDailTopRight = 2131624339;
  public static final int btnDragDownRight = 2131624343;
  public static final int btn_addto_fav = 2131624193;
  public static final int btn_apply = 2131624719;
  public static final int btn_back = 2131624199;
  public static final int btn_calllog_edit = 2131624159;
  public static final int btn_category = 2131624516;
  public static final int btn_clear = 2131624156;
  public static final int btn_clear_et_iteam_all = 2131624224;
  public static final int btn_del = 2131624220;
  public static final int btn_del_detail = 2131624113;
  public static final int btn_delete = 2131624720;
  public static final int btn_detail_download_cancel = 2131623976;
  public static final int btn_detail_title_left = 2131623972;
  public static final int btn_detail_title_right = 2131623973;
  public static final int btn_edit = 2131624201;
  public static final int btn_hot_seat = 2131624515;
  public static final int btn_hotword = 2131624611;
  public static final int btn_hotword_iv = 2131624612;
  public static final int btn_install = 2131623959;
  public static final int btn_send_sms = 2131624189;
  public static final int btn_setting = 2131624546;
  public static final int btn_share = 2131624191;
  public static final int btn_to_detail = 2131624124;
  public static final int btn_wrapper = 2131623958;
  public static final int bttom_line = 2131624073;
  public static final int button1 = 2131624514;
  public static final int buttonLeft = 2131623952;
  public static final int buttonLeftAlpha = 2131624476;
  public static final int buttonRight = 2131624482;
  public static final int buttonRightAlpha = 2131624479;
  public static final int button_edit_delete = 2131624196;
  public static final int button_layout = 2131624486;
  public static final int calculator = 2131624766;
  public static final int calendar_icon = 2131624034;
  /**
   * calendar_notification_layout (2131624376) ends a run that begins with data_time at 2131624372,
   * followed by the weather, stock and data notification layouts at 2131624373, 2131624374 and
   * 2131624375. These are distinct from the *_wiget_layout values much higher up.
   */
  public static final int calendar_notification_layout = 2131624376;
  public static final int call_content_layout = 2131624295;
  public static final int call_lable_layout = 2131624134;
  public static final int call_state = 2131624297;
  public static final int call_time_view = 2131624298;
  public static final int callmark = 2131624314;
  public static final int callmark_img = 2131624315;
  public static final int callmark_text = 2131624316;
  public static final int camera = 2131624454;
  public static final int cancel = 2131624627;
  public static final int cancelBtn = 2131624232;
  public static final int category = 2131624519;
  public static final int category_list = 2131624518;
  public static final int center_layout = 2131624068;
  public static final int chargedBattery = 2131624455;
  public static final int checkbox = 2131624538;
  public static final int clear_default = 2131624053;
  public static final int clock = 2131624651;
  public static final int close = 2131624679;
  /**
   * The color_* fields pair an item with an edit for each channel, and every edit value is its
   * item value plus 1: red 2131624662 and 2131624663, green 2131624664 and 2131624665, blue
   * 2131624666 and 2131624667, all 2131624668 and 2131624669. color_picker_view and
   * color_select_view sit just below at 2131624660 and 2131624661, while color_img at 2131624392
   * stands apart.
   */
  public static final int color_edit_all = 2131624669;
  public static final int color_edit_blue = 2131624667;
  public static final int color_edit_green = 2131624665;
  public static final int color_edit_red = 2131624663;
  public static final int color_img = 2131624392;
  public static final int color_item_all = 2131624668;
  public static final int color_item_blue = 2131624666;
  public static final int color_item_green = 2131624664;
  public static final int color_item_red = 2131624662;
  public static final int color_picker_view = 2131624660;
  public static final int color_select_view = 2131624661;
  public static final int contactNameLayout = 2131624337;
  public static final int contactNameTv = 2131624248;
  public static final int contacts = 2131624293;
  public static final int contacts_parent_layout = 2131624291;
  public static final int content = 2131624041;
  public static final int content_bottom_line = 2131624036;
  public static final int content_center = 2131624307;
  public static final int content_layout = 2131624040;
  public static final int content_txt_view = 2131624488;
  public static final int controll_center_content_layout = 2131624070;
  /**
   * The corpus_* fields climb from corpus_indicator at 2131624083, through the selector frame,
   * arrow and header, to corpus_edit_items at 2131624087 and corpus_grid at 2131624088. They sit
   * right above logo, source_icon and source_label at 2131624080 to 2131624082.
   */
  public static final int corpus_edit_items = 2131624087;
  public static final int corpus_grid = 2131624088;
  public static final int corpus_indicator = 2131624083;
  public static final int corpus_selector_arrow = 2131624085;
  public static final int corpus_selector_frame = 2131624084;
  public static final int corpus_selector_header = 2131624086;
  public static final int count_text = 2131624273;
  public static final int cover_loayout = 2131624202;
  public static final int custom_icon = 2131624489;
  public static final int dailAddContact = 2131624338;
  /**
   * data_array (2131624802) is in a block that starts at data_widget_off_layout, 2131624796:
   * data_off_text 2131624797, data_wiget_on_off 2131624798, data_line 2131624799,
   * data_wiget_layout 2131624800 and data_text 2131624801. Both the widget and wiget spellings
   * occur within this one group, so a text search for either one misses members.
   */
  public static final int data_array = 2131624802;
  public static final int data_line = 2131624799;
  public static final int data_off_text = 2131624797;
  public static final int data_text = 2131624801;
  public static final int data_time = 2131624372;
  public static final int data_widget_notification_layout = 2131624375;
  public static final int data_widget_off_layout = 2131624796;
  public static final int data_wiget_layout = 2131624800;
  public static final int data_wiget_on_off = 2131624798;
  public static final int date = 2131624442;
  public static final int dateText = 2131624574;
  public static final int de_middle = 2131624710;
  public static final int delete = 2131624687;
  public static final int delete_layout = 2131624195;
  public static final int description = 2131623941;
  public static final int desktopSnapShot = 2131624695;
  /**
   * detail_app_icon is part of a run of 25 values with no gap, from detail_title_bar at 2131623965
   * to detail_description at 2131623989. The run also takes in btn_detail_title_left,
   * btn_detail_title_right and btn_detail_download_cancel at 2131623972, 2131623973 and
   * 2131623976. Fields such as detail_view at 2131624001 and detail_count at 2131624120 share the
   * prefix but not the run.
   */
  public static final int detail_app_icon = 2131623967;
  public static final int detail_app_name = 2131623968;
  public static final int detail_app_rate = 2131623980;
  public static final int detail_app_size = 2131623985;
  public static final int detail_app_version = 2131623981;
  public static final int detail_author = 2131623969;
  public static final int detail_content_layout = 2131624161;
  public static final int detail_count = 2131624120;
  public static final int detail_description = 2131623989;
  public static final int detail_donwload_count = 2131623984;
  public static final int detail_gallery_preview = 2131623978;
  public static final int detail_info_1 = 2131623979;
  public static final int detail_info_2 = 2131623983;
  public static final int detail_operate_view = 2131623971;
  public static final int detail_progress_bar = 2131623975;
  public static final int detail_progress_view = 2131623974;
  public static final int detail_self_rate = 2131623987;
  public static final int detail_self_rate_bottom_divide = 2131623988;
  public static final int detail_self_rate_view = 2131623986;
  public static final int detail_time = 2131624123;
  public static final int detail_title_bar = 2131623965;
  public static final int detail_title_bottom = 2131623966;
  public static final int detail_title_divide = 2131623977;
  public static final int detail_title_small_divide = 2131623970;
  public static final int detail_upload_date = 2131623982;
  public static final int detail_view = 2131624001;
  public static final int dialer_btn_all_calllog = 2131624157;
  public static final int dialer_btn_missed_calllog = 2131624158;
  public static final int dialog_listview = 2131624361;
  public static final int dialpadPhoneListView = 2131624251;
  public static final int dialpad_left_layout = 2131624345;
  public static final int dialpad_right_layout = 2131624346;
  public static final int digits = 2131624335;
  public static final int digitsLinearLayout = 2131624332;
  public static final int digitsPhoneListView = 2131624333;
  public static final int digitsScaleLinearLayout = 2131624334;
  public static final int digitsShow = 2131624336;
  public static final int digitsTextView = 2131624357;
  /**
   * display_body_number, mail, address, im, company, birthday and nickname run from 2131624167 to
   * 2131624173 in that order. display_body_remark sits apart at 2131624182, between
   * remark_item_top_line at 2131624181 and remark_layout at 2131624183.
   */
  public static final int display_body_address = 2131624169;
  public static final int display_body_birthday = 2131624172;
  public static final int display_body_company = 2131624171;
  public static final int display_body_im = 2131624170;
  public static final int display_body_mail = 2131624168;
  public static final int display_body_nickname = 2131624173;
  public static final int display_body_number = 2131624167;
  public static final int display_body_remark = 2131624182;
  public static final int divider = 2131624474;
  public static final int download_button = 2131624325;
  public static final int drag_button = 2131624064;
  public static final int drag_handle = 2131624063;
  public static final int drag_layer = 2131624490;
  /**
   * drag_list_item_icon through drag_list_item_image_move take 2131624363 to 2131624366. They are
   * framed by drage_item_top_line at 2131624362 below, and by packge_name,
   * drage_item_bottom_short_line and drage_item_bottom_line at 2131624367 to 2131624369 above, so
   * the drag_ and drage_ spellings belong to one block. drag_list, at 2131624547, is outside it.
   */
  public static final int drag_list = 2131624547;
  public static final int drag_list_item_icon = 2131624363;
  public static final int drag_list_item_image_array = 2131624365;
  public static final int drag_list_item_image_move = 2131624366;
  public static final int drag_list_item_text = 2131624364;
  public static final int drage_item_bottom_line = 2131624369;
  public static final int drage_item_bottom_short_line = 2131624368;
  public static final int drage_item_top_line = 2131624362;
  public static final int edit_img = 2131624257;
  public static final int edit_layout = 2131624219;
  public static final int eight = 2131624309;
  public static final int elp_notification_app_name = 2131624686;
  public static final int elp_notification_banners = 2131624022;
  public static final int elp_screenlocker_password_error_message = 2131624381;
  public static final int elp_screenlocker_password_error_message2 = 2131624382;
  public static final int enents_layout = 2131624043;
  public static final int et_input = 2131623947;
  public static final int et_item_text = 2131624223;
  public static final int et_show = 2131623946;
  public static final int excep_box = 2131624371;
  public static final int excep_text = 2131624370;
  public static final int expand_status_bar = 2131624672;
  public static final int face_time_layout = 2131624288;
  public static final int father1 = 2131624010;
  /**
   * favorit_bottom_line (2131624142) and favorite_bottom_line (2131624194) differ by one letter
   * and by 52 in value. favorite_top_line at 2131624192 pairs with the latter, with btn_addto_fav
   * at 2131624193 between them.
   */
  public static final int favorit_bottom_line = 2131624142;
  public static final int favorite_bottom_line = 2131624194;
  public static final int favorite_top_line = 2131624192;
  public static final int first_layout = 2131624274;
  public static final int first_temp_view = 2131624418;
  public static final int five = 2131624289;
  public static final int fl_layout = 2131624704;
  public static final int flashlamp = 2131624764;
  public static final int flight_signal = 2131624642;
  /**
   * fm_crop_btn_cancel (2131624258) and fm_crop_btn_save (2131624259) are adjacent, between
   * edit_img at 2131624257 and listView at 2131624260.
   */
  public static final int fm_crop_btn_cancel = 2131624258;
  public static final int fm_crop_btn_save = 2131624259;
  public static final int fm_lock_notification = 2131624444;
  public static final int folder = 2131624495;
  /**
   * footerLeftButton and footerRightButton (2131624625, 2131624626) are followed by cancel
   * (2131624627) and ok (2131624628). These bare cancel and ok values differ from
   * setlockpassword_cancel and setlockpassword_ok, and from alert_cancel_btn and alert_ok_btn.
   */
  public static final int footerLeftButton = 2131624625;
  public static final int footerRightButton = 2131624626;
  public static final int footerText = 2131624058;
  public static final int four = 2131624286;
  public static final int frame_container = 2131624485;
  public static final int gallery = 2131624752;
  public static final int gallery1 = 2131624513;
  public static final int gallery_image_view = 2131624390;
  public static final int gallery_preview = 2131624747;
  public static final int gallery_thumbnail = 2131624742;
  public static final int gallery_view = 2131624703;
  public static final int garden = 2131624494;
  public static final int goto_market = 2131624407;
  public static final int grid_view = 2131624659;
  /**
   * Each group_* value is one below the tv_* value with the same suffix: web 2131624722 and
   * 2131624723, email 2131624724 and 2131624725, blog 2131624726 and 2131624727, qq 2131624728 and
   * 2131624729. tv_title sits just before them at 2131624721.
   */
  public static final int group_blog = 2131624726;
  public static final int group_email = 2131624724;
  public static final int group_qq = 2131624728;
  public static final int group_web = 2131624722;
  public static final int handleView = 2131624680;
  public static final int haunup_btn = 2131624094;
  public static final int haunup_second_btn = 2131624108;
  public static final int haunup_slid_view = 2131624095;
  public static final int head_layout = 2131624299;
  public static final int header = 2131624349;
  public static final int headerText = 2131624056;
  public static final int header_text = 2131624318;
  public static final int hid_sild_layout = 2131624098;
  public static final int highlight = 2131624452;
  public static final int hold = 2131624290;
  public static final int homepage_edit = 2131624396;
  public static final int homepage_text = 2131624395;
  public static final int horizontal = 2131623937;
  public static final int hot_grid = 2131624397;
  public static final int hotseat_list = 2131624517;
  public static final int hotwords = 2131624610;
  public static final int hotwords_area = 2131624609;
  /**
   * The ib_control_* fields are not one run. panel_bg at 2131624771 opens the group and
   * ib_control_setting is 2131624772. Then tv_artist, tv_addition and panel_control take
   * 2131624773 to 2131624775, before pre, play, pause and next fill 2131624776 to 2131624779.
   */
  public static final int ib_control_next = 2131624779;
  public static final int ib_control_pause = 2131624778;
  public static final int ib_control_play = 2131624777;
  public static final int ib_control_pre = 2131624776;
  public static final int ib_control_setting = 2131624772;
  public static final int ic_alertstyle_center = 2131624024;
  public static final int ic_alertstyle_none = 2131624018;
  public static final int ic_alertstyle_top = 2131624021;
  public static final int icon = 2131624050;
  public static final int icon1 = 2131624688;
  public static final int icon2 = 2131624059;
  public static final int icon_designer_new = 2131624542;
  public static final int icon_designer_origin = 2131624541;
  public static final int icons = 2131624586;
  public static final int id_title = 2131624200;
  /**
   * img_brightness_min, brightness_default_icon, img_brightness_max and brightness_seek hold
   * 2131624029 to 2131624032. The volume counterparts img_volume_min, img_volume_max and seek hold
   * 2131624617 to 2131624619, and volume_seek, at 2131624770, is yet another value.
   */
  public static final int img_brightness_max = 2131624031;
  public static final int img_brightness_min = 2131624029;
  public static final int img_coming_detail = 2131624117;
  public static final int img_edit = 2131624116;
  public static final int img_head = 2131624252;
  public static final int img_state = 2131624750;
  public static final int img_thumbnail = 2131624748;
  public static final int img_volume_max = 2131624618;
  public static final int img_volume_min = 2131624617;
  public static final int incomming_name = 2131624296;
  /**
   * Each info_*_title value is one below its partner: ver 2131623992 and 2131623993, author
   * 2131623994 and 2131623995, description 2131623996 and 2131623997, update 2131623998 and
   * 2131623999. info_category, info_tag, info_type, info_resolution and info_size, at 2131624523
   * to 2131624527, follow a different pattern with no titles.
   */
  public static final int info_author = 2131623995;
  public static final int info_author_title = 2131623994;
  public static final int info_category = 2131624523;
  public static final int info_content = 2131624414;
  public static final int info_description = 2131623997;
  public static final int info_description_title = 2131623996;
  public static final int info_resolution = 2131624526;
  public static final int info_size = 2131624527;
  public static final int info_tag = 2131624524;
  public static final int info_time = 2131624413;
  public static final int info_title = 2131624412;
  public static final int info_type = 2131624525;
  public static final int info_update = 2131623999;
  public static final int info_update_title = 2131623998;
  public static final int info_ver = 2131623993;
  public static final int info_ver_title = 2131623992;
  public static final int information = 2131624522;
  public static final int iosLikeRowLayout = 2131624629;
  public static final int ios_icon_background_grid = 2131624471;
  public static final int ios_load_progress_imageview = 2131624589;
  public static final int ios_load_progress_ll = 2131624588;
  public static final int ios_load_progress_textview = 2131624590;
  public static final int ios_original_icon = 2131624483;
  public static final int ios_ui_restore_btn = 2131624496;
  public static final int ioslikeui_head = 2131624469;
  public static final int ioslikeui_settings_main = 2131624464;
  public static final int iphone_dlg = 2131624358;
  public static final int iphone_dlg_top_layout = 2131624359;
  public static final int iphone_icon = 2131624685;
  public static final int iphone_icon_content = 2131624684;
  public static final int iteam_bottom_line = 2131624125;
  public static final int item_content = 2131624203;
  public static final int item_image = 2131624138;
  public static final int item_image_phone = 2131624205;
  public static final int item_image_sms = 2131624207;
  public static final int item_info = 2131624411;
  public static final int item_iv = 2131624696;
  public static final int item_layout = 2131624408;
  public static final int item_slide = 2131624416;
  public static final int item_text = 2131624033;
  /**
   * item_tv1, item_tv2 and item_tv3 hold 2131624697 to 2131624699, after item_iv at 2131624696 and
   * before textView at 2131624700, so the suffix number and the value step match.
   */
  public static final int item_tv1 = 2131624697;
  public static final int item_tv2 = 2131624698;
  public static final int item_tv3 = 2131624699;
  public static final int iv_add = 2131624209;
  public static final int iv_arrow = 2131624563;
  public static final int iv_contactPhoto = 2131624164;
  public static final int iv_left = 2131624744;
  public static final int iv_right = 2131624745;
  public static final int iv_rington_right = 2131624180;
  public static final int iv_rm_bg = 2131624218;
  public static final int iv_rm_layout = 2131624217;
  public static final int keyPad = 2131624280;
  public static final int keyPad_parent_layout = 2131624278;
  public static final int keyboard_switch = 2131624106;
  public static final int label_footer = 2131624636;
  /**
   * launcher_icon, launcher_label, launcher_perferred, launcher_pkgname and launcher_clssname take
   * 2131624506 to 2131624510 in that order, which is not their listing order.
   */
  public static final int launcher_clssname = 2131624510;
  public static final int launcher_icon = 2131624506;
  public static final int launcher_label = 2131624507;
  public static final int launcher_perferred = 2131624508;
  public static final int launcher_pkgname = 2131624509;
  public static final int layout = 2131624548;
  /**
   * layout_1 to layout_4 hold 2131624212 to 2131624215, so layout_n equals layout_1 plus n minus 1
   * for n from 1 to 4. v_line follows at 2131624216, and layout, with no suffix, is 2131624548.
   */
  public static final int layout_1 = 2131624212;
  public static final int layout_2 = 2131624213;
  public static final int layout_3 = 2131624214;
  public static final int layout_4 = 2131624215;
  public static final int layout_left = 2131624114;
  public static final int layout_left_head = 2131624115;
  public static final int layout_main = 2131623949;
  public static final int layout_preview = 2131623950;
  public static final int layout_right = 2131624122;
  public static final int li_mid_listview = 2131624711;
  public static final int li_row_appname = 2131624706;
  public static final int li_row_author = 2131624707;
  public static final int li_row_btn = 2131624708;
  public static final int li_row_icon = 2131624705;
  public static final int line = 2131624386;
  public static final int linearContainer = 2131624468;
  public static final int linearLayout2 = 2131624500;
  public static final int linearLayout3 = 2131624502;
  public static final int list = 2131624052;
  public static final int listView = 2131624260;
  public static final int listViewItemContainer = 2131624262;
  public static final int listfooter_more_info = 2131624544;
  public static final int listfooter_more_progress_bar = 2131624545;
  public static final int listfooter_more_row = 2131624543;
  public static final int listview_bottom_line = 2131624445;
  public static final int listview_item_bottom_line = 2131624417;
  public static final int listview_item_top_line = 2131624409;
  public static final int listview_style1 = 2131624256;
  public static final int listview_top_line = 2131624443;
  public static final int list_1 = 2131624011;
  public static final int list_container_header_content = 2131624540;
  public static final int list_container_header_text = 2131624539;
  public static final int list_view = 2131624484;
  public static final int llParent = 2131624243;
  public static final int ll_main_layout = 2131624709;
  public static final int load_progress = 2131623955;
  /**
   * loading_view_1 and loading_view_2 are not adjacent: notification_center_text, loading_view_1,
   * notification_no_center_text and loading_view_2 alternate at 2131624549 to 2131624552.
   */
  public static final int loading_view_1 = 2131624550;
  public static final int loading_view_2 = 2131624552;
  public static final int location = 2131624045;
  public static final int lockPassword = 2131624391;
  public static final int lockPattern = 2131624057;
  public static final int lock_pages = 2131624434;
  public static final int log_contacts_fav = 2131624141;
  public static final int log_contacts_layout = 2131624132;
  public static final int log_contacts_mms = 2131624140;
  /**
   * The log_middle_* fields are interleaved rather than grouped by kind: item_time, item_date,
   * item_duration, call_date, title_time, call_type and title_state fill 2131624149 to 2131624155
   * in that order. log_middle_content1 and log_middle_content2 sit apart at 2131624130 and
   * 2131624131.
   */
  public static final int log_middle_call_date = 2131624152;
  public static final int log_middle_call_type = 2131624154;
  public static final int log_middle_content1 = 2131624130;
  public static final int log_middle_content2 = 2131624131;
  public static final int log_middle_item_date = 2131624150;
  public static final int log_middle_item_duration = 2131624151;
  public static final int log_middle_item_time = 2131624149;
  public static final int log_middle_title_state = 2131624155;
  public static final int log_middle_title_time = 2131624153;
  /**
   * log_none_layout, log_none_call, log_none_mms, log_none_add, log_none_edit and log_none_share
   * hold 2131624143 to 2131624148. The layout value is therefore one below the first action, and
   * the listing order, with add before call, differs from the value order.
   */
  public static final int log_none_add = 2131624146;
  public static final int log_none_call = 2131624144;
  public static final int log_none_edit = 2131624147;
  public static final int log_none_layout = 2131624143;
  public static final int log_none_mms = 2131624145;
  public static final int log_none_share = 2131624148;
  /**
   * log_title_back (2131624126) starts a run that reaches lv_call_log at 2131624160 with no gap.
   * It mixes log_*, bottom_num*, call_lable_layout, item_image, sms_bottom_layout,
   * favorit_bottom_line, btn_clear, the two dialer_btn_* fields and btn_calllog_edit.
   */
  public static final int log_title_back = 2131624126;
  public static final int log_title_edit = 2131624127;
  public static final int log_top_image = 2131624128;
  public static final int log_top_text = 2131624129;
  public static final int logo = 2131624080;
  public static final int lv_call_log = 2131624160;
  /**
   * mOne to mNine hold 2131624424 to 2131624432 in steps of 1, and mZero follows at 2131624433
   * rather than preceding mOne. A digit d from 1 to 9 thus maps to mOne plus d minus 1; for
   * example, mSeven is 2131624424 plus 6, which is 2131624430. Zero maps to mOne plus 9.
   */
  public static final int mEight = 2131624431;
  public static final int mFive = 2131624428;
  public static final int mFour = 2131624427;
  public static final int mNine = 2131624432;
  public static final int mOne = 2131624424;
  public static final int mSeven = 2131624430;
  public static final int mSix = 2131624429;
  public static final int mThree = 2131624426;
  public static final int mTwo = 2131624425;
  public static final int mZero = 2131624433;
  public static final int mainContainer = 2131624466;
  public static final int main_layout = 2131624436;
  /**
   * menu_bar, menu_revert, menu_preview, menu_apply, menu_infomation and menu_save fill 2131624528
   * to 2131624533. The menu_list_* fields and menu_btn_cancel, spread over 2131624261 to
   * 2131624268, and menu_container at 2131624521 belong elsewhere.
   */
  public static final int menu_apply = 2131624531;
  public static final int menu_bar = 2131624528;
  public static final int menu_btn_cancel = 2131624261;
  public static final int menu_container = 2131624521;
  public static final int menu_infomation = 2131624532;
  public static final int menu_list_btn_cancel = 2131624268;
  public static final int menu_list_layout = 2131624267;
  public static final int menu_list_margin = 2131624265;
  public static final int menu_list_scroll = 2131624266;
  public static final int menu_list_text = 2131624264;
  public static final int menu_preview = 2131624530;
  public static final int menu_revert = 2131624529;
  public static final int menu_save = 2131624533;
  public static final int message = 2131624487;
  public static final int message_count_text = 2131624355;
  public static final int message_text = 2131624112;
  /**
   * mobile_combo (2131624640) belongs to a climbing run that starts at mobile_combo_frame,
   * 2131624639. In value order it continues through mobile_signal, flight_signal,
   * operator_name_layout, operator_name, mobile_type_layout, mobile_type, spacer, wifi_combo,
   * wifi_signal, wifi_inout, clock, signal_battery_cluster and signal_cluster, then the battery
   * fields up to 2131624656.
   */
  public static final int mobile_combo = 2131624640;
  public static final int mobile_combo_frame = 2131624639;
  public static final int mobile_signal = 2131624641;
  public static final int mobile_type = 2131624646;
  public static final int mobile_type_layout = 2131624645;
  public static final int moreLayout = 2131624463;
  public static final int more_layout = 2131624657;
  public static final int msg = 2131624577;
  public static final int msgbk = 2131624576;
  public static final int musice_widget = 2131624071;
  public static final int mute = 2131624277;
  public static final int mute_parent_layout = 2131624275;
  public static final int myView = 2131624242;
  public static final int my_wallpapers_cutline = 2131624399;
  public static final int my_wallpapers_grid = 2131624401;
  public static final int my_wallpapers_text = 2131624400;
  public static final int name = 2131623940;
  public static final int navigationbar = 2131624470;
  public static final int navigation_bar = 2131623951;
  public static final int nf_icon = 2131624554;
  public static final int nf_progressbar = 2131624556;
  public static final int nf_text = 2131624555;
  public static final int nine = 2131624310;
  public static final int no_id = 2131624497;
  public static final int no_notice = 2131624572;
  public static final int none = 2131624019;
  public static final int none_layout_al = 2131624017;
  public static final int noti_layout = 2131624066;
  public static final int notice_content = 2131624581;
  public static final int notice_image = 2131624579;
  public static final int notice_listviews = 2131624571;
  public static final int notice_title = 2131624580;
  public static final int notifce_layout = 2131624578;
  public static final int notification_center_text = 2131624549;
  public static final int notification_no_center_text = 2131624551;
  public static final int notification_row = 2131624683;
  public static final int number = 2131624350;
  public static final int numberTv = 2131624272;
  public static final int number_layout = 2131624118;
  public static final int number_name = 2131624119;
  public static final int ok = 2131624628;
  /**
   * The keypad names are split. one, two, three, four, five and six hold 2131624276, 2131624279,
   * 2131624282, 2131624286, 2131624289 and 2131624292, each placed between other fields, such as
   * mute_parent_layout at 2131624275 and mute at 2131624277. seven, eight, nine, star, zero and
   * pound fill 2131624308 to 2131624313 without gaps. So six minus one is 16, not 5, and no single
   * offset turns a digit into its field.
   */
  public static final int one = 2131624276;
  public static final int operator_name = 2131624644;
  public static final int operator_name_layout = 2131624643;
  public static final int packge_name = 2131624367;
  public static final int pad_id = 2131624438;
  public static final int paddingLinearLayout = 2131624269;
  public static final int padding_white = 2131624637;
  public static final int pageMain = 2131624457;
  public static final int page_center = 2131624451;
  public static final int page_indicator_view = 2131624673;
  public static final int page_missed = 2131624675;
  public static final int page_today = 2131624674;
  public static final int panel_bg = 2131624771;
  public static final int panel_control = 2131624775;
  public static final int pannel = 2131624498;
  public static final int parentPanel = 2131624047;
  /**
   * pass_ed_1 to pass_ed_4 hold 2131624458 to 2131624461, so pass_ed_n is 2131624457 plus n, and
   * pageMain takes that base value of 2131624457.
   */
  public static final int pass_ed_1 = 2131624458;
  public static final int pass_ed_2 = 2131624459;
  public static final int pass_ed_3 = 2131624460;
  public static final int pass_ed_4 = 2131624461;
  public static final int passcode_edits_layout = 2131624378;
  public static final int password_edittext_layout = 2131624377;
  public static final int password_layout = 2131624379;
  public static final int password_title = 2131624380;
  public static final int phoneListViewLinearLayout = 2131624330;
  public static final int phoneTv = 2131624250;
  public static final int phoneTypeTv = 2131624249;
  public static final int phone_layout = 2131624204;
  public static final int phone_retry = 2131624450;
  public static final int phone_stop = 2131624449;
  public static final int phone_style_sum = 2131624121;
  public static final int phone_time = 2131624229;
  public static final int photo_layout = 2131624162;
  public static final int pkg_name = 2131624015;
  /**
   * plugin_icon and plugin_name (2131624557, 2131624558) are followed by toggleButton, view_line,
   * rl_plugin_set, plugin_set_name and iv_arrow up to 2131624563. They come just after the
   * nf_icon, nf_text and nf_progressbar trio at 2131624554 to 2131624556.
   */
  public static final int plugin_icon = 2131624557;
  public static final int plugin_name = 2131624558;
  public static final int plugin_set_name = 2131624562;
  public static final int pound = 2131624313;
  public static final int preview_row = 2131624002;
  public static final int progress = 2131623963;
  public static final int progress_anim_view = 2131624565;
  public static final int progress_bar = 2131624534;
  public static final int progressbar = 2131624323;
  public static final int prompt_box = 2131624394;
  public static final int prompt_text = 2131624393;
  /**
   * pull_to_refresh_header, pull_to_refresh_progress, pull_to_refresh_image, pull_to_refresh_text
   * and pull_to_refresh_updated_at run from 2131624566 to 2131624570 in that order. They follow
   * swipe_refresh_layout at 2131624564 and progress_anim_view at 2131624565.
   */
  public static final int pull_to_refresh_header = 2131624566;
  public static final int pull_to_refresh_image = 2131624568;
  public static final int pull_to_refresh_progress = 2131624567;
  public static final int pull_to_refresh_text = 2131624569;
  public static final int pull_to_refresh_updated_at = 2131624570;
  public static final int push_content_layout = 2131624062;
  public static final int pushMsgContainer = 2131624575;
  public static final int pushMsgGroupContainer = 2131624573;
  /**
   * rate_view, rate_bar, rate_submit and rate_cancel take 2131624582 to 2131624585, so submit
   * comes before cancel in value although cancel is listed first. app_rate and detail_app_rate, at
   * 2131624008 and 2131623980, are separate values.
   */
  public static final int rate_bar = 2131624583;
  public static final int rate_cancel = 2131624585;
  public static final int rate_submit = 2131624584;
  public static final int rate_view = 2131624582;
  public static final int realtime = 2131624389;
  public static final int relativeLayout1 = 2131624512;
  /**
   * remark_top_line, remark_type, remark_view and remark_bottom_line climb from 2131624184 to
   * 2131624187. remark_top_line is three above remark_item_top_line at 2131624181, with
   * display_body_remark and remark_layout in between.
   */
  public static final int remark_bottom_line = 2131624187;
  public static final int remark_item_top_line = 2131624181;
  public static final int remark_layout = 2131624183;
  public static final int remark_top_line = 2131624184;
  public static final int remark_type = 2131624185;
  public static final int remark_view = 2131624186;
  public static final int reminder_later = 2131624102;
  public static final int reminder_me_text = 2131624110;
  public static final int reminder_text = 2131624104;
  /**
   * ring_display_layout, tv_ring_display_right, ring_layout, rl_ring_display, v_ring_devide_line,
   * tv_ring_right and iv_rington_right take 2131624174 to 2131624180, interleaving the display and
   * plain ring fields rather than grouping them.
   */
  public static final int ring_display_layout = 2131624174;
  public static final int ring_layout = 2131624176;
  public static final int rl_plugin_set = 2131624561;
  public static final int rl_ring_display = 2131624177;
  public static final int row_content = 2131624682;
  public static final int row_title_content = 2131624681;
  public static final int scaleView = 2131624344;
  public static final int screen_lock_call = 2131624304;
  public static final int screen_lock_no_call = 2131624306;
  public static final int scrollView = 2131624465;
  public static final int scroll_layout = 2131624065;
  public static final int scrollerSildView = 2131624301;
  public static final int scroller_notification = 2131624410;
  public static final int searchScreen = 2131624493;
  public static final int search_activity_view = 2131624402;
  public static final int search_array = 2131624348;
  public static final int search_cancel_btn = 2131624236;
  public static final int search_cancel_tv = 2131624604;
  public static final int search_clear = 2131624240;
  public static final int search_clear_text = 2131624603;
  public static final int search_edit = 2131624241;
  public static final int search_edit_layout = 2131624238;
  public static final int search_edit_right_image = 2131624237;
  public static final int search_frame_layout = 2131624235;
  public static final int search_icon = 2131624404;
  public static final int search_img_magnifier = 2131624239;
  /**
   * The search_* names come in separate groups. search_frame_layout to search_none_text span
   * 2131624235 to 2131624247, and search_activity_view to search_src_text span 2131624402 to
   * 2131624405. search_ll_item_main to search_iv_toolbar span 2131624591 to 2131624608, where this
   * search_iv_bg holds 2131624601. search_plate, search_widget_text and search_widget_voice_btn,
   * at 2131624613, 2131624614 and 2131624616, form a fourth.
   */
  public static final int search_iv_bg = 2131624601;
  public static final int search_iv_content = 2131624605;
  public static final int search_iv_item_icon = 2131624593;
  public static final int search_iv_toolbar = 2131624608;
  public static final int search_list_view = 2131624244;
  public static final int search_ll_content = 2131624606;
  public static final int search_ll_head = 2131624602;
  public static final int search_ll_head_main = 2131624598;
  public static final int search_ll_item_head = 2131624592;
  public static final int search_ll_item_main = 2131624591;
  public static final int search_name = 2131624347;
  public static final int search_none_text = 2131624247;
  public static final int search_plate = 2131624613;
  public static final int search_src_text = 2131624405;
  public static final int search_text_frame = 2131624403;
  public static final int search_tv_head_text = 2131624599;
  public static final int search_tv_item_text = 2131624594;
  public static final int search_tv_item_text_info = 2131624595;
  public static final int search_v_head_line = 2131624600;
  public static final int search_v_item_line1 = 2131624596;
  public static final int search_v_item_line2 = 2131624597;
  public static final int search_widget_text = 2131624614;
  public static final int search_widget_voice_btn = 2131624616;
  public static final int searching_bg = 2131624246;
  public static final int second_layout = 2131624284;
  public static final int section_list_bottom_line = 2131624351;
  public static final int section_list_view = 2131624245;
  public static final int seek = 2131624619;
  public static final int seekbar = 2131624448;
  public static final int set = 2131624753;
  /**
   * setlockpassword_new, setlockpassword_confirmnew, setlockpassword_ok and setlockpassword_cancel
   * hold 2131624621 to 2131624624, directly after tips at 2131624620 and before footerLeftButton
   * at 2131624625.
   */
  public static final int setlockpassword_cancel = 2131624624;
  public static final int setlockpassword_confirmnew = 2131624622;
  public static final int setlockpassword_new = 2131624621;
  public static final int setlockpassword_ok = 2131624623;
  public static final int set_default = 2131624054;
  public static final int seven = 2131624308;
  public static final int sfPreview = 2131624763;
  public static final int share_top_line = 2131624190;
  public static final int short_desc = 2131624322;
  public static final int short_line = 2131624328;
  public static final int showNumLayout = 2131624340;
  public static final int showNumText = 2131624342;
  public static final int signal = 2131624671;
  public static final int signal_battery_cluster = 2131624652;
  public static final int signal_cluster = 2131624653;
  /**
   * sild_call, sild_to_calling and sild_unlock_view start, at 2131624090, a run of 24 values that
   * ends with btn_del_detail at 2131624113. Within it, the haunup_*, answer_*, sms_*, reminder_*
   * and tel_phone_img_* fields interleave; accept_btn, for instance, is 2131624096, between
   * haunup_slid_view and answer_sild_view.
   */
  public static final int sild_call = 2131624090;
  public static final int sild_to_calling = 2131624091;
  public static final int sild_to_view = 2131624415;
  public static final int sild_unlock_view = 2131624092;
  public static final int singleLayout = 2131624462;
  /**
   * single_info, single_title, single_time, single_content and single_slide run from 2131624419 to
   * 2131624423. They mirror item_info, info_title, info_time and info_content at 2131624411 to
   * 2131624414, and item_slide at 2131624416, with sild_to_view at 2131624415 between them.
   */
  public static final int single_content = 2131624422;
  public static final int single_info = 2131624419;
  public static final int single_slide = 2131624423;
  public static final int single_time = 2131624421;
  public static final int single_title = 2131624420;
  public static final int six = 2131624292;
  public static final int sms_bottom_layout = 2131624139;
  public static final int sms_layout = 2131624206;
  public static final int sms_reply = 2131624099;
  public static final int sms_text = 2131624101;
  public static final int source_icon = 2131624081;
  public static final int source_label = 2131624082;
  public static final int space_view = 2131624467;
  public static final int spacer = 2131624647;
  public static final int speaker = 2131624283;
  public static final int speaker_parent_layout = 2131624281;
  public static final int spinner_type = 2131624221;
  public static final int star = 2131624311;
  public static final int statusIcons = 2131624658;
  public static final int status_bar = 2131624587;
  public static final int status_bar_preview_layout = 2131624670;
  public static final int statusbar = 2131623948;
  public static final int statusbar_layout = 2131624435;
  /**
   * stock_array (2131624795) closes the stock group that starts at stock_widget_off_layout,
   * 2131624789, with stock_off_text, stock_wiget_on_off, stock_line, stock_wiget_layout and
   * stock_text following in steps of 1. The same seven-member shape (off layout, off text, on_off,
   * line, layout, text, array) repeats in the data group seven values higher, so data_x equals
   * stock_x plus 7 for each matching suffix.
   */
  public static final int stock_array = 2131624795;
  public static final int stock_line = 2131624792;
  public static final int stock_off_text = 2131624790;
  public static final int stock_text = 2131624794;
  public static final int stock_widget_notification_layout = 2131624374;
  public static final int stock_widget_off_layout = 2131624789;
  public static final int stock_wiget_layout = 2131624793;
  public static final int stock_wiget_on_off = 2131624791;
  public static final int sub_title = 2131624481;
  public static final int sub_titleAlpha = 2131624478;
  public static final int summary = 2131624537;
  public static final int suggestions = 2131624607;
  public static final int swipe_refresh_layout = 2131624564;
  /**
   * The switch_bar_* toggles are listed alphabetically but valued airplane 2131624075, wifi
   * 2131624076, bluetooth 2131624077, gps 2131624078 and auto_rotate 2131624079, after tools at
   * 2131624074. switch_bar_layout, at 2131624067, heads the group.
   */
  public static final int switch_bar_airplane = 2131624075;
  public static final int switch_bar_auto_rotate = 2131624079;
  public static final int switch_bar_bluetooth = 2131624077;
  public static final int switch_bar_gps = 2131624078;
  /**
   * switch_bar_iv_1 to switch_bar_iv_5 hold 2131624689 to 2131624693, so switch_bar_iv_n is
   * 2131624688 plus n, the base being the value of icon1. They do not line up with the named
   * switch_bar_* toggles, which lie near 2131624075.
   */
  public static final int switch_bar_iv_1 = 2131624689;
  public static final int switch_bar_iv_2 = 2131624690;
  public static final int switch_bar_iv_3 = 2131624691;
  public static final int switch_bar_iv_4 = 2131624692;
  public static final int switch_bar_iv_5 = 2131624693;
  public static final int switch_bar_layout = 2131624067;
  public static final int switch_bar_wifi = 2131624076;
  public static final int switch_button = 2131624511;
  /**
   * tab_icon, tab_icon_tips, message_count_text and tab_label take 2131624353 to 2131624356, so
   * tab_label is three above tab_icon, not one.
   */
  public static final int tab_icon = 2131624353;
  public static final int tab_icon_tips = 2131624354;
  public static final int tab_label = 2131624356;
  public static final int taskScreen = 2131624492;
  public static final int taskScroller = 2131624694;
  public static final int tel_phone_head = 2131624300;
  public static final int tel_phone_img_one = 2131624100;
  public static final int tel_phone_img_two = 2131624103;
  public static final int text = 2131624473;
  /**
   * text1 is 2131624061 and text2 is 2131624060, the reverse of their suffix order, with icon2 at
   * 2131624059. The bare text, at 2131624473, is unrelated to both.
   */
  public static final int text1 = 2131624061;
  public static final int text2 = 2131624060;
  public static final int textView = 2131624700;
  public static final int text_footer = 2131624635;
  public static final int theme_author_info = 2131624701;
  public static final int theme_bottom = 2131624718;
  public static final int theme_detail = 2131624716;
  public static final int theme_list = 2131624000;
  public static final int theme_name = 2131624702;
  public static final int theme_navigation_bar = 2131624713;
  public static final int theme_preview = 2131624714;
  /**
   * theme_preview_cell begins a run at 2131624730 that goes through the theme_preview_* and
   * theme_select_* fields to theme_select_detail at 2131624746. The run also takes in
   * gallery_thumbnail at 2131624742, arrow at 2131624743, and iv_left and iv_right at 2131624744
   * and 2131624745. theme_author_info to btn_delete, at 2131624701 to 2131624720, form an earlier
   * block.
   */
  public static final int theme_preview_cell = 2131624730;
  public static final int theme_preview_cell_group = 2131624731;
  public static final int theme_preview_gallery = 2131624717;
  public static final int theme_preview_grid = 2131624715;
  public static final int theme_preview_name = 2131624734;
  public static final int theme_preview_thumbnail_group = 2131624732;
  public static final int theme_preview_thumbnail_view = 2131624733;
  public static final int theme_select_bar = 2131624736;
  public static final int theme_select_bar_icon = 2131624737;
  public static final int theme_select_bar_title = 2131624738;
  public static final int theme_select_bottom_view = 2131624740;
  public static final int theme_select_detail = 2131624746;
  public static final int theme_select_main_view = 2131624739;
  public static final int theme_select_preview = 2131624741;
  public static final int theme_select_view = 2131624735;
  public static final int theme_view = 2131624712;
  public static final int three = 2131624282;
  public static final int ticker = 2131624754;
  public static final int tickerIcon = 2131624756;
  public static final int time = 2131624044;
  public static final int timer = 2131624765;
  public static final int tips = 2131624620;
  public static final int title = 2131623953;
  public static final int titleAlpha = 2131624477;
  public static final int titlePanel = 2131624049;
  public static final int title_add_btn = 2131624253;
  public static final int title_bar = 2131624553;
  public static final int title_edit_btn = 2131624255;
  public static final int title_layout = 2131624198;
  public static final int title_text = 2131624233;
  public static final int title_textview = 2131624254;
  public static final int title_view = 2131624360;
  public static final int todayListView = 2131624037;
  public static final int today_grid = 2131624398;
  public static final int today_title = 2131624035;
  public static final int toggleButton = 2131624559;
  public static final int toggleButton1 = 2131624638;
  public static final int toggle_footer = 2131624634;
  public static final int tomorrowListView = 2131624039;
  public static final int tomorrow_content = 2131624042;
  public static final int tomorrow_title = 2131624038;
  public static final int tools = 2131624074;
  public static final int top = 2131624329;
  public static final int topLayout = 2131624055;
  public static final int topLine = 2131624677;
  public static final int topPanel = 2131624048;
  public static final int top_content_layout = 2131624294;
  public static final int top_fill_divider_line = 2131624320;
  public static final int top_line = 2131624352;
  public static final int tvItem = 2131624263;
  public static final int tv_add_type = 2131624211;
  public static final int tv_addition = 2131624774;
  public static final int tv_artist = 2131624773;
  public static final int tv_blog = 2131624727;
  public static final int tv_contactPhoto = 2131624163;
  public static final int tv_content_type = 2131624208;
  public static final int tv_email = 2131624725;
  public static final int tv_msg = 2131624499;
  public static final int tv_name = 2131624165;
  public static final int tv_qq = 2131624729;
  public static final int tv_ring_display_right = 2131624175;
  public static final int tv_ring_right = 2131624179;
  public static final int tv_spinner_type = 2131624227;
  public static final int tv_title = 2131624721;
  public static final int tv_web = 2131624723;
  public static final int two = 2131624279;
  public static final int txt_title = 2131624749;
  public static final int type_arrow = 2131624228;
  public static final int unlock_password = 2131624026;
  public static final int v_line = 2131624216;
  public static final int v_line_fron_btn_del = 2131624226;
  public static final int v_line_horizontal = 2131624225;
  public static final int v_ring_devide_line = 2131624178;
  public static final int version_tips = 2131624406;
  /**
   * vertical and horizontal hold 2131623936 and 2131623937, the two lowest values here. The range
   * up to 2131624803 contains 868 integers, one for each field declared in the class, so any new
   * value chosen inside that range has to be checked against the existing fields first.
   */
  public static final int vertical = 2131623936;
  public static final int vertical_divide_line = 2131624222;
  public static final int viewBottomContainer = 2131624271;
  public static final int viewContainer = 2131624270;
  public static final int viewPager = 2131624520;
  public static final int view_line = 2131624560;
  /**
   * voice_search_hint_close_button, voice_search_hint and voice_search_hint_text hold 2131624767
   * to 2131624769. voice_search_hint_container is far lower, at 2131624615, beside
   * search_widget_text and search_widget_voice_btn.
   */
  public static final int voice_search_hint = 2131624768;
  public static final int voice_search_hint_close_button = 2131624767;
  public static final int voice_search_hint_container = 2131624615;
  public static final int voice_search_hint_text = 2131624769;
  public static final int volume_seek = 2131624770;
  public static final int volume_widget_seekbar_layout = 2131624072;
  public static final int wallpaper = 2131624751;
  /**
   * weather_array belongs to a group from weather_widget_off_layout at 2131624780 to
   * weather_bottom_line at 2131624788. It has two more members than the stock and data groups,
   * weather_top_line and weather_bottom_line, so the plus-7 match between stock and data does not
   * extend to weather: weather_line is 2131624784, while stock_line is 2131624792.
   */
  public static final int weather_array = 2131624787;
  public static final int weather_bottom_line = 2131624788;
  public static final int weather_line = 2131624784;
  public static final int weather_off_text = 2131624782;
  public static final int weather_text = 2131624786;
  public static final int weather_top_line = 2131624781;
  public static final int weather_widget_notification_layout = 2131624373;
  public static final int weather_widget_off_layout = 2131624780;
  public static final int weather_wiget_layout = 2131624785;
  public static final int weather_wiget_on_off = 2131624783;
  public static final int widget_content_layout = 2131624446;
  /**
   * widget_desc holds 2131624803, the highest value here, one above data_array. All values are
   * positive, and the highest is 15858844 below Integer.MAX_VALUE (2147483647), so adding any
   * offset up to 15858844 to any field stays within int range.
   */
  public static final int widget_desc = 2131624803;
  public static final int widget_layout = 2131624447;
  /**
   * wifi_combo, wifi_signal and wifi_inout take 2131624648 to 2131624650, inside the mobile run.
   * switch_bar_wifi, at 2131624076, is a separate value in the toggle group.
   */
  public static final int wifi_combo = 2131624648;
  public static final int wifi_inout = 2131624650;
  public static final int wifi_signal = 2131624649;
  public static final int workspace = 2131624491;
  public static final int zero = 2131624312;
}
