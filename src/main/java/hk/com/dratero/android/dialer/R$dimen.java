/*
 * Holds the integer resource IDs for dimension values: one static final int per name, with no
 * methods and no instance state. Most fields are constant variables initialized inline, so the
 * compiler copies their values into any class that reads them. Fifteen fields are left blank and
 * get their values in the static initializer at the end, which runs once when the class is first
 * initialized. Every value starts with 0x7f09. Under the Android resource ID layout, that is the
 * application package byte 0x7f followed by the type byte 0x09, leaving the low 16 bits as the
 * entry index.
 */
package hk.com.dratero.android.dialer;

/**
 * The class is final, so it cannot be subclassed. With no explicit constructor it still gets the
 * default public one, but an instance would carry nothing because every member is static.
 */
public final class R$dimen
{      public static final int a_z_text_size;
       /**
        * A constant variable: javac inlines 0x7f09006d into every class that reads this field.
        * Changing the value here has no effect on those classes until they are recompiled, and
        * reading the field does not trigger initialization of this class.
        */
       public static final int activity_horizontal_margin=0x7f09006d;
       /**
        * The entry index is the low 16 bits. For example, 0x7f090048 gives index 0x0048, which is
        * 72 within the dimen type. The upper half 0x7f09 is the same for every field in this
        * class.
        */
       public static final int activity_item_normal_height=0x7f090048;
       public static final int ad_scroll_padding=0x7f090078;
       public static final int apk_install_row_btn_width=0x7f090101;
       public static final int apk_install_row_info_width=0x7f090100;
       public static final int app_selector_row_text_width=0x7f0900ff;
       public static final int appcenter_text_clear_size=0x7f090049;
       public static final int brightness_padding=0x7f090076;
       public static final int brightness_width=0x7f090079;
       public static final int btn_dail_delete_width=0x7f09001f;
       public static final int btn_forward_ios7_gray_width=0x7f09006a;
       public static final int btn_padding=0x7f090047;
       public static final int btn_pause_ios7_gray_width=0x7f09006c;
       public static final int btn_play_ios7_gray_width=0x7f09006b;
       public static final int btn_rewind_ios7_gray_width=0x7f090069;
       /**
        * An ID like these is what Android's Resources.getDimension, getDimensionPixelSize and
        * getDimensionPixelOffset take. The int itself is only a key; the measurement lives in the
        * resource table.
        */
       public static final int btn_text_size=0x7f090058;
       public static final int button_bar_height=0x7f090108;
       public static final int button_bar_height_portrait=0x7f090109;
       /**
        * Blank final, assigned 0x7f090021 in the static block. That block does not follow the
        * declaration order (a_z_text_size is declared first but assigned last), so find a blank
        * field's value there by name, not by position.
        */
       public static final int call_button_layout_height;
       public static final int call_button_text=0x7f090020;
       /**
        * Blank final, assigned 0x7f090050 below. Its index sits next to inline constants such as
        * img_btn_widt at 0x7f090051, so blank and inline fields share one index range. A new ID
        * added on either side must not reuse an existing value.
        */
       public static final int call_log_item_del_btn_width;
       public static final int calllog_bottom_btn_height=0x7f090038;
       public static final int calllog_bottom_btn_small_height=0x7f090039;
       public static final int calllog_bottom_btn_text_size=0x7f09003a;
       public static final int calllog_bottom_num_text_size=0x7f09003c;
       public static final int calllog_bottom_type_text_size=0x7f09003b;
       public static final int calllog_main_common_height=0x7f090028;
       public static final int calllog_main_margin_out=0x7f090029;
       public static final int calllog_main_padding_bottom=0x7f090027;
       public static final int calllog_main_padding_in=0x7f09002a;
       public static final int calllog_main_padding_left=0x7f090024;
       public static final int calllog_main_padding_right=0x7f090025;
       public static final int calllog_main_padding_top=0x7f090026;
       public static final int calllog_middle_common_line=0x7f090032;
       public static final int calllog_middle_content_text_size=0x7f090031;
       public static final int calllog_middle_margin=0x7f090033;
       public static final int calllog_middle_margin_item=0x7f090034;
       public static final int calllog_middle_margin_left=0x7f090037;
       public static final int calllog_middle_padding_left=0x7f090035;
       public static final int calllog_middle_padding_right=0x7f090036;
       public static final int calllog_middle_title_text_size=0x7f090030;
       public static final int calllog_top_height=0x7f09002d;
       public static final int calllog_top_photo_height=0x7f09002f;
       public static final int calllog_top_photo_margin_right=0x7f09002b;
       public static final int calllog_top_photo_width=0x7f09002e;
       public static final int calllog_top_textsize=0x7f09002c;
       public static final int center_layout_height=0x7f090072;
       public static final int center_top_margin=0x7f090075;
       /**
        * This inline constant and its neighbours do not take their indexes in name order:
        * collapse_accel is 0x8e, while collapse_min_display_fraction is 0x8b. Do not rely on
        * alphabetical position to predict or check an ID.
        */
       public static final int collapse_accel=0x7f09008e;
       public static final int collapse_min_display_fraction=0x7f09008b;
       public static final int color_edit_all_size=0x7f0900bd;
       public static final int color_edit_size=0x7f0900bc;
       public static final int color_edit_text_size=0x7f0900be;
       public static final int color_item_size=0x7f0900bb;
       public static final int custom_checkbox_preference_summary_text_size=0x7f0900fe;
       public static final int delete_zone_padding=0x7f09010b;
       public static final int delete_zone_size=0x7f09010a;
       /**
        * Blank final, assigned 0x7f090018 in the static block. That puts it just below
        * digits_layout_parent_height (0x7f09001a), with digits_show_edittext_width (0x7f090019)
        * between them.
        */
       public static final int dialer_list_item_height;
       public static final int digits_layout_height=0x7f09001b;
       public static final int digits_layout_parent_height=0x7f09001a;
       /**
        * Blank final, assigned 0x7f090019 below. It is the first of four blank digits_show fields
        * declared together.
        */
       public static final int digits_show_edittext_width;
       /**
        * Blank final, assigned 0x7f09001d. Among the four digits_show blanks the indexes are 0x19,
        * 0x1c, 0x1d and 0x1e, so this one does not follow its max and min neighbours in index
        * order.
        */
       public static final int digits_show_hint_textsize;
       /**
        * Blank final, assigned 0x7f09001c, one index below the hint field although it is declared
        * after it.
        */
       public static final int digits_show_max_textsize;
       /**
        * Blank final, assigned 0x7f09001e. This is the highest index of the digits_show group,
        * just below btn_dail_delete_width at 0x7f09001f.
        */
       public static final int digits_show_min_textsize;
       public static final int drag_item_normal_height=0x7f0900ab;
       public static final int drage_list_item_icon_left_margin=0x7f0900ba;
       public static final int drage_list_item_icon_width=0x7f0900b9;
       public static final int ralvoto_browser_promot_msg_height=0x7f090003;
       public static final int expand_accel=0x7f09008d;
       public static final int expand_min_display_fraction=0x7f09008c;
       public static final int fling_collapse_min_velocity=0x7f090089;
       public static final int fling_expand_min_velocity=0x7f090088;
       public static final int fling_gesture_max_x_velocity=0x7f09008a;
       /**
        * Blank final, assigned 0x7f09004c in the static block. The five blank fm fields declared
        * here hold the consecutive indexes 0x4b through 0x4f, but in an order that differs from
        * the declarations.
        */
       public static final int fm_highlight_textview_width_ch;
       /**
        * Blank final, assigned 0x7f09004b, the lowest of the five fm indexes even though it is
        * declared second.
        */
       public static final int fm_highlight_textview_width_normal;
       /**
        * Blank final, assigned 0x7f09004f, the last of the consecutive fm run. The next index,
        * 0x50, belongs to call_log_item_del_btn_width.
        */
       public static final int fm_unlock_btn_padding_left;
       /**
        * Blank final, assigned 0x7f09004d.
        */
       public static final int fm_unlock_phone_padding_left;
       /**
        * Blank final, assigned 0x7f09004e.
        */
       public static final int fm_unlock_phone_padding_right;
       public static final int fm_window_title_bar_size=0x7f09003d;
       public static final int fmlib_menu_list_button_height=0x7f090023;
       public static final int fmlib_menu_list_button_textsize=0x7f090042;
       public static final int fmlib_menu_list_button_width=0x7f090041;
       public static final int fmnewunlockview_height=0x7f0900c5;
       public static final int folder_arrowHeight=0x7f0900f9;
       public static final int folder_bottomHeight=0x7f0900fc;
       public static final int folder_bottomPadding=0x7f0900fd;
       public static final int folder_horizontalPadding=0x7f0900fb;
       public static final int folder_logoPadding=0x7f0900fa;
       public static final int folder_titleHeight=0x7f0900f5;
       public static final int folder_titlePadding=0x7f0900f6;
       public static final int folder_titlePaddingLeft=0x7f0900f7;
       public static final int folder_titlePaddingRight=0x7f0900f8;
       public static final int folder_titleTextSize=0x7f0900f4;
       public static final int guided_btn_marginLeft=0x7f090103;
       public static final int half_status_bar_height=0x7f090002;
       /**
        * Blank final, assigned 0x7f090045 in the static block. It lies between search_width (0x44)
        * and rotate_edit_img_margin_left (0x46).
        */
       public static final int host_tab_height;
       public static final int icon_drawablePadding=0x7f0900f2;
       public static final int icon_itemHeight=0x7f0900f1;
       public static final int icon_itemWidth=0x7f0900f0;
       public static final int icon_paddingTop=0x7f090004;
       public static final int icon_textSize_bubble=0x7f0900f3;
       /**
        * Inline constant like the rest of this range. Its name is used exactly as it stands, and
        * any code reading it must spell it the same way.
        */
       public static final int img_btn_widt=0x7f090051;
       public static final int imusic_widget_height_large=0x7f09005b;
       public static final int imusic_widget_height_large_ios7=0x7f09005c;
       public static final int imusic_widget_height_small=0x7f09005f;
       public static final int imusic_widget_height_small_ios7=0x7f090060;
       public static final int imusic_widget_large_ablum_height=0x7f090066;
       public static final int imusic_widget_large_ablum_textsize=0x7f090067;
       public static final int imusic_widget_large_artist_height=0x7f090062;
       public static final int imusic_widget_large_artist_textsize=0x7f090063;
       public static final int imusic_widget_large_panel_control_paddingtop=0x7f090068;
       public static final int imusic_widget_large_panel_desc_paddingtop=0x7f090061;
       public static final int imusic_widget_large_track_height=0x7f090064;
       public static final int imusic_widget_large_track_textsize=0x7f090065;
       public static final int imusic_widget_width_large=0x7f090059;
       public static final int imusic_widget_width_large_ios7=0x7f09005a;
       public static final int imusic_widget_width_small=0x7f09005d;
       public static final int imusic_widget_width_small_ios7=0x7f09005e;
       public static final int ios_activity_reture_btn_title_size=0x7f09000b;
       public static final int ios_activity_title_size=0x7f09000a;
       public static final int ios_container_descliption_size=0x7f09000d;
       public static final int ios_container_header_size=0x7f09000c;
       public static final int ios_list_line_body_text_size=0x7f09000f;
       public static final int ios_list_line_header_text_size=0x7f09000e;
       public static final int ios_setting_line_custom_margin_left=0x7f090008;
       public static final int ios_setting_line_custom_margin_right=0x7f090009;
       public static final int iphone_dlg_promot_btn_size=0x7f090000;
       public static final int iso_setting_line_desc_max_width=0x7f09010d;
       public static final int item_height=0x7f090053;
       public static final int item_width=0x7f090052;
       public static final int keyguard_unlockscreen_status_line_font_size=0x7f0900c3;
       public static final int keypad_line_height=0x7f0900c4;
       public static final int list_icon_size=0x7f090022;
       public static final int list_item_height=0x7f090055;
       public static final int list_item_icon_height=0x7f090057;
       public static final int list_item_icon_width=0x7f090056;
       public static final int list_item_width=0x7f090054;
       public static final int listview_item_height=0x7f090005;
       public static final int noti_height=0x7f09007b;
       public static final int notifcation_setting_item_text=0x7f0900ac;
       public static final int notification_divider_height=0x7f090092;
       public static final int notification_height=0x7f09008f;
       public static final int notification_row_content_miniheight=0x7f090091;
       public static final int notification_setting_padding_right=0x7f0900b5;
       public static final int notification_setting_padding_top=0x7f0900b4;
       public static final int notification_title_height=0x7f090090;
       public static final int operator_name_layout_margin_bottom=0x7f090084;
       public static final int operator_name_layout_margin_top=0x7f090083;
       public static final int padding_large=0x7f0900cd;
       public static final int padding_medium=0x7f0900cc;
       public static final int padding_small=0x7f0900cb;
       public static final int passcode_deittext_space_width=0x7f0900c1;
       public static final int passcode_edittext_height=0x7f0900c0;
       public static final int passcode_edittext_padding=0x7f0900c2;
       public static final int passcode_edittexts_layout_height=0x7f0900bf;
       public static final int right_drawable_btn_margin_right=0x7f090007;
       public static final int right_drawable_btn_width=0x7f090006;
       /**
        * Blank final, assigned 0x7f090046 below, the index right after host_tab_height.
        */
       public static final int rotate_edit_img_margin_left;
       public static final int sb_expaned_date_line_height=0x7f09009a;
       public static final int sb_item_bottom_line=0x7f0900aa;
       public static final int sb_item_content_size=0x7f0900a8;
       public static final int sb_item_icon_size=0x7f0900a5;
       public static final int sb_item_im_tv_margin=0x7f0900a3;
       public static final int sb_item_padding_bottom=0x7f09009f;
       public static final int sb_item_padding_left=0x7f0900a0;
       public static final int sb_item_padding_right=0x7f0900a2;
       public static final int sb_item_padding_top=0x7f09009e;
       public static final int sb_item_time_size=0x7f0900a9;
       public static final int sb_item_title_icon_size=0x7f0900a4;
       public static final int sb_item_title_padding_right=0x7f0900a1;
       public static final int sb_item_title_size=0x7f0900a7;
       public static final int sb_item_tv_tv_margin=0x7f0900a6;
       public static final int sb_pading_left=0x7f090081;
       public static final int sb_pading_right=0x7f090082;
       public static final int sb_sb_margin_bottom=0x7f09009c;
       public static final int sb_sb_margin_out=0x7f090094;
       public static final int sb_sb_margin_top=0x7f09009b;
       public static final int sb_sb_notifi_row_line_margin_left=0x7f090093;
       public static final int sb_sb_padding_in=0x7f090095;
       public static final int sb_sb_text_clear_size=0x7f09004a;
       public static final int sb_sb_text_im_margin=0x7f090098;
       public static final int sb_sb_text_img_size=0x7f090099;
       public static final int sb_sb_text_signal_size=0x7f090096;
       public static final int sb_sb_text_text_margin=0x7f090097;
       public static final int sb_short_margin_bottom=0x7f09009d;
       public static final int scroll_padding=0x7f090073;
       public static final int scroll_zone=0x7f09010c;
       public static final int search_edit_height=0x7f090104;
       public static final int search_edit_padding_left=0x7f090105;
       public static final int search_paddingTop=0x7f090102;
       public static final int search_suggestion_text_radius=0x7f090106;
       public static final int search_width=0x7f090044;
       public static final int seekbar_padding=0x7f0900c6;
       /**
        * Inline constant. The self_expand and self_collapse velocity IDs are 0x86 and 0x87, and
        * the fling IDs that follow continue at 0x88 through 0x8a.
        */
       public static final int self_collapse_velocity=0x7f090087;
       public static final int self_expand_velocity=0x7f090086;
       public static final int setting_footer_header_margin_right=0x7f09010e;
       public static final int setting_line_drawable_padding=0x7f090012;
       public static final int setting_line_footer_margin_right=0x7f090011;
       public static final int setting_line_header_margin_left=0x7f090010;
       public static final int setting_line_padding_h=0x7f090013;
       public static final int setting_line_padding_v=0x7f090014;
       public static final int shortcut_bottom_padding=0x7f0900af;
       public static final int shortcut_center_padding=0x7f0900b0;
       public static final int shortcut_height=0x7f0900ad;
       public static final int shortcut_top_padding=0x7f0900ae;
       public static final int status_bar_battery_textsize=0x7f09007f;
       public static final int status_bar_edge_ignore=0x7f090085;
       public static final int status_bar_height=0x7f090001;
       public static final int status_bar_icon_drawing_size=0x7f0900b8;
       public static final int status_bar_icon_size=0x7f0900b7;
       public static final int status_bar_iconview_size=0x7f090080;
       public static final int status_bar_operator_name_margin_top=0x7f09007c;
       public static final int status_bar_operator_name_textsize=0x7f09007d;
       public static final int status_bar_time_textsize=0x7f09007e;
       public static final int switch_bar_padding=0x7f090077;
       public static final int taskbar_switch_left_margin=0x7f09007a;
       public static final int taskbar_switch_margin=0x7f09006e;
       public static final int theme_bar_height=0x7f0900ce;
       public static final int theme_bar_text_size=0x7f0900d7;
       public static final int theme_bottom_height=0x7f0900d6;
       public static final int theme_bottom_space_grid=0x7f0900d5;
       public static final int theme_bottom_space_horizontal=0x7f0900d3;
       public static final int theme_bottom_space_vertical=0x7f0900d4;
       public static final int theme_detail_divide_height=0x7f0900de;
       public static final int theme_detail_divide_small_height=0x7f0900dd;
       public static final int theme_detail_preview_height=0x7f0900df;
       public static final int theme_detail_title_bar_height=0x7f0900db;
       public static final int theme_detail_title_bottom_height=0x7f0900dc;
       public static final int theme_gallery_page_height=0x7f0900d9;
       public static final int theme_gallery_page_radius=0x7f0900da;
       public static final int theme_gallery_space_top=0x7f0900d8;
       public static final int theme_list_dividerHeight=0x7f0900e1;
       public static final int theme_list_padding=0x7f0900e0;
       public static final int theme_manager_btn_text=0x7f0900c7;
       public static final int theme_preview_height=0x7f0900d0;
       public static final int theme_preview_img_height=0x7f0900d1;
       public static final int theme_preview_txt_height=0x7f0900d2;
       public static final int theme_preview_width=0x7f0900cf;
       public static final int theme_row_author_size=0x7f0900c9;
       public static final int theme_row_btn_margin_left=0x7f0900e8;
       public static final int theme_row_btn_margin_right=0x7f0900e7;
       public static final int theme_row_btn_size=0x7f0900ca;
       public static final int theme_row_icon_image_size=0x7f0900e6;
       public static final int theme_row_icon_layout_size=0x7f0900e5;
       public static final int theme_row_icon_margin=0x7f0900e3;
       public static final int theme_row_icon_padding=0x7f0900e4;
       public static final int theme_row_im_pin_margin_left=0x7f0900e9;
       public static final int theme_row_text_margin=0x7f0900e2;
       public static final int theme_row_title_size=0x7f0900c8;
       public static final int theme_select_bar_height=0x7f0900ea;
       public static final int theme_select_bar_text_size=0x7f0900ec;
       public static final int theme_select_bottom_height=0x7f0900eb;
       public static final int theme_select_gallery_page_height=0x7f0900ef;
       public static final int theme_select_gallery_spacing=0x7f0900ee;
       public static final int theme_select_gallery_spacing_horizontal=0x7f0900ed;
       public static final int ticker_view_height=0x7f0900b6;
       public static final int title_btn_style1_height=0x7f090040;
       public static final int title_btn_style1_text_size=0x7f09003f;
       public static final int title_btn_style1_width=0x7f09003e;
       public static final int title_btn_style_height=0x7f090017;
       public static final int title_btn_style_text_size=0x7f090016;
       public static final int title_btn_style_width=0x7f090015;
       public static final int title_texture_width=0x7f090107;
       public static final int tools_margin=0x7f09006f;
       public static final int tools_top_margin=0x7f090074;
       public static final int voice_search_hint_text_size=0x7f09010f;
       public static final int widget_open_margin=0x7f0900b3;
       public static final int workspace_cell_height=0x7f090071;
       public static final int workspace_cell_width=0x7f090070;
       public static final int workspace_height=0x7f0900b2;
       /**
        * Last inline constant. The static initializer that follows only touches the blank finals
        * and does not change any inline value.
        */
       public static final int workspace_width=0x7f0900b1;

