/*
 * Maps eleven XML resource names to int constants, numbered in name order from 2131099648 to
 * 2131099658.
 */
package hk.com.dratero.android.dialer;

public final class R$xml {
    public static final int appwidget_info_large_ios7 = 2131099648;
    public static final int appwidget_info_small_ios7 = 2131099649;
    public static final int cleanui_notifications_service_config = 2131099650;
    public static final int default_workspace = 2131099651;
    public static final int desktop_icon_order = 2131099652;
    public static final int google_preferences = 2131099653;
    public static final int google_searchable = 2131099654;
    public static final int preferences = 2131099655;
    public static final int preferences_searchable_items = 2131099656;
    public static final int settings_lock_preference = 2131099657;
    /**
     * Last and highest, 2131099648 + 10; settings_lock_preference sorts just before it because l
     * precedes p.
     */
    public static final int settings_preference = 2131099658;
}
