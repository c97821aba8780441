/*
 * Adapts a list of ContactInfo records to popup rows that show each contact's name, phone label
 * and first phone number. Once setSearchedNumber has a value, getView highlights the matched part
 * of the row. It first tries matching remark against the pinyin of the name, then the name's
 * initials against dataSource, and finally sipAddress inside the phone number. highLightText
 * applies the colour span, and toSpacedIndex maps positions between the number with and without
 * spaces.
 */
package hk.com.dratero.android.dialer.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hk.com.dratero.android.dialer.R;
import hk.com.dratero.android.dialer.model.ContactBase;
import hk.com.dratero.android.dialer.model.ContactInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhonePopupListAdapter extends BaseAdapter {

	private List contactRecords;

	private final Typeface typeface;
	private final Context context;

	/**
	 * While this is null, getView highlights nothing.
	 */
	private String searchedNumber;

	public PhonePopupListAdapter(Context context, List contractInfos,
			List phones) {
		this.context = context;

		contactRecords = contractInfos;

		typeface = BaseUtil.getTypeface(context);
	}

	public void setSearchedNumber(String searchedNumber) {
		this.searchedNumber = searchedNumber;
	}

	public void setPhoneData(List contractInfos, List phones) {
		this.contactRecords = contractInfos;
	}

	public int getCount() {
		return contactRecords == null ? 0 : contactRecords.size();
	}

	public Object getItem(int position) {
		return contactRecords == null ? 0 : contactRecords.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused, and every text view is reset below, so nothing from the
		// previous contact remains.
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.dialer_dialpad_phonelist_item, null);
		}

		TextView contactNameTv = (TextView) v.findViewById(R.id.contactNameTv);
		TextView phoneTypeTv = (TextView) v.findViewById(R.id.phoneTypeTv);
		TextView phoneTv = (TextView) v.findViewById(R.id.phoneTv);

		phoneTv.setTypeface(typeface);
		phoneTypeTv.setTypeface(typeface);
		contactNameTv.setTypeface(typeface);

		ContactInfo contact = (ContactInfo) contactRecords.get(position);

		// Only the first phone is shown, so every contact must have at least one phone.
		ContactBase contactBase = (ContactBase) contact.getPhones().get(0);

		// Dashes are removed but inner spaces are kept, which toSpacedIndex and highLightText
		// account for.
		String phone = contactBase.getSortKey().trim().replace("-", "");

		String type = contactBase.getLabel();

		if (type == null || type.toString().equals("")) {
			phoneTypeTv.setVisibility(View.GONE);
		} else {
			phoneTypeTv.setVisibility(View.VISIBLE);
			phoneTypeTv.setText(type.trim());
		}
		// 高亮部分字符

		String displayName = contact.getDisplayName();

		contactNameTv.setText(displayName);
		boolean ishlightRemark = false;
		// remark is located in the contact's full pinyin, dataSource in the string of initials,
		// and sipAddress in the phone number without spaces.
		if (searchedNumber != null && contact.displayName != null
				&& !"".equals(contact.displayName)) {
			// 可能没有拼音
			if (contact.remark != null && !"".equals(contact.remark)) {
				// j counts non-Han characters plus the pinyin length of Han characters before the
				// remark's offset, and k counts non-Han characters after it. start and end become
				// character indices of the highlight in the name.
				int len = contact.displayName.length();
				int leftRemarkCount = contact.getPinyin().indexOf(
						contact.remark);
				int j = 0;
				int k = 0;
				int start = -1;
				int end = -1;

				StringBuilder namePinyin = new StringBuilder();

				// Walks the name one character at a time while building its pinyin in namePinyin.
				// Only Han characters at or after the remark's offset in the full pinyin can start
				// the highlight. Other characters advance j, and k once they are past that offset.
				for (int i = 0; i < len; i++) {
					String string = contact.displayName.substring(i,
							(i + 1) > len ? len : (i + 1));
					String pinyin = BaseUtil.getPingYin(string);
					int pinyinIndex = namePinyin.toString().length();
					namePinyin.append(pinyin);
					Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]+");
					Matcher matcher = pattern.matcher(string);
					if (matcher.matches()) {
						if (pinyinIndex >= leftRemarkCount) {
							boolean isFind = false;
							// A Han character qualifies when remark contains its whole pinyin, or
							// when remark is shorter than the pinyin and the pinyin begins with
							// the rest of remark, so a partly typed syllable still matches.
							if (contact.remark.contains(pinyin)
									|| (contact.remark.length() < pinyin
											.length() && pinyin
											.indexOf(contact.remark.substring(k)) == 0)) {
								isFind = true;
							}

							if (isFind
									&& (j >= pinyinIndex && j <= (pinyinIndex + pinyin
											.length()))) {
								start = i;
							}
						} else {
							j += pinyin.length();
						}

						// Once a start is set, end moves to just past the current character. The
						// walk stops at the first Han character whose pinyin reaches
						// remark.length() + j - k; a following non-Han character extends end
						// without stopping.
						if (start >= 0) {
							if (i < (len - 1)) {
								if (Pattern
										.matches("[\\u4e00-\\u9fa5]+",
												contact.displayName
														.substring((i + 1),
																(i + 1) > len ? len
																		: (i + 2)))) {
									if ((contact.remark.length() + j - k) <= (pinyinIndex + pinyin
											.length())) {
										end = i + 1;
										break;
									}
								} else {
									end = i + 1;
								}
							} else if ((contact.remark.length() + j - k) <= (pinyinIndex + pinyin
									.length())) {
								end = i + 1;
								break;
							}
						}
					} else {
						j++;
						if (pinyinIndex >= leftRemarkCount) {
							k++;
						}
					}
				}
				int start2 = -1;
				int end2 = -1;
				if (end > 0) {
					// 搜索的号码有结果
					if (start > 0) {
						// For a match after the first character, this finds the longest tail of
						// the name before start that remark literally begins with. start2 is where
						// that tail first occurs and end2 = start, so the merge below extends the
						// highlight leftwards.
						String temp = contact.displayName.substring(0, start);
						int length = temp.length();
						for (int i = 0; i < length; i++) {
							String temp2 = temp.substring(i, length);
							start2 = contact.displayName.indexOf(temp2);
							if (start2 > -1
									&& contact.remark.indexOf(temp2) == 0) {
								end2 = start;

								break;
							}
						}
					} else {
						// For a match at index 0 whose full pinyin continues further, this takes
						// the longest prefix of remark found in the full pinyin. end2 adds its
						// letters beyond the matched pinyin to end; for example, a 5-letter prefix
						// over 3 matched letters with end 1 gives end2 = 3.
						String highlightName = contact.displayName.substring(
								start, end);
						String hightlightPinyin = BaseUtil
								.getPingYin(highlightName);
						int pinyinLeft = contact.getPinyin().indexOf(
								hightlightPinyin);
						if (contact.getPinyin().length() > (pinyinLeft + hightlightPinyin
								.length())) {
							// 拼音长度之后还有字符
							len = contact.remark.length();
							for (int i = len; i > 0; i--) {
								String temp2 = contact.remark.substring(0, i);
								start2 = contact.getPinyin().indexOf(temp2);
								if (start2 > -1) {
									end2 = temp2.length()
											- hightlightPinyin.length() + end;
									start2 = end;
									break;
								}
							}
						}
					}
				} else {
					// 匹配字母
					if (contact.displayName.contains(contact.remark)) {
						// When the Han walk found nothing, remark is searched for literally in the
						// name.
						start2 = contact.displayName.indexOf(contact.remark);
						end2 = start2 + contact.remark.length();

					}
				}
				// The extra range is merged only if it touches the Han match on the left (end2 ==
				// start) or the right (end == start2). With no Han match, it becomes the
				// highlight.
				if (end2 > 0) {
					if (end > 0) {
						if (end2 == start) {
							start = start2;
						}
						if (end == start2) {
							end = end2;
						}
					} else {
						end = end2;
						start = start2;
					}
				}

				if (end > 0) {
					// 搜索的号码有结果
					highLightText(contactNameTv, contact.displayName, start,
							end);
					ishlightRemark = true;
				}
			}
			/**** 匹配姓缩写 ****/
			if (!ishlightRemark && contact.dataSource != null // 首字母匹配关键为数据源
					&& !"".equals(contact.dataSource) // 必须为6位以下，否则匹配电话号码
					&& searchedNumber.length() < 6) {
				// Takes one letter per character from its pinyin and highlights where dataSource
				// occurs. The name is then shown with its spaces removed, because the indices
				// refer to originalContact.
				StringBuilder firstBuilder = new StringBuilder();
				String originalContact = contact.displayName.trim().replace(
						" ", "");
				int len = originalContact.length();
				for (int i = 0; i < len; i++) {
					String string = originalContact.substring(i,
							(i + 1) > len ? len : (i + 1)); // 当前字符
					String pinyin = BaseUtil.getPingYin(string); // 当前拼音
					if (pinyin != null && pinyin.length() > 0) {
						firstBuilder.append(pinyin.substring(0, 1));
					}
				}
				String firstWord = firstBuilder.toString();
				if (firstWord.contains(contact.dataSource)) {
					int start = firstWord.indexOf(contact.dataSource);
					highLightText(contactNameTv, originalContact, start, start
							+ contact.dataSource.length());
					ishlightRemark = true;
				}
			}
		}
		// The index of sipAddress is found in the number without spaces and mapped back with
		// toSpacedIndex. If sipAddress is absent, start is -1 and highLightText's catch block
		// shows the plain number.
		if (searchedNumber != null && contact.sipAddress != null
				&& !"".equals(contact.sipAddress) && !ishlightRemark) {
			String phoneNoNull = phone.replace(" ", "");
			int start = toSpacedIndex(phone,
					phoneNoNull.indexOf(contact.sipAddress));
			highLightText(phoneTv, phone, start, start
					+ contact.sipAddress.length());
		} else {
			phoneTv.setText(phone);
		}

		return v;
	}

	/**
	 * Example: in "138 1234" with span 0 to 4, the check looks at "138 1" and finds one space, so
	 * the span ends at 5. Any exception, such as out-of-range indices, is logged and the TextView
	 * shows the text without highlight.
	 */
	private void highLightText(TextView tv, String fulltext, int start,
			int end) {
		try {
			if (fulltext.contains(" ")) {
				String subString = fulltext.substring(start, end);
				if (end != fulltext.length()) {
					subString = fulltext.substring(start, end + 1);
				}
				end += subString.length()
						- subString.replace(" ", "").length();
			}

			// 高亮显示
			SpannableStringBuilder style = new SpannableStringBuilder(fulltext);
			style.setSpan(new ForegroundColorSpan(-16745729), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv.setText(style);
		} catch (Exception e) {
			Log.d("excp", "PhonePopupListAdapter =================e="
					+ e.getMessage());
			e.printStackTrace();
			tv.setText(fulltext);
		}
	}

	/**
	 * Turns an index counted over non-space characters into an index in spaced; for example, index
	 * 4 in "138 1234" maps to 5. An index with no such character, including -1, is returned
	 * unchanged.
	 */
	private int toSpacedIndex(String spaced, int index) {
		int count = 0;
		for (int i = 0; i < spaced.length(); i++) {
			if (spaced.charAt(i) != ' ') {
				if (count == index) {
					return i;
				}
				count++;
			}
		}
		return index;
	}

}
