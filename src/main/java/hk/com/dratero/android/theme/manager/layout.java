package hk.com.dratero.android.theme.manager;

import hk.com.dratero.android.R;

/**
 * Layouts of the theme manager and theme select screens.
 */
public final class layout {
    public static final int theme_manager = R.layout.theme_manager_activity;
    public static final int theme_detail = R.layout.theme_preview_view;
    public static final int theme_preview_image = R.layout.theme_gallery_view;
    public static final int theme_select = R.layout.theme_select_activity;
}
