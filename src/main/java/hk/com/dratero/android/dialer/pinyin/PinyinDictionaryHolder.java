/*
 * Holds the single PinyinDictionary, built when this class is first initialized, which happens on
 * the first getInstance call.
 */
package hk.com.dratero.android.dialer.pinyin;

class PinyinDictionaryHolder {
	static final PinyinDictionary instance = new PinyinDictionary();
}
