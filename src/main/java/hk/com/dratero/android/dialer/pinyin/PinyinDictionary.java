/*
 * Loads a properties table once at construction and answers char lookups from it. Keys are the
 * char's code in uppercase hex without padding, e.g. 'A' gives "41" and U+00E9 gives "E9". Values
 * are parenthesized, comma-separated readings; lookupEntry filters out invalid values and
 * getPinyin strips the parentheses and splits, so a record "(ab1,cd2)" gives {"ab1", "cd2"}.
 */
package hk.com.dratero.android.dialer.pinyin;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

/**
 * Maps a char to its pinyin readings using the table pinyin4j ships as
 * /pinyindb/unicode_to_hanyu_pinyin.txt (the form of the app's missing /assets/pinyin.txt). The
 * one shared instance comes from getInstance().
 */
class PinyinDictionary {

	private Properties table = null;

	private void setTable(Properties table) {
		this.table = table;
	}

	private Properties getTable() {
		return table;
	}

	PinyinDictionary() {
		this.loadTable();
	}

	private void loadTable() {
		BufferedInputStream in = null;
		try {
			// The table is created before the load, so if the load throws an IOException the table
			// stays empty and every lookup returns null.
			setTable(new Properties());
			in = new BufferedInputStream(PinyinDictionary.class
					.getResourceAsStream("/pinyindb/unicode_to_hanyu_pinyin.txt"));
			getTable().load(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获取汉字的拼音
	 * 
	 * @param ch
	 *            汉字
	 * @return 以数组形式返回汉字的拼音(多音字会有多个拼音），如果没有找到对应的拼音，则返回null.
	 */
	String[] getPinyin(char ch) {
		String[] pinyin = null;
		String record = lookupEntry(ch);
		if (record != null) {
			int lpos, rpos;
			lpos = record.indexOf("(");
			rpos = record.lastIndexOf(")");
			// isValidEntry guarantees both parentheses are there; a record "()" passes it and
			// yields a one-element array holding an empty string.
			String pinyinStr = record.substring(lpos + "(".length(), rpos);
			pinyin = pinyinStr.split(",");
		}
		return pinyin;
	}

	private boolean isValidEntry(String record) {
		// Null, the literal "(none0)" and any value not wrapped in parentheses count as no entry.
		if (record != null && !record.equals("(none0)") && record.startsWith("(")
				&& record.endsWith(")")) {
			return true;
		} else {
			return false;
		}
	}

	private String lookupEntry(char ch) {
		String hex = Integer.toHexString(ch).toUpperCase();
		String record = getTable().getProperty(hex);

		if (!isValidEntry(record)) {
			// Has no entry.
			return null;
		}
		return record;
	}

	/**
	 * The holder class is initialized on its first use, so the table loads lazily and only once,
	 * even if threads make their first calls together.
	 */
	static PinyinDictionary getInstance() {
		return PinyinDictionaryHolder.instance;
	}
}
