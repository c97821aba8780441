package hk.com.dratero.android.theme.manager;

import hk.com.dratero.android.R;

/**
 * Layouts of the theme list and icon size screens.
 */
public final class Layouts {
    public static final int appList = R.layout.app_list_activity;
    public static final int app_list_item = R.layout.app_list_row;
    public static final int iconSizeChange = R.layout.icon_size_change;
    public static final int pull_to_refresh_header = R.layout.pull_to_refresh_header;
}
