/*
 * Names the music code's string resources; each field holds an R.string id, not the text, so it
 * must be resolved through a Context or Resources before it can be shown.
 */
package hk.com.dratero.android.music;

import hk.com.dratero.android.R;

/**
 * Texts of the music widgets and of the player chooser.
 */
public final class StringRes {
    public static final int unknownArtist = R.string.def_artist;
    public static final int unknownAlbum = R.string.def_ablum;
    public static final int settingsTitle = R.string.title_activity_settings;
    public static final int listTitle = R.string.settings_select_title;
    public static final int listDescription = R.string.settings_select_desc;
    public static final int systemPlayerLabel = R.string.default_music;
}
