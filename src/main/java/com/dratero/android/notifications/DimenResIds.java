package com.dratero.android.notifications;

import hk.com.dratero.android.R;

/**
 * Resource ids (color) used by the notification centre, each named by its field.
 */
public final class DimenResIds {
    public static final int LAUNCHER_ACTIVITY_COLOR = R.color.launcher_activity_color;
}
