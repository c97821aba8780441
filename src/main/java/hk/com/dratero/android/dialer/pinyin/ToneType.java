/*
 * Tone option for pinyin output, offered as three fixed instances; equals is not overridden, so
 * they compare by identity.
 */
package hk.com.dratero.android.dialer.pinyin;

/**
 * 音调类型枚举类.
 */
public class ToneType {

	/** 音调以数字表示(ni3). */
	public final static ToneType WITH_TONE_NUMBER = new ToneType(
			"WITH_TONE_NUMBER");

	/** 无音调(ni). */
	public final static ToneType WITHOUT_TONE = new ToneType("WITHOUT_TONE");

	/** 音调符号(nǐ). */
	public final static ToneType WITH_TONE_MARK = new ToneType("WITH_TONE_MARK");
	
	protected String name;

	protected void setName(String name) {
		this.name = name;
	}

	protected ToneType(String name) {
		setName(name);
	}
}
