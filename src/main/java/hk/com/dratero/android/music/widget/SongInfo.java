/*
 * Parcelable track record read from and written to a Parcel in one fixed field sequence. The
 * constructor seeds defaults, then readFromParcel overwrites fields in the order writeToParcel
 * writes them; title, artist and album go through a SongText, which applies its own placeholders.
 * Identity for equals and hashCode rests only on id, sourceType and uniqueKey.
 */
package hk.com.dratero.android.music.widget;

import android.os.Parcel;
import android.os.Parcelable;

public class SongInfo implements Parcelable {
    private int sourceType;
	private long id;
    private int state;
    private SongText textInfo;
    private String appName;
    private int repeat;
    private String source;
    private String sourceKey;
    private String albumArtUri;
    public String filePath;
    public String mimeType;
    private int mode;
    private String label;
    private boolean playing;
    private boolean liked;
    private String uniqueKey;
    public long duration;
    public long position;
    public long fileSize;
    public long dateAdded;
    public String genre;
    private String albumArtist;
    private String composer;
    private long startTime;
    private long endTime;
    public boolean selected = false;

    public SongInfo(Parcel in) {
        id = 0;
        // textInfo must exist before readFromParcel runs, since that method writes into it rather
        // than replacing it.
        textInfo = new SongText();
        label = "";
        liked = false;
        uniqueKey = "";
        playing = false;
        albumArtist = "";
        composer = "";
        startTime = 0;
        endTime = 0;

        readFromParcel(in);
    }

    /**
     * The read order must mirror writeToParcel field for field; one added, dropped or reordered
     * read shifts every later value. startTime, endTime and selected are not part of this
     * sequence.
     */
    public void readFromParcel(Parcel reply) {
        sourceType = reply.readInt();
        id = reply.readLong();
        state = reply.readInt();
        // SongText setters turn null, blank, unknown and <unknown> into their defaults.
        textInfo.setTitle(reply.readString());
        textInfo.setArtist(reply.readString());
        textInfo.setAlbum(reply.readString());
        appName = reply.readString();
        repeat = reply.readInt();
        source = reply.readString();
        sourceKey = reply.readString();
        albumArtUri = reply.readString();
        filePath = reply.readString();
        mimeType = reply.readString();
        mode = reply.readInt();
        label = reply.readString();
        // Booleans travel as ints, and only exactly 1 reads as true.
        playing = reply.readInt() == 1;
        liked = reply.readInt() == 1;
        // A null key becomes empty so equals can call uniqueKey.equals without a null check.
        String key = reply.readString();
        if(key == null) {
            uniqueKey = "";
        } else {
            uniqueKey = key;
        }
        duration = reply.readLong();
        position = reply.readLong();
        fileSize = reply.readLong();
        dateAdded = reply.readLong();
        String enre = reply.readString();
        if(enre == null) {
            genre = "";
        } else {
            genre = enre;
        }
        // Unlike uniqueKey and genre, these two take null from the parcel as is, replacing the
        // constructor's empty defaults.
        albumArtist = reply.readString();
        composer = reply.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;

        if (obj != null && obj instanceof SongInfo) {
            SongInfo target = (SongInfo)obj;
            // Two songs are equal when id, sourceType and uniqueKey match; title, state and the
            // other fields are ignored.
            if (id == target.id && sourceType == target.sourceType && uniqueKey.equals(target.uniqueKey)) {
                ret = true;
            }
        }

        return ret;
    }

    @Override
    public int hashCode() {
        // Uses only id and sourceType, in line with equals; the long id is cut to int. Example: id
        // 5 and sourceType 2 give (5 + 291) * 97 + 2 = 28714.
        return (((int)id + 291) * 97 + sourceType);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("b=" + sourceType + " a=" + id + " k=" + state + " p=" + textInfo + " l=" + appName
                + " o=" + repeat + " y=" + source + " z=" + sourceKey + " C=" + albumArtUri + " e=" + filePath
                + " i=" + mimeType + " m=" + mode + " q=" + label + " t=" + playing + " r=" + liked
                + " s=" + uniqueKey + " c=" + duration + " d=" + position + " f=" + fileSize
                + " j=" + dateAdded + " g=" + genre + " u=" + albumArtist + " v=" + composer);
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sourceType);
        dest.writeLong(id);
        dest.writeInt(state);
        dest.writeString(textInfo.getTitle());
        dest.writeString(textInfo.getArtist());
        dest.writeString(textInfo.getAlbum());
        dest.writeString(appName);
        dest.writeInt(repeat);
        dest.writeString(source);
        dest.writeString(sourceKey);
        dest.writeString(albumArtUri);
        dest.writeString(filePath);
        dest.writeString(mimeType);
        dest.writeInt(mode);
        // A null label is written as empty, while the other strings go out as they are, null
        // included.
        dest.writeString(label != null ? label : "");
        dest.writeInt(playing ? 1 : 0);
        dest.writeInt(liked ? 1: 0);
        // uniqueKey is never null here, since both the constructor and readFromParcel replace null
        // with empty.
        dest.writeString(uniqueKey);
        dest.writeLong(duration);
        dest.writeLong(position);
        dest.writeLong(fileSize);
        dest.writeLong(dateAdded);
        dest.writeString(genre);
        dest.writeString(albumArtist);
        dest.writeString(composer);
    }

    /**
     * The Parcelable contract finds this public static CREATOR field by name to rebuild instances
     * read from a Parcel or Bundle.
     */
    public static final Parcelable.Creator CREATOR = new SongInfoCreator();

    /**
     * These getters delegate to textInfo, so they return SongText's placeholders instead of null.
     */
    public String getArtist() {
        return textInfo.getArtist();
    }

    public String getTitle() {
        return textInfo.getTitle();
    }

    public String getAlbum() {
        return textInfo.getAlbum();
    }
}
