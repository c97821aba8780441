/*
 * Names the theme manager's dimension resources; each value is an R.dimen id, so it must be
 * resolved through Resources into pixels before it is used as a size or spacing.
 */
package hk.com.dratero.android.theme.manager;

import hk.com.dratero.android.R;

/**
 * Dimensions of the theme manager screens.
 */
public final class Dimens {
    public static final int grid_space = R.dimen.theme_bottom_space_grid;
    public static final int horizontal_space = R.dimen.theme_bottom_space_horizontal;
    public static final int vertical_space = R.dimen.theme_bottom_space_vertical;
    public static final int gallery_padding_top = R.dimen.theme_gallery_space_top;
    public static final int page_height = R.dimen.theme_gallery_page_height;
    public static final int title_text_size = R.dimen.theme_bar_text_size;
    public static final int dot_radius = R.dimen.theme_gallery_page_radius;
}
