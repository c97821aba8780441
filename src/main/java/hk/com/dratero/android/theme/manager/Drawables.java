/*
 * Names two R.drawable ids: the base theme's icon in the list and the pull-to-refresh arrow.
 */
package hk.com.dratero.android.theme.manager;

import hk.com.dratero.android.R;

/**
 * Drawables of the theme list.
 */
public final class Drawables {
    public static final int base_theme_icon = R.drawable.icon_theme;
    public static final int pull_to_refresh_arrow = R.drawable.ic_pulltorefresh_arrow;
}
