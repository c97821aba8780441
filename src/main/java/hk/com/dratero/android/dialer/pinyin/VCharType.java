/*
 * Option for writing ü in pinyin output, offered as three fixed instances; equals is not
 * overridden, so they compare by identity.
 */
package hk.com.dratero.android.dialer.pinyin;

/**
 * 'ü'的拼音显示类型枚举类.
 */
public class VCharType {

	/** 以U和冒号表示ü（lu:）. */
	public final static VCharType WITH_U_AND_COLON = new VCharType(
			"WITH_U_AND_COLON");

	/** 以'v'表示 (lv). */
	public final static VCharType WITH_V = new VCharType("WITH_V");

	/** 以'ü'表示 (lü). */
	public final static VCharType WITH_U_UNICODE = new VCharType(
			"WITH_U_UNICODE");

	protected String name;

	protected void setName(String name) {
		this.name = name;
	}

	protected VCharType(String name) {
		setName(name);
	}
}
