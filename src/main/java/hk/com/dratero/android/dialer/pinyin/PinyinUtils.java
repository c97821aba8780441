package hk.com.dratero.android.dialer.pinyin;

/**
 * 拼音工具类.
 */
class PinyinUtils {
}
