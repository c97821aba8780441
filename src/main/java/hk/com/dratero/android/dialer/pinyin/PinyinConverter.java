/*
 * Converts one char to its pinyin readings: the shared PinyinDictionary supplies the raw readings,
 * each is passed through PinyinFormatter.format with the given format, and null comes back when
 * the char has no entry.
 */
package hk.com.dratero.android.dialer.pinyin;

/**
 * 汉字转拼音核心类.
 */
public class PinyinConverter {

	/**
	 * 将汉字转换为指定格式的拼音.
	 * 
	 * @param ch
	 *            汉字
	 * @param format
	 *            拼音格式
	 * @return 该汉字相应的拼音，由于多音字存在，所以以数组形式返回。如果找不到该汉字对应的拼音，则返回null.
	 */
	public static String[] toPinyin(char ch, PinyinFormat format) {
		String[] pinyins = null;
		pinyins = applyFormat(ch, format);
		return pinyins;
	}

	private static String[] applyFormat(char ch, PinyinFormat format) {
		String[] pinyins = null;

		// 从映射表获取拼音.
		pinyins = lookupRawPinyin(ch);
		// 根据拼音格式的定义对拼音进行格式化.
		if (pinyins != null) {
			for (int i = 0; i < pinyins.length; i++) {
				// getPinyin splits a new array on each call, so overwriting its slots here leaves
				// the dictionary's table as it is.
				pinyins[i] = PinyinFormatter.format(pinyins[i], format);
			}
		}
		return pinyins;
	}

	private static String[] lookupRawPinyin(char ch) {
		PinyinDictionary dict = PinyinDictionary.getInstance();
		return dict.getPinyin(ch);
	}
}
