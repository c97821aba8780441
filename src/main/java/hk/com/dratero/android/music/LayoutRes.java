/*
 * Names the three layout resource ids: the main screen, the home-screen widget and the small
 * controller strip that MusicWidgetForController inflates.
 */
package hk.com.dratero.android.music;

import hk.com.dratero.android.R;

public final class LayoutRes {
    public static final int mainLayout = R.layout.music_activity_main;
    public static final int widgetLayout = R.layout.widget_control_large_ios7;
    public static final int controllerLayout = R.layout.widget_control_small_ios7;
}
