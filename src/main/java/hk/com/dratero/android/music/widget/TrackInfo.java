/*
 * Immutable snapshot of the track described by a player broadcast, built only through fromIntent.
 * fromIntent first tries two player-specific extra layouts chosen by action, then falls back to
 * generic artist, track, album, id, duration and position extras.
 */
package hk.com.dratero.android.music.widget;

import android.content.Intent;

final class TrackInfo {

    static final String TAG = TrackInfo.class.getName();

    public final String artist;
    public final String title;
    public final String album;
    public final long id;
    public final long duration;
    /**
     * Long.MIN_VALUE in id, duration or position marks a value that was absent, and toString
     * leaves such fields out.
     */
    public final long position;

    private TrackInfo(String artist, String track, String album, long id, long duration,
            long position) {
        this.artist = artist;
        this.title = track;
        this.album = album;
        this.id = id;
        this.duration = duration;
        this.position = position;
    }

    public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("[MusicInfo]");
        if (id != Long.MIN_VALUE) {
            b.append(" ").append("id").append(":");
            b.append(id);
        }
        b.append(" ").append("artist").append(":");
        b.append(artist);
        b.append(" ").append("track").append(":");
        b.append(title);
        b.append(" ").append("album").append(":");
        b.append(album);
        if (duration != Long.MIN_VALUE) {
            b.append(" ").append("duration").append(":");
            b.append(duration);
        }
        if (position != Long.MIN_VALUE) {
            b.append(" ").append("position").append(":");
            b.append(position);
        }
        return b.toString();
    }

    public static TrackInfo fromIntent(final Intent intent) {
        final String action = intent.getAction();

        // Actions with this suffix may carry a SongInfo Parcelable; when the extra is missing or
        // of another type, parsing falls through to the generic extras.
        if (action.endsWith(".QQMusicPhone") && intent.getExtras() != null) {
            Object songInfo = intent.getExtras().get("com.tencent.qqmusic.ACTION_SERVICE_KEY_SONGINFO.QQMusicPhone");
            if (songInfo instanceof SongInfo) {
                SongInfo info = (SongInfo)songInfo;
                // This path stores 0 rather than MIN_VALUE for id, duration and position, so
                // toString prints all three.
                return new TrackInfo(info.getArtist(), info.getTitle(), info.getAlbum(), 0, 0, 0);
            }
        }

        // These two actions carry artist and title under their own keys and no album.
        if("com.ting.mp3.playing_state_changed".equals(action) || "com.ting.mp3.playinfo_changed".equals(action)) {
            String artist = intent.getStringExtra("notify_artistname");
            String title = intent.getStringExtra("notify_audioname");
            return new TrackInfo(artist, title, null, 0, 0, 0);
        }

        // Prefers artist and track, falling back to now_artist and now_name; either result may be
        // null.
        String artist = intent.hasExtra("artist") ? intent.getStringExtra("artist") : intent
                .getStringExtra("now_artist");
        String track =
                intent.hasExtra("track") ? intent.getStringExtra("track") : intent
                        .getStringExtra("now_name");
        String album = intent.getStringExtra("album");
        // id stays 0 when the extra is absent, unlike duration and position, which default to
        // MIN_VALUE.
        long id = 0;
        if (intent.hasExtra("id")) {
            // getLongExtra returns the default for an id stored as int, so the int is read next;
            // an int extra 42 first gives MIN_VALUE, then 42.
            id = intent.getLongExtra("id", Long.MIN_VALUE);
            if (id == Long.MIN_VALUE) {
                id = intent.getIntExtra("id", 0);
            }
        }
        long duration = intent.getLongExtra("duration", Long.MIN_VALUE);
        long position = intent.getLongExtra("position", Long.MIN_VALUE);

        return new TrackInfo(artist, track, album, id, duration, position);
    }
}