    static
    {
        // Runs once, when the JVM initializes the class, for example on the first read of one of
        // the blank fields. Each line must assign a different blank final exactly once, because a
        // missing or repeated assignment fails to compile. No line reads another field, so
        // reordering these lines changes no result.
        call_button_layout_height = 0x7f090021;
        // Gives call_log_item_del_btn_width index 0x50.
        call_log_item_del_btn_width = 0x7f090050;
        // Gives dialer_list_item_height index 0x18.
        dialer_list_item_height = 0x7f090018;
        // The four digits_show assignments that start here cover indexes 0x19, 0x1d, 0x1c and 0x1e
        // in that order.
        digits_show_edittext_width = 0x7f090019;
        digits_show_hint_textsize = 0x7f09001d;
        digits_show_max_textsize = 0x7f09001c;
        digits_show_min_textsize = 0x7f09001e;
        // rotate_edit_img_margin_left gets index 0x46. It is assigned before the fm group even
        // though it is declared much later.
        rotate_edit_img_margin_left = 0x7f090046;
        // The five fm assignments run from index 0x4b to 0x4f in this order: normal, ch, phone
        // left, phone right, button left.
        fm_highlight_textview_width_normal = 0x7f09004b;
        fm_highlight_textview_width_ch = 0x7f09004c;
        fm_unlock_phone_padding_left = 0x7f09004d;
        fm_unlock_phone_padding_right = 0x7f09004e;
        fm_unlock_btn_padding_left = 0x7f09004f;
        // host_tab_height gets index 0x45, one below the rotate field assigned earlier in this
        // block.
        host_tab_height = 0x7f090045;
        // a_z_text_size, declared first in the class, is assigned last here with index 0x43.
        a_z_text_size = 0x7f090043;
    }
}
