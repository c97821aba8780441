/*
 * Case option for pinyin output, with one fixed instance per case; equals is not overridden, so
 * instances compare by identity.
 */
package hk.com.dratero.android.dialer.pinyin;

/**
 * 汉字拼音大写和小写枚举类.
 */
public class PinyinCase {

	/** 大写. */
	public final static PinyinCase UPPERCASE = new PinyinCase("UPPERCASE");

	/** 小写. */
	public final static PinyinCase LOWERCASE = new PinyinCase("LOWERCASE");

	protected String name;

	protected void setName(String name) {
		this.name = name;
	}

	protected PinyinCase(String name) {
		setName(name);
	}
}
