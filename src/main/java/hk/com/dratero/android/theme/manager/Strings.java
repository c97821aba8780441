/*
 * Names the theme manager's string resources; each field holds an R.string id that must be
 * resolved through Resources.
 */
package hk.com.dratero.android.theme.manager;

import hk.com.dratero.android.R;

/**
 * Strings of the theme manager screens.
 */
public final class Strings {
    public static final int theme_manager_title = R.string.theme_manager_title;
    public static final int base_theme_undeletable = R.string.theme_delete_default;
    public static final int appListTitle = R.string.title_theme_activity;
    /**
     * The row's action button shows status_apply when the theme can still be applied and
     * status_applied when it is already in use.
     */
    public static final int action_enabled_label = R.string.status_apply;
    public static final int action_disabled_label = R.string.status_applied;
    public static final int base_theme_title = R.string.default_theme_name;
    public static final int base_theme_author = R.string.default_theme_author;
    public static final int fallback_text = R.string.unknown;
    /**
     * The four pull-to-refresh labels cover the header's states: idle and waiting for a tap, being
     * pulled, past the release point, and refreshing.
     */
    public static final int pull_to_refresh_idle_label = R.string.pull_to_refresh_tap_label;
    public static final int pull_to_refresh_pull_label = R.string.pull_to_refresh_pull_label;
    public static final int pull_to_refresh_release_label = R.string.pull_to_refresh_release_label;
    public static final int pull_to_refresh_refreshing_label = R.string.pull_to_refresh_refreshing_label;
}
