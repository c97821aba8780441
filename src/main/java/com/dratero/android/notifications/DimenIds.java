/*
 * Gives the notification centre named int constants for its dimension resources, so code can reach
 * them through one class. The values are resource ids, not sizes: the size comes from resolving
 * the id through the app's Resources, which reflects the device's screen and configuration.
 */
package com.dratero.android.notifications;

import hk.com.dratero.android.R;

/**
 * Resource ids (dimen) used by the notification centre, each named by its field.
 */
public final class DimenIds {
    public static final int c = R.dimen.c;
    public static final int cellHeight = R.dimen.cellHeight;
    public static final int cellWidth = R.dimen.cellWidth;
    public static final int close_acceleration = R.dimen.close_acceleration;
    public static final int collapse_fraction = R.dimen.collapse_fraction;
    public static final int dialog_message_height = R.dimen.dialog_message_height;
    public static final int edge_margin = R.dimen.edge_margin;
    public static final int expand_fraction = R.dimen.expand_fraction;
    public static final int fling_distance = R.dimen.fling_distance;
    public static final int iconMargin = R.dimen.iconMargin;
    public static final int iconPadding = R.dimen.iconPadding;
    public static final int max_fling_velocity = R.dimen.max_fling_velocity;
    public static final int max_horizontal_velocity = R.dimen.max_horizontal_velocity;
    public static final int min_fling_velocity = R.dimen.min_fling_velocity;
    public static final int popup_height = R.dimen.popup_height;
    public static final int snap_acceleration = R.dimen.snap_acceleration;
    public static final int snap_distance = R.dimen.snap_distance;
    /**
     * Separate resources from cellHeight and cellWidth above, so resizing widget cells leaves the
     * other cell pair unchanged.
     */
    public static final int widget_cell_height = R.dimen.widget_cell_height;
    public static final int widget_cell_width = R.dimen.widget_cell_width;
}
