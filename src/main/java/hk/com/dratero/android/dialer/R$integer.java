/*
 * Maps integer resource names to IDs. Each is a constant variable starting with 0x7f0c, so the
 * type byte is 0x0c and the low 16 bits are the entry index.
 */
package hk.com.dratero.android.dialer;

/**
 * Final and stateless: every member is a static constant, so nothing here runs at class
 * initialization.
 */
public final class R$integer
{
        /**
         * The ten CELL_NUMBER IDs run from 0x000d to 0x0016 in digit order. This back ID follows
         * at 0x0017, and CELL_NOTINPUT sits just before them at 0x000c.
         */
        public static final int CELL_KEY_BACK = 0x7f0c0017;
        public static final int CELL_NOTINPUT = 0x7f0c000c;
        /**
         * Because these values are inlined at compile time, code that switches on them can use
         * them as case labels. Any change here takes effect in other classes only after they are
         * recompiled.
         */
        public static final int CELL_NUMBER_0 = 0x7f0c000d;
        public static final int CELL_NUMBER_1 = 0x7f0c000e;
        public static final int CELL_NUMBER_2 = 0x7f0c000f;
        public static final int CELL_NUMBER_3 = 0x7f0c0010;
        public static final int CELL_NUMBER_4 = 0x7f0c0011;
        public static final int CELL_NUMBER_5 = 0x7f0c0012;
        public static final int CELL_NUMBER_6 = 0x7f0c0013;
        public static final int CELL_NUMBER_7 = 0x7f0c0014;
        public static final int CELL_NUMBER_8 = 0x7f0c0015;
        public static final int CELL_NUMBER_9 = 0x7f0c0016;
        public static final int app_selector_row_text_pkg_lines = 0x7f0c0025;
        public static final int color_num_columns = 0x7f0c0019;
        public static final int config_allAppsBatchLoadDelay = 0x7f0c001e;
        public static final int config_allAppsBatchSize = 0x7f0c001f;
        public static final int config_allAppsFadeInTime = 0x7f0c001c;
        public static final int config_allAppsFadeOutTime = 0x7f0c001d;
        public static final int corpus_selection_dialog_columns = 0x7f0c0026;
        public static final int defaultScreen = 0x7f0c0023;
        public static final int icon_numberSize = 0x7f0c0024;
        public static final int imusic_widget_update_period_millis = 0x7f0c0018;
        public static final int lock_password_back_aspect = 0x7f0c0008;
        public static final int lock_password_back_item_scale = 0x7f0c000a;
        public static final int lock_password_back_scale = 0x7f0c0009;
        public static final int lock_password_back_width = 0x7f0c000b;
        /**
         * Entry index 0, the lowest integer ID. The lock_password IDs fill 0x0000 through 0x000b,
         * though not in name order.
         */
        public static final int lock_password_base = 0x7f0c0000;
        public static final int lock_password_display_number_scale = 0x7f0c0002;
        public static final int lock_password_display_scale = 0x7f0c0001;
        public static final int lock_password_framework_width = 0x7f0c0006;
        public static final int lock_password_grid_width = 0x7f0c0007;
        public static final int lock_password_number_scale = 0x7f0c0003;
        public static final int lock_password_round_radius_rx = 0x7f0c0004;
        public static final int lock_password_round_radius_ry = 0x7f0c0005;
        public static final int maxScreen = 0x7f0c0022;
        public static final int num_suggestions_above_keyboard = 0x7f0c0020;
        public static final int taskbar_items_per_page = 0x7f0c0027;
        public static final int theme_gallery_aspect = 0x7f0c001a;
        public static final int theme_select_gallery_aspect = 0x7f0c001b;
        public static final int toolbar_CellY = 0x7f0c0021;
        public static final int toolbar_icons_number = 0x7f0c0028;
        public static final int toolbar_icons_number_pad = 0x7f0c0029;

}
