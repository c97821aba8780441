/*
 * Maps XML resource names to generated IDs, which code passes to resource loaders such as
 * preference inflation or an XML parser to read the compiled files. The values must match the
 * packaged resource table.
 */
package hk.com.dratero.android;

public final class R$xml {
    public static final int appwidget_info_large_ios7=0x7f060000;
    public static final int appwidget_info_small_ios7=0x7f060001;
    public static final int cleanui_notifications_service_config=0x7f060002;
    public static final int default_workspace=0x7f060003;
    public static final int desktop_icon_order=0x7f060004;
    public static final int google_preferences=0x7f060005;
    public static final int google_searchable=0x7f060006;
    public static final int preferences=0x7f060007;
    public static final int preferences_searchable_items=0x7f060008;
    public static final int settings_lock_preference=0x7f060009;
    public static final int settings_preference=0x7f06000a;
}
