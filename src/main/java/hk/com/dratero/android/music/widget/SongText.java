/*
 * Holds a track's title, artist and album, normalising missing values on every set: the title
 * falls back to empty, the artist and album to fixed placeholder texts.
 */
package hk.com.dratero.android.music.widget;

public class SongText {
	private String artist;
	private String title;
	private String album;
	
	public SongText() {
		title = "";
		artist = "未知歌手";
		album = "未知专辑";
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		// Blank, unknown and <unknown> count as missing after trimming; other values are stored
		// untrimmed, so " A " stays " A ".
		if (title == null || title.trim().length() == 0 || title.trim().equals("unknown") || title.trim().equals("<unknown>")) {
			this.title = "";
		} else {
			this.title = title;
		}
	}
	
    public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("[a:").append(title)
				.append(", b:").append(artist)
				.append(", c:").append(album).append("]");
		return sb.toString();
	}

	public String getArtist() {
		return artist;
	}

	public void setArtist(String artist) {
		if (artist == null || artist.trim().length() == 0 || artist.trim().equals("unknown") || artist.trim().equals("<unknown>")) {
			this.artist = "未知歌手";
		} else {
			this.artist = artist;
		}
	}
	
	public boolean equals(Object obj) {
		boolean ret = false;
		if (obj == null || !(obj instanceof SongText)) {
			ret = false;
		} else {
			SongText tmp = (SongText)obj;
			// The constructor and setters keep all three fields non-null, so they can be
			// dereferenced directly here.
			if (tmp.title.equals(title) && tmp.artist.equals(artist) && tmp.album.equals(album)) {
				ret = true;
			} else {
				ret = false;
			}
		}
		return ret;
	}

	public String getAlbum() {
		return album;
	}

	public void setAlbum(String album) {
		if (album == null || album.trim().length() == 0 || album.trim().equals("unknown") || album.trim().equals("<unknown>")) {
			this.album = "未知专辑";
		} else {
			this.album = album;
		}
	}
}
