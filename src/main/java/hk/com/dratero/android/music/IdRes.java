package hk.com.dratero.android.music;

import hk.com.dratero.android.R;

/**
 * View ids of the music strip and widgets (one control layout) and of the music main screen.
 */
public final class IdRes {
    public static final int titleText = R.id.tv_artist;
    public static final int detailText = R.id.tv_addition;
    public static final int playButton = R.id.ib_control_play;
    public static final int pauseButton = R.id.ib_control_pause;
    public static final int nextButton = R.id.ib_control_next;
    public static final int previousButton = R.id.ib_control_pre;
    public static final int widgetSettingsButton = R.id.ib_control_setting;
    public static final int openSettingsButton = R.id.music_open_settings;
}
