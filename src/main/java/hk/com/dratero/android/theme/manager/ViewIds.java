/*
 * Names the view ids of the theme manager, detail and select screens; each is an R.id value.
 */
package hk.com.dratero.android.theme.manager;

import hk.com.dratero.android.R;

/**
 * View ids of the theme manager screens.
 */
public final class ViewIds {
    /**
     * Only valid against the layouts that declare these ids; looking one up in another layout
     * finds no view.
     */
    public static final int appList = R.id.app_list;
    public static final int app_gallery = R.id.gallery;
    public static final int apply_button = R.id.btn_apply;
    public static final int delete_button = R.id.btn_delete;
    public static final int detail_container = R.id.detail_content_layout;
    public static final int divide_layout = R.id.divide_layout;
    public static final int navigation_layout = R.id.theme_navigation_bar;
    public static final int preview_gallery = R.id.theme_preview_gallery;
    public static final int select_preview_gallery = R.id.gallery_preview;
    public static final int selectedBackground = R.id.theme_preview_thumbnail_group;
    public static final int theme_grid = R.id.theme_preview_grid;
    public static final int thumbnail = R.id.theme_preview_thumbnail_view;
    public static final int title = R.id.title;
}
