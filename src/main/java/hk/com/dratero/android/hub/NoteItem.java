/*
 * Holds one note's fields as strings. NoteDatabase fills it from a table row, and the adapter,
 * click handlers and popup code read it.
 */
package hk.com.dratero.android.hub;

public class NoteItem {
	/**
	 * Text form of the row's integer bID; markRead appends it to the provider URI.
	 */
	private String id;
	private String locale;
	private String packName;
	private String title;
	private String description;
	private String detailsUrl;
	private String updateTime;
	private String iconUrl;
	/**
	 * The text "1" marks a read note and "0" an unread one; NoteAdapter and NoteManager compare
	 * these exact strings.
	 */
	private String readFlag;
	private String iconPath;

	/**
	 * Copied from strType; queryNotes with flag 0 keeps only notes whose type is POPUP.
	 */
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public void setPackName(String packName) {
		this.packName = packName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDetailsUrl() {
		return detailsUrl;
	}

	public void setDetailsUrl(String detailsUrl) {
		this.detailsUrl = detailsUrl;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
}
