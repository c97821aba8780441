/*
 * Names the view ids found in a theme list row (action, author, icon, title) and in the
 * pull-to-refresh header.
 */
package hk.com.dratero.android.theme.manager;

import hk.com.dratero.android.R;

/**
 * View ids of the theme list rows and the pull-to-refresh header.
 */
public final class Ids {
    public static final int app_action = R.id.app_action;
    public static final int app_author = R.id.app_author;
    public static final int app_icon = R.id.app_icon;
    public static final int app_title = R.id.app_title;
    /**
     * These four ids only mean something inside the view inflated from the pull-to-refresh header
     * layout.
     */
    public static final int pull_to_refresh_image = R.id.pull_to_refresh_image;
    public static final int pull_to_refresh_progress = R.id.pull_to_refresh_progress;
    public static final int pull_to_refresh_text = R.id.pull_to_refresh_text;
    public static final int pull_to_refresh_updated_at = R.id.pull_to_refresh_updated_at;
}
